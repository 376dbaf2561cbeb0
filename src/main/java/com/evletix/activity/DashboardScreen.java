/*
 * Puts either the recharge tabs or the dashboard in container_body, chosen by whether the
 * launching intent carries a SelectType extra. While no address has been saved, it also opens
 * UpdateAddress on top. Its one menu action opens the notification list.
 */
package com.evletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.evletix.R;
import com.evletix.fragment.FragmentDashboard;
import com.evletix.fragment.FragmentRechargeTab;
import com.evletix.util.PreferencesUtil;

/**
 * The main screen: container_body holds the dashboard, or the recharge tabs when a favourite
 * opened this screen with its SelectType, RechargeID, OperatorName and Amount.
 */
public class DashboardScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Fragment fragment;
        Bundle extras = getIntent().getExtras();
        // Only the presence of the key decides. The whole extras bundle, not just SelectType,
        // becomes the fragment's arguments.
        if (extras != null && extras.containsKey("SelectType")) {
            fragment = new FragmentRechargeTab();
            fragment.setArguments(extras);
        } else {
            fragment = new FragmentDashboard();
        }
        // Uses replace rather than add, with the class name as the tag, so the container holds
        // just the chosen fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragment, fragment.getClass().getSimpleName())
                .commit();

        // Checked on each onCreate, so UpdateAddress keeps opening over this screen until the
        // saved flag becomes true.
        if (!new PreferencesUtil(this).getAddressSaved()) {
            startActivity(new Intent(this, UpdateAddress.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(this, NotificationScreen.class));
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
