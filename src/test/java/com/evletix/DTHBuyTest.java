/*
 * Tests the dashboard's DTH booking flow: the operator grid, an operator's SD pack list, the
 * customer form's checks, Book Now against the wallet, and the booking history with its search and
 * status refresh. The helpers build on each other. operators() puts a fresh dashboard into the
 * dashboard field, which shown() and historyRows() then read. sdPacks() then opens an operator's
 * SD packs, form() opens a pack's customer form, and bookNow() returns the message of the dialog
 * that follows. Wallet balances are read on the server side through StubServer.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evletix.activity.DTHBuyHistory;
import com.evletix.activity.DashboardScreen;
import com.evletix.db.SQLiteFetcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class DTHBuyTest extends StandInTest {

    /**
     * Each call to operators() replaces this, so it always holds the dashboard built last.
     */
    private DashboardScreen dashboard;

    /** The dashboard's body, once it shows the page with this view. */
    private View shown(int id) throws Exception {
        // Waits for the id anywhere in the dashboard but returns container_body, so callers look
        // the view up again inside the page body.
        idleUntil(() -> dashboard.findViewById(id) != null);
        return dashboard.findViewById(R.id.container_body);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The dashboard's DTH tile, up to the operator grid with its rows. */
    private RecyclerView operators() throws Exception {
        dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        dashboard.findViewById(R.id.llRechargeDTH).performClick();
        RecyclerView operators = (RecyclerView) dashboard.findViewById(R.id.rvDTHOperators);
        idleUntil(() -> operators.getChildCount() > 0);
        return operators;
    }

    private RecyclerView sdPacks(RecyclerView operators, int operator) throws Exception {
        operators.getChildAt(operator).performClick();
        // Clicking an operator opens a sheet dialog, which is the latest dialog; its SD radio
        // button leads to the pack list.
        ShadowDialog.getLatestDialog().findViewById(R.id.rdobtnSD).performClick();
        RecyclerView packs = (RecyclerView) shown(R.id.rvDTHPacks).findViewById(R.id.rvDTHPacks);
        idleUntil(() -> packs.getChildCount() > 0);
        return packs;
    }

    private View form(int operator, int pack) throws Exception {
        // Builds a new dashboard on each call, so a test that calls form() twice fills two
        // separate forms.
        sdPacks(operators(), operator).getChildAt(pack).performClick();
        return shown(R.id.btnBookNow);
    }

    private static void fill(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private static void fillValid(View form) {
        fill(form, R.id.etCustomerName, "Ravi Kumar");
        fill(form, R.id.etAddress, "12 MG Road");
        fill(form, R.id.etCity, "Pune");
        fill(form, R.id.etPincode, "411001");
        fill(form, R.id.etMobileNo, "9876543210");
    }

    /** Clicks Book Now and answers the message of the dialog it leads to. */
    private static String bookNow(View form) throws Exception {
        // The dialog open before the click is kept so that the wait detects the new dialog by
        // identity, even if its message matches an earlier one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.btnBookNow).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** noaeps's DTH history, holding its one booking (Dish TV SD, 499), which the first caller makes. */
    private RecyclerView history() throws Exception {
        signIn("noaeps", "Noaeps123", "1002");
        // A balance of exactly 500.00 marks that noaeps has not booked yet. Only the first caller
        // books operator 1's first SD pack; later callers find a lower balance and reuse that
        // booking, so the history keeps one row.
        if (StubServer.balance("noaeps").equals("500.00")) {
            View form = form(1, 0);
            fillValid(form);
            bookNow(form);
        }
        return historyRows(1);
    }

    /** The signed-in agent's DTH history, once it shows this many rows. */
    private RecyclerView historyRows(int count) throws Exception {
        // Called for its side effect only: a fresh dashboard on the DTH tile, whose history button
        // is clicked next.
        operators();
        dashboard.findViewById(R.id.fabHistory).performClick();
        // The history screen exists only as a started intent here, so it is built from that
        // intent.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        DTHBuyHistory screen = Robolectric.buildActivity(DTHBuyHistory.class, started).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rvDTHBuyHistory);
        idleUntil(() -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void operatorsShowWithLogosAndSdOpensTheirPacks() throws Exception {
        signIn("demo", "Demo1234", "1001");
        RecyclerView operators = operators();
        assertEquals(3, operators.getChildCount());
        assertEquals("Tata Play", text(operators.getChildAt(0), R.id.tvOperatorName));
        ImageView logo = (ImageView) operators.getChildAt(0).findViewById(R.id.imgOperatorLogo);
        // The logo holds a GlideBitmapDrawable only after Glide has loaded the image, so this
        // waits for the real logo.
        idleUntil(() -> logo.getDrawable() instanceof GlideBitmapDrawable);

        operators.getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rdobtnHD).getVisibility());
        RecyclerView packs = sdPacks(operators, 0);
        assertEquals(2, packs.getChildCount());
        assertEquals("Tata Play SD Hindi Basic", text(packs.getChildAt(0), R.id.tvDTHPlanName));
        // This ₹2999 pack is the one a later test books as dearer than demo's wallet.
        assertEquals("₹2999", text(packs.getChildAt(1), R.id.tvDTHPlanPrice));
    }

    @Test
    public void customerFormChecksEachField() throws Exception {
        signIn("demo", "Demo1234", "1001");
        View form = form(0, 0);
        assertEquals("Offer Price ₹699", text(form, R.id.tvPlanPrice));
        // Each fill sets only the field the previous message named, so each message also shows
        // that every earlier field passed.
        assertEquals("Please Enter Name", bookNow(form));
        fill(form, R.id.etCustomerName, "Ravi Kumar");
        assertEquals("Please Enter Address", bookNow(form));
        fill(form, R.id.etAddress, "12 MG Road");
        assertEquals("Please Enter City", bookNow(form));
        fill(form, R.id.etCity, "Pune");
        assertEquals("Please Enter Pincode", bookNow(form));
        // A four-digit pincode is refused as invalid, while "411001" passes.
        fill(form, R.id.etPincode, "4110");
        assertEquals("Please Enter Valid Pincode", bookNow(form));
        fill(form, R.id.etPincode, "411001");
        assertEquals("Please Enter Mobile Number", bookNow(form));
        fill(form, R.id.etMobileNo, "12345");
        assertEquals("Invalid Mobile No", bookNow(form));
        fill(form, R.id.etMobileNo, "9876543210");
        // A three-digit alternate number is refused once the main number is valid, so the optional
        // field is checked whenever it is filled.
        fill(form, R.id.etAltMobileNo, "555");
        assertEquals("Invalid Alternate Mobile No", bookNow(form));
    }

    @Test
    public void bookNowRefreshesTheBalanceAndRefusesAPackDearerThanTheWallet() throws Exception {
        signIn("demo", "Demo1234", "1001");
        // Pack 1 of operator 0 is the ₹2999 pack, more than demo's wallet holds.
        View form = form(0, 1);
        fillValid(form);
        assertEquals("Wallet balance is less to perform this transaction.", bookNow(form));
        // After the refusal the locally stored balance must equal the server's exactly, showing
        // that Book Now fetched the balance even though it refused.
        double stored = new SQLiteFetcher(RuntimeEnvironment.getApplication()).getUserDetails().getBalance();
        assertEquals(Double.parseDouble(StubServer.balance("demo")), stored, 0);
    }

    @Test
    public void bookNowBooksDebitsAndGotItOpensTheDashboard() throws Exception {
        signIn("demo", "Demo1234", "1001");
        View form = form(0, 0);
        fillValid(form);
        assertTrue(bookNow(form).matches("DTH Booked Successfully\\. Transaction ID : B\\d{12}"));
        assertEquals("251.00", StubServer.balance("demo"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(DashboardScreen.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsTheAgentsBookings() throws Exception {
        View row = history().getChildAt(0);
        assertTrue(text(row, R.id.tvOrderNo).matches("B\\d{12}"));
        assertEquals("Dish TV 9876543210", text(row, R.id.tvOrderDetails));
        assertEquals("Rs.499", text(row, R.id.tvOrderAmount));
    }

    @Test
    public void historySearchFiltersByNumber() throws Exception {
        RecyclerView rows = history();
        EditText search = (EditText) ((View) rows.getParent()).findViewById(R.id.etSearch);
        // "0000" matches no booked number, so the list empties; "98765" begins the booked
        // 9876543210 and brings the one row back.
        search.setText("0000");
        idleUntil(() -> rows.getChildCount() == 0);
        search.setText("98765");
        idleUntil(() -> rows.getChildCount() == 1);
    }

    @Test
    public void historyRefreshAsksTheStatus() throws Exception {
        RecyclerView rows = history();
        rows.getChildAt(0).findViewById(R.id.imgReloadStatus).performClick();
        // The reload icon asks for the booking's status; once it reads Active, the subscriber ID
        // shown is 3 followed by nine digits.
        idleUntil(() -> text(rows.getChildAt(0), R.id.tvOrderStatus).equals("Active"));
        assertTrue(text(rows.getChildAt(0), R.id.tvSubscriberID).matches("3\\d{9}"));
    }

    @Test
    public void aSearchedRowShowsNoSubscriberIdOfTheRowBefore() throws Exception {
        signIn("amp", "Amp&Pass 1", "1004");
        // amp books two packs, operator 1's and then operator 0's under a second mobile number, so
        // the two history rows differ in number.
        View form = form(1, 0);
        fillValid(form);
        bookNow(form);
        form = form(0, 0);
        fillValid(form);
        fill(form, R.id.etMobileNo, "9123456780");
        bookNow(form);
        RecyclerView rows = historyRows(2);
        // Only the first row is refreshed, so that row gains a subscriber ID.
        rows.getChildAt(0).findViewById(R.id.imgReloadStatus).performClick();
        idleUntil(() -> text(rows.getChildAt(0), R.id.tvOrderStatus).equals("Active"));
        // The details end with the mobile number, so "... 9123456780" yields "9123456780", which
        // the search uses to keep only the other booking.
        String details = text(rows.getChildAt(1), R.id.tvOrderDetails);
        ((EditText) ((View) rows.getParent()).findViewById(R.id.etSearch)).setText(details.substring(details.lastIndexOf(' ') + 1));
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals(details, text(rows.getChildAt(0), R.id.tvOrderDetails));
        // The remaining row may reuse the view that showed the refreshed booking, so an empty
        // subscriber ID shows that the ID is set for each booking and not carried over from that
        // view.
        assertEquals("", text(rows.getChildAt(0), R.id.tvSubscriberID));
    }
}
