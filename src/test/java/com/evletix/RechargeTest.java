/*
 * Exercises the mobile and DTH recharge pages of the dashboard's tab fragment against the stub
 * server. open() stores a user, starts the dashboard, and keeps the root view of each ViewPager
 * page in fields that every helper then reads. The helpers fill fields, open the operator bottom
 * sheet, and drive the confirm-then-answer alert dialogs, idling the main looper until network
 * answers arrive. Wallet debits are checked both in the answer text and through
 * StubServer.balance, which reports the server-side balance.
 */
package com.evletix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.activity.BrowsePlanScreen;
import com.evletix.activity.DashboardScreen;
import com.evletix.fragment.FragmentRechargeTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

public class RechargeTest extends StandInTest {

    /**
     * Set by open() and read by the helpers; each test must call open() before using them.
     */
    private DashboardScreen activity;
    private View mobile, dth;

    /** Signs in, opens the recharge tabs from the dashboard and keeps both pages' views. */
    private void open(String user, String pwd, String compId) throws Exception {
        signIn(user, pwd, compId);
        activity = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        activity.findViewById(R.id.llRechargeMobile).performClick();
        // The dashboard adds the tab fragment under its class's simple name, so the same tag finds
        // it.
        FragmentRechargeTab tabs = (FragmentRechargeTab) activity.getSupportFragmentManager().findFragmentByTag(FragmentRechargeTab.class.getSimpleName());
        mobile = page(tabs, 0);
        dth = page(tabs, 1);
    }

    private static View page(FragmentRechargeTab tabs, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
        // page. Position 0 is the mobile page and position 1 is the DTH page.
        Fragment f = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPagerRechargeTabs + ":" + position);
        return f.getView();
    }

    /** Taps the operator field until the operators have come and the sheet opens; returns its rows. */
    private static RecyclerView operatorSheet(View page) throws Exception {
        // The click is repeated on every pass because the sheet opens only once the operator list
        // has loaded. An early click simply does nothing until the data is there.
        idleUntil(() -> {
            page.findViewById(R.id.tvOperator).performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // The rows are read from whichever dialog is latest, which the wait above guarantees is
        // the open sheet.
        return (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvOperator);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(View page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    /** Types a mobile number and waits until the stand-in has identified its operator. */
    private void typeNumber(String number) throws Exception {
        // The sheet is opened and then dismissed first so the operator list is loaded before the
        // number is typed. Operator detection from the number needs that list.
        operatorSheet(mobile);
        ShadowDialog.getLatestDialog().dismiss();
        type(mobile, R.id.etMobileNo, number);
        // The operator label stays empty until the number lookup answers, so a non-empty label
        // means detection has finished.
        idleUntil(() -> !text(mobile, R.id.tvOperator).isEmpty());
    }

    /** Clicks Recharge and returns the message of the dialog it shows. */
    private static String clickRecharge(View page) {
        page.findViewById(R.id.btnRecharge).performClick();
        // Validation dialogs are shown synchronously inside the click, so the latest alert is the
        // one it just raised.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Confirms the recharge the form holds and returns the message of the answer's dialog. */
    private static String recharge(View page, String amount) throws Exception {
        type(page, R.id.etAmount, amount);
        clickRecharge(page);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirm dialog sends the request.
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The check compares references: it waits until a new alert, the server's answer, has
        // replaced the confirm dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void operatorsLoadInTheSheetAndPickingOneSetsIt() throws Exception {
        open("demo", "Demo1234", "1001");
        RecyclerView rows = operatorSheet(mobile);
        // The mobile page lists six operators, and the DTH page lists four.
        assertEquals(6, rows.getChildCount());
        assertEquals("Airtel", text(rows.getChildAt(0), R.id.tvOperatorName));
        rows.getChildAt(1).performClick();
        assertEquals("Jio", text(mobile, R.id.tvOperator));

        rows = operatorSheet(dth);
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals("Tata Play", text(dth, R.id.tvOperator));
    }

    @Test
    public void aTenDigitNumberIdentifiesItsOperator() throws Exception {
        open("demo", "Demo1234", "1001");
        typeNumber("9820012345");
        assertEquals("Vodafone Idea", text(mobile, R.id.tvOperator));
    }

    @Test
    public void mobileFormChecksShowTheirDialogs() throws Exception {
        open("demo", "Demo1234", "1001");
        // The checks fire in a fixed order: an empty number, a number that is not ten digits, a
        // missing operator, then a missing amount. Filling each field in turn reveals the next
        // message.
        assertEquals("Please Enter a Mobile No", clickRecharge(mobile));
        type(mobile, R.id.etMobileNo, "12345");
        assertEquals("Invalid Mobile No", clickRecharge(mobile));
        type(mobile, R.id.etMobileNo, "9000000001");
        assertEquals("Select Operator", clickRecharge(mobile));
        operatorSheet(mobile).getChildAt(0).performClick();
        assertEquals("Please Enter The Amount", clickRecharge(mobile));
    }

    @Test
    public void confirmedMobileRechargeAnswersAndDebitsTheWallet() throws Exception {
        open("noaeps", "Noaeps123", "1002");
        typeNumber("9876543210");
        String answer = recharge(mobile, "100");
        // The transaction IDs vary from run to run, so only their prefixes are matched. Here "M"
        // marks a mobile request and "D" a DTH request.
        assertTrue(answer.startsWith("Your Request have been ACCEPTED, TxnID:RCH") && answer.contains(",MyTxnId:M"));
        // The tail of the answer is compared exactly: the balance after the debit, then the
        // operator, the amount and the number. The server's own balance is reported with two
        // decimals, as 400.00.
        assertEquals(",Balance is :400,Airtel,100,9876543210", answer.substring(answer.indexOf(",Balance")));
        assertEquals("400.00", StubServer.balance("noaeps"));
        // A successful recharge clears the number field.
        assertEquals("", text(mobile, R.id.etMobileNo));
    }

    @Test
    public void mobileRechargeErrorsShowTheStandInsTexts() throws Exception {
        open("lowbal", "Lowbal123", "1003");
        typeNumber("9876500010");
        assertEquals("Recharge Amount Should Be Greater Than Minimum Recharge Amount 10", recharge(mobile, "5"));
        // The form is filled again before each request.
        typeNumber("9876500010");
        assertEquals("Insufficient Balance", recharge(mobile, "50"));
        typeNumber("9876500010");
        // This request of 10 succeeds, so repeating the same number and amount straight away hits
        // the duplicate-request rule.
        recharge(mobile, "10");
        typeNumber("9876500010");
        assertEquals("You can't send same Recharge Request for 20 min", recharge(mobile, "10"));

        // Telenor is still listed, but the recharge service no longer takes its code.
        operatorSheet(mobile).getChildAt(5).performClick();
        // The picked operator's code is rejected by the server, not by the form checks, so the
        // error comes back as the answer dialog.
        type(mobile, R.id.etMobileNo, "9000000001");
        assertEquals("Invalid Operator Code", recharge(mobile, "10"));
    }

    @Test
    public void browsePlansListsTheOperatorsPlansAndATappedPlanFillsTheForm() throws Exception {
        open("demo", "Demo1234", "1001");
        typeNumber("9876543210");
        mobile.findViewById(R.id.btnBrowsePlan).performClick();
        // Browse Plan starts the plan screen for a result, so the intent is taken from the
        // for-result record.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        BrowsePlanScreen plans = Robolectric.buildActivity(BrowsePlanScreen.class, started).setup().get();
        RecyclerView rows = plans.findViewById(R.id.rvPlan);
        // Rows load asynchronously. The wait is for all four, and the third row is the one tapped
        // below.
        idleUntil(() -> rows.getChildCount() == 4);
        assertEquals("₹199", text(rows.getChildAt(2), R.id.tvPlanAmount));
        assertEquals("Unlimited calls, 1.5 GB/day, 100 SMS/day", text(rows.getChildAt(2), R.id.tvPlanDetails));

        rows.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
        // Delivering the result to the dashboard lets it route the result to the fragment, which
        // fills the amount from the plan.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        // The amount field holds the plain number "199", while the row showed "₹199".
        assertEquals("199", text(mobile, R.id.etAmount));
        assertEquals(View.VISIBLE, mobile.findViewById(R.id.btnTopUp).getVisibility());
        assertEquals(View.VISIBLE, mobile.findViewById(R.id.btnSpecial).getVisibility());

        // The recharge clears the operator, and the plan's Top Up and Special go with it.
        assertTrue(recharge(mobile, "199").startsWith("Your Request have been ACCEPTED"));
        assertEquals(View.GONE, mobile.findViewById(R.id.btnTopUp).getVisibility());
        assertEquals(View.GONE, mobile.findViewById(R.id.btnSpecial).getVisibility());
    }

    @Test
    public void aPickedContactFillsTheNumber() throws Exception {
        open("demo", "Demo1234", "1001");
        // With READ_CONTACTS granted, the icon opens the picker instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals("9876543210", pickContact("+91 98765 43210"));
        // Both a spaced number with a +91 prefix and a number with a leading 0 come out as the
        // same ten digits.
        assertEquals("9876543210", pickContact("09876543210"));
    }

    /** Taps the contact icon and answers the picker with a contact of that number. */
    private String pickContact(String number) {
        mobile.findViewById(R.id.ivPickContact).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picker's result URI is registered with a one-row cursor. When the screen queries
        // that URI for the phone number column, it gets this number.
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(new Object[][]{{number}});
        shadowOf(activity.getContentResolver()).setCursor(contact, cursor);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        return text(mobile, R.id.etMobileNo);
    }

    @Test
    public void aFirstContactPickAsksForReadContacts() throws Exception {
        open("demo", "Demo1234", "1001");
        mobile.findViewById(R.id.ivPickContact).performClick();
        // Without the permission granted, the first tap requests READ_CONTACTS instead of opening
        // the picker.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void dthFormChecksShowTheirDialogs() throws Exception {
        open("demo", "Demo1234", "1001");
        // On the DTH page the order is subscriber ID, then operator, then amount. No format check
        // on the ID appears between the first two.
        assertEquals("Please Enter Subscriber ID", clickRecharge(dth));
        type(dth, R.id.etSubscriberID, "1234567890");
        assertEquals("Select Operator", clickRecharge(dth));
        operatorSheet(dth).getChildAt(0).performClick();
        assertEquals("Please Enter The Amount", clickRecharge(dth));
    }

    @Test
    public void confirmedDthRechargeAnswersAndDebitsTheWallet() throws Exception {
        open("demo", "Demo1234", "1001");
        type(dth, R.id.etSubscriberID, "1234567890");
        operatorSheet(dth).getChildAt(0).performClick();
        String answer = recharge(dth, "250");
        assertTrue(answer.startsWith("Your Request have been ACCEPTED, TxnID:RCH") && answer.contains(",MyTxnId:D"));
        // Here 250 is debited, leaving a balance of 700 in the answer and 700.00 on the server.
        assertEquals(",Balance is :700,Tata Play,250,1234567890", answer.substring(answer.indexOf(",Balance")));
        assertEquals("700.00", StubServer.balance("demo"));
    }

    @Test
    public void aPasswordWithAmpersandAndSpaceRechargesDth() throws Exception {
        // The password contains an ampersand and a space, characters that must be escaped in a
        // query string or form body. The request has to reach the server intact for the server to
        // accept it.
        open("amp", "Amp&Pass 1", "1004");
        type(dth, R.id.etSubscriberID, "1234567890");
        operatorSheet(dth).getChildAt(0).performClick();
        assertTrue(recharge(dth, "250").startsWith("Your Request have been ACCEPTED"));
        // After this 250 recharge the server reports 1250.00 for this user.
        assertEquals("1250.00", StubServer.balance("amp"));
    }

    @Test
    public void dthRechargeErrorsShowTheStandInsTexts() throws Exception {
        open("lowbal", "Lowbal123", "1003");
        type(dth, R.id.etSubscriberID, "1234567890");
        operatorSheet(dth).getChildAt(0).performClick();
        // The DTH minimum in the server's message is 100, while the mobile minimum is 10.
        assertEquals("Recharge Amount Should Be Greater Than Minimum Recharge Amount 100", recharge(dth, "50"));
        type(dth, R.id.etSubscriberID, "1234567890");
        operatorSheet(dth).getChildAt(0).performClick();
        assertEquals("Insufficient Balance", recharge(dth, "100"));
    }
}
