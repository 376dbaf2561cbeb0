/*
 * Tests the favourites screen's recharge history and favourite numbers, after real mobile
 * recharges made through the dashboard form. recharge() drives a fresh dashboard's Mobile page
 * through the operator lookup, amount and confirmation. openFavourites() then builds the screen
 * and waits for rows in both lists. The favourite buttons lead back through dashboardStartedBy()
 * and mobilePage() to the filled recharge form. Each test signs in as demo first, and one switches
 * to amp.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.activity.DashboardScreen;
import com.evletix.activity.FavouritesScreen;
import com.evletix.db.SQLiteFetcher;
import com.evletix.fragment.FragmentRechargeTab;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Each test recharges its own numbers, so the tests share the stand-in's history in any order. */
public class FavouritesScreenTest extends StandInTest {

    @Before
    public void signInDemo() {
        signIn("demo", "Demo1234", "1001");
    }

    @Test
    public void listsTheRechargesAndTheNumberAmongFavourites() throws Exception {
        // With two recharges of one number, the newer one (Rs.50) is listed first, and the
        // favourite row carries that last amount.
        recharge("9876543210", "100");
        recharge("9876543210", "50");
        FavouritesScreen screen = openFavourites();
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.rvTransactionHistory);
        assertEquals("Airtel 9876543210", text(history.getChildAt(0), R.id.tvOrderDetails));
        assertEquals("Rs.50", text(history.getChildAt(0), R.id.tvOrderAmount));
        assertEquals("Successful", text(history.getChildAt(0), R.id.tvOrderStatus));
        assertEquals("Rs.100", text(history.getChildAt(1), R.id.tvOrderAmount));
        View favourite = ((RecyclerView) screen.findViewById(R.id.rvFavourites)).getChildAt(0);
        assertEquals("9876543210", text(favourite, R.id.tvFavId));
        assertEquals("Airtel", text(favourite, R.id.tvFavOperator));
        assertEquals("Rs.50", text(favourite, R.id.btnAmount));
    }

    @Test
    public void favouriteButtonsOpenTheFilledRechargeTab() throws Exception {
        recharge("7012500002", "60");
        FavouritesScreen screen = openFavourites();
        RecyclerView favourites = (RecyclerView) screen.findViewById(R.id.rvFavourites);
        View row = null;
        // The history is shared, so other tests' favourites may be listed too; the row is found by
        // its number rather than by its position.
        for (int i = 0; i < favourites.getChildCount(); i++) {
            if (text(favourites.getChildAt(i), R.id.tvFavId).equals("7012500002")) row = favourites.getChildAt(i);
        }
        row.findViewById(R.id.btnAmount).performClick();
        // The amount button fills number, operator and amount; the new button below fills number
        // and operator but leaves the amount empty.
        View page = mobilePage(dashboardStartedBy(screen));
        assertEquals("7012500002", text(page, R.id.etMobileNo));
        assertEquals("Jio", text(page, R.id.tvOperator));
        assertEquals("60", text(page, R.id.etAmount));

        // The row is clicked again on the same, already finishing screen; dashboardStartedBy takes
        // the next intent that screen started.
        row.findViewById(R.id.btnNew).performClick();
        page = mobilePage(dashboardStartedBy(screen));
        assertEquals("7012500002", text(page, R.id.etMobileNo));
        assertEquals("Jio", text(page, R.id.tvOperator));
        assertEquals("", text(page, R.id.etAmount));
    }

    @Test
    public void refreshSettlesAPendingRecharge() throws Exception {
        recharge("9434500003", "30");
        FavouritesScreen screen = openFavourites();
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.rvTransactionHistory);
        assertEquals("BSNL 9434500003", text(history.getChildAt(0), R.id.tvOrderDetails));
        // This number's recharge is listed as Pending; the reload icon asks for its status until
        // it reads Successful.
        assertEquals("Pending", text(history.getChildAt(0), R.id.tvOrderStatus));
        history.getChildAt(0).findViewById(R.id.imgReloadStatus).performClick();
        idleUntil(() -> text(history.getChildAt(0), R.id.tvOrderStatus).equals("Successful"));
    }

    @Test
    public void aPasswordWithAmpersandAndSpaceRechargesListsAndRefreshes() throws Exception {
        // The demo user stored by @Before is cleared, so the sign-in as amp takes its place.
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).truncateUser();
        // The password holds an ampersand and a space, which have meaning in URL and form
        // encoding; recharging, listing and refreshing must all still work with it.
        signIn("amp", "Amp&Pass 1", "1004");
        recharge("9434500005", "30");
        FavouritesScreen screen = openFavourites();
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.rvTransactionHistory);
        assertEquals("BSNL 9434500005", text(history.getChildAt(0), R.id.tvOrderDetails));
        history.getChildAt(0).findViewById(R.id.imgReloadStatus).performClick();
        idleUntil(() -> text(history.getChildAt(0), R.id.tvOrderStatus).equals("Successful"));
    }

    @Test
    public void searchNarrowsTheHistory() throws Exception {
        recharge("9820500004", "40");
        recharge("9876500004", "40");
        FavouritesScreen screen = openFavourites();
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.rvTransactionHistory);
        // The check is for at least two rows, not exactly two, because the history also holds
        // other tests' recharges.
        assertTrue(history.getChildCount() >= 2);
        ((EditText) screen.findViewById(R.id.etSearch)).setText("98205");
        // Of all the numbers recharged in these tests, only 9820500004 begins with "98205", so
        // exactly one row must remain.
        idleUntil(() -> history.getChildCount() == 1);
        assertEquals("Vodafone Idea 9820500004", text(history.getChildAt(0), R.id.tvOrderDetails));
    }

    /** Recharges the number through the dashboard's Mobile recharge form, as an agent does. */
    private void recharge(String number, String amount) throws Exception {
        DashboardScreen dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        dashboard.findViewById(R.id.llRechargeMobile).performClick();
        View page = mobilePage(dashboard);
        TextView operator = (TextView) page.findViewById(R.id.tvOperator);
        // Wait for the operator list: once it has come, the operator field opens it.
        idleUntil(() -> {
            // Each poll clicks again, because a single early click would not be repeated; the
            // first BottomSheetDialog seen ends the wait.
            operator.performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog;
        });
        // The sheet only signals that the list has loaded; it is closed, and the operator is left
        // to the lookup by number.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) page.findViewById(R.id.etMobileNo)).setText(number);
        // Typing the number fills the operator field without a pick; the amount is set only after
        // that field has text.
        idleUntil(() -> operator.getText().length() > 0);
        ((EditText) page.findViewById(R.id.etAmount)).setText(amount);
        page.findViewById(R.id.btnRecharge).performClick();
        // Recharge opens a confirmation first; its positive button sends the request, and the
        // result comes as a new dialog, detected by identity.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        String status = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The message must start with the request text and end with the recharged number; it is
        // also the assertion's message, so a failure shows it.
        assertTrue(status, status.startsWith("Your Request have been") && status.endsWith(number));
    }

    private static FavouritesScreen openFavourites() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouritesScreen.class).putExtra("SelectType", "Mobile");
        FavouritesScreen screen = Robolectric.buildActivity(FavouritesScreen.class, intent).setup().get();
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.rvTransactionHistory);
        RecyclerView favourites = (RecyclerView) screen.findViewById(R.id.rvFavourites);
        // Waits for rows in both lists, so a caller needs at least one recharge already made.
        idleUntil(() -> history.getChildCount() > 0 && favourites.getChildCount() > 0);
        return screen;
    }

    private static DashboardScreen dashboardStartedBy(FavouritesScreen screen) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        // A favourite button must start the dashboard and finish this screen; the dashboard is
        // then built from that intent.
        assertEquals(DashboardScreen.class.getName(), started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        return Robolectric.buildActivity(DashboardScreen.class, started).setup().get();
    }

    /** The Mobile page of the recharge tabs that the dashboard shows. */
    private static View mobilePage(DashboardScreen dashboard) throws Exception {
        idleUntil(() -> dashboard.getSupportFragmentManager().findFragmentByTag(FragmentRechargeTab.class.getSimpleName()) != null);
        Fragment tabs = dashboard.getSupportFragmentManager().findFragmentByTag(FragmentRechargeTab.class.getSimpleName());
        int pager = ((ViewPager) tabs.getView().findViewById(R.id.viewPagerRechargeTabs)).getId();
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager's id and the page
        // position, so this names the Mobile page at position 0 in the tab fragment's child
        // manager.
        String tag = "android:switcher:" + pager + ":0";
        idleUntil(() -> tabs.getChildFragmentManager().findFragmentByTag(tag) != null);
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
