// Stand-in for the Android Support Library's AppCompatActivity: a FragmentActivity whose "support"
// action bar is the platform one (a Toolbar given to setSupportActionBar becomes the platform
// action bar, so the theme must have no window action bar, as with the real library).
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
