/*
 * Tests the dashboard after a sign-in and build before each test. Covered: the banner slider and
 * its timer, the money-transfer tile with the other app installed, absent or given an unknown
 * agent, the address-update redirect, favourite extras opening the recharge tab, the bill-payment
 * toast and the mobile tile's tabs. openDashboard(userId) signs in and rebuilds the activity
 * field, so a test can switch user after the one @Before set up.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evletix.activity.DashboardScreen;
import com.evletix.activity.UpdateAddress;
import com.evletix.db.SQLiteFetcher;
import com.evletix.util.PreferencesUtil;
import com.evletix.fragment.FragmentRechargeTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DashboardScreenTest extends StandInTest {

    /**
     * Package of the external money-transfer app, which the tile either launches or, when it is
     * absent, looks up in the store.
     */
    private static final String PAISA_NIKAL = "aepsapp.paisanikal.com.aepsandroid";
    private DashboardScreen activity;

    private void openDashboard(String userId) {
        // Every user is signed in with the same password and code.
        signIn(userId, "Demo1234", "1001");
        activity = Robolectric.buildActivity(DashboardScreen.class).setup().get();
    }

    @Before
    public void openDashboard() {
        openDashboard("demo");
    }

    @Test
    public void sliderShowsTheBanners() throws Exception {
        ViewPager slider = (ViewPager) activity.findViewById(R.id.vpAdSlider);
        idleUntil(() -> slider.getAdapter() != null);
        // The banner list is read directly from the adapter's BannerList field by reflection.
        List<?> banners = ReflectionHelpers.getField(slider.getAdapter(), "BannerList");
        assertEquals(3, banners.size());
    }

    @Test
    public void moneyTransferOpensPaisaNikalWithItsSession() throws Exception {
        ComponentName app = new ComponentName(PAISA_NIKAL, PAISA_NIKAL + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering an activity with a MAIN/LAUNCHER filter under that package makes the app
        // look installed and gives it a launch intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, launcher);

        activity.findViewById(R.id.llMoneyTransfer).performClick();
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue and a second call would not return it.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PAISA_NIKAL, started[0].getComponent().getPackageName());
        assertEquals("9876500001", started[0].getStringExtra("contactNo"));
        assertEquals("demo", started[0].getStringExtra("agentCode"));
        assertTrue(started[0].getStringExtra("token").length() > 0);
        assertTrue(started[0].getStringExtra("ts").length() > 0);
    }

    @Test
    public void moneyTransferWithoutTheAppOpensItsStorePage() throws Exception {
        activity.findViewById(R.id.llMoneyTransfer).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Without that registration the tile opens the store's details page for the package
        // instead.
        assertEquals("market://details?id=" + PAISA_NIKAL, started[0].getDataString());
    }

    @Test
    public void moneyTransferForAnUnknownAgentShowsTheAnswer() throws Exception {
        // The stored user is cleared before signing in as an agent the server rejects, so the
        // dashboard uses the new agent's code.
        new SQLiteFetcher(activity).truncateUser();
        openDashboard("stranger");
        activity.findViewById(R.id.llMoneyTransfer).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid Agent Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void updateAddressOpensUntilTheAddressIsSaved() {
        // With the address-saved flag false, a dashboard created afterwards starts UpdateAddress
        // during its setup.
        new PreferencesUtil(activity).putAddressSaved(false);
        DashboardScreen again = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        assertEquals(UpdateAddress.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouriteExtrasOpenTheRechargeTab() {
        Intent intent = new Intent(activity, DashboardScreen.class)
                .putExtra("SelectType", "DTH").putExtra("RechargeID", "1234567890")
                .putExtra("OperatorName", "Tata Play").putExtra("Amount", "300");
        DashboardScreen screen = Robolectric.buildActivity(DashboardScreen.class, intent).setup().get();
        // The recharge tab is found by a tag equal to its class's simple name, and the RechargeID
        // extra must reach its arguments.
        Fragment tab = screen.getSupportFragmentManager().findFragmentByTag(FragmentRechargeTab.class.getSimpleName());
        assertTrue(tab instanceof FragmentRechargeTab);
        assertEquals("1234567890", tab.getArguments().getString("RechargeID"));
        assertTrue(((RadioButton) screen.findViewById(R.id.rbDTH)).isChecked());
    }

    @Test
    public void sliderTimerStopsWithTheDashboard() throws Exception {
        // java.util.Timer threads are named "Timer-" plus a number; snapshots taken before and
        // after the build leave out timers from earlier dashboards, so exactly one new timer must
        // appear.
        Set<Thread> timers = timerThreads();
        ActivityController<DashboardScreen> dashboard = Robolectric.buildActivity(DashboardScreen.class).setup();
        Set<Thread> started = timerThreads();
        started.removeAll(timers);
        assertEquals(1, started.size());
        dashboard.pause().stop().destroy();
        Thread timer = started.iterator().next();
        // join waits at most two seconds; a timer thread still alive after destroy fails the test.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void billPaymentIsComingSoon() {
        activity.findViewById(R.id.llBillPayment).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileTileShowsTheRechargeTabs() throws Exception {
        activity.findViewById(R.id.llRechargeMobile).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FragmentRechargeTab.class.getSimpleName()) != null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayoutRechargeTabs);
        // Tab order is Mobile then DTH; the mobile tile selects the first tab together with the
        // Mobile radio button.
        assertEquals("Mobile", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("DTH", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertTrue(((RadioButton) activity.findViewById(R.id.rbMobile)).isChecked());
    }
}
