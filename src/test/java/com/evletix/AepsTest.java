/*
 * Robolectric tests that walk the AEPS screens end to end, from the dashboard tile and the
 * withdrawal form's checks through the bank list search and scanner choice to FingerPrintScreen's
 * handling of RD service results and the server reply. Each activity is built from the intent the
 * previous screen started, and activity results are delivered by hand through
 * shadowOf(...).receiveResult. StubServer's account and wallet balances are read before and after
 * a withdrawal to check the debit and the credit.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.activity.DashboardScreen;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELAEPSTransaction;
import com.welterex.vkvclick.aeps.activity.AepsActivity;
import com.welterex.vkvclick.aeps.activity.CashWithdrawalActivity;
import com.welterex.vkvclick.aeps.bankList.BankListActivity;
import com.welterex.vkvclick.aeps.scanner.FingerPrintScreen;
import com.welterex.vkvclick.aeps.scanner.ScannerTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.List;

import stubserver.StubServer;

public class AepsTest extends StandInTest {

    /**
     * Twelve digits, which fill splits 4, 4 and 4 across the form's three Aadhaar fields.
     */
    private static final String AADHAAR = "123456789012";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aepsTileWarnsWithoutTheServiceAndOpensAepsWithIt() throws Exception {
        // The noaeps account gets the purchase-the-service message; the same dashboard view is
        // clicked again later, after signing in as demo.
        signIn("noaeps", "Noaeps123", "1002");
        DashboardScreen dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
        dashboard.findViewById(R.id.llNotification).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Kindly login to desktop application and purchase the service.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        new SQLiteFetcher(app).truncateUser();
        signIn("demo", "Demo1234", "1001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        dashboard.findViewById(R.id.llNotification).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent aeps = next();
        assertEquals(AepsActivity.class.getName(), aeps.getComponent().getClassName());
        assertEquals("28.6139", aeps.getStringExtra("Lat"));
        assertEquals("77.2090", aeps.getStringExtra("Lng"));
        Robolectric.buildActivity(AepsActivity.class, aeps).setup().get().findViewById(R.id.txtBalanceInquiry).performClick();
        Intent form = next();
        // The balance enquiry option carries AEPS_TYPE "3", the same code FingerPrintScreen uses
        // as TranType for it.
        assertEquals("3", form.getStringExtra("AEPS_TYPE"));
        assertEquals("demo", form.getStringExtra("Username"));
        assertEquals("1001", form.getStringExtra("CompID"));
    }

    @Test
    public void withdrawalFormShowsEachCheck() throws Exception {
        CashWithdrawalActivity form = openForm(R.id.txtCashWithdraw);
        // This Aadhaar has only 11 digits, so substring(8) leaves "901" in the third field and the
        // form reports aadhaarError first.
        fill(form, "12345678901", "9876543210", "500");
        assertEquals(form.getString(R.string.aadhaarError), submit(form));
        fill(form, AADHAAR, "98765", "500");
        assertEquals(form.getString(R.string.mobileError), submit(form));
        // An empty amount, 99 and 10001 are all refused, while 100 is accepted below.
        for (String amount : new String[]{"", "99", "10001"}) {
            fill(form, AADHAAR, "9876543210", amount);
            assertEquals(form.getString(R.string.amountError), submit(form));
        }
        fill(form, AADHAAR, "9876543210", "100");
        assertEquals(form.getString(R.string.spinnerError), submit(form));
        // Once a bank is picked, the unticked consent checkbox becomes the reported error.
        pickBank(form, "");
        assertEquals(form.getString(R.string.consentError), submit(form));
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.btnNext).performClick();
        Intent scanner = next();
        assertEquals(ScannerTypeActivity.class.getName(), scanner.getComponent().getClassName());
        // An empty query taps the first row of the unfiltered list, whose IIN is 607094.
        assertEquals("607094", scanner.getStringExtra("BankID"));
        assertEquals("100", scanner.getStringExtra("Amt"));
    }

    @Test
    public void bankListLoadsNarrowsBySearchAndReturnsTheTappedBank() throws Exception {
        CashWithdrawalActivity form = openForm(R.id.txtBalanceInquiry);
        // "baroda" must narrow the five loaded rows to one, which pickBank then taps.
        pickBank(form, "baroda");
        assertEquals("Bank of Baroda", text(form, R.id.txtSpinnerBank));
    }

    @Test
    public void scannerChoiceIsRememberedAndAMissingRdAppOpensItsStorePage() {
        ScannerTypeActivity scanner = Robolectric.buildActivity(ScannerTypeActivity.class).setup().get();
        // With the chosen RD app not installed, proceeding opens its store page and the activity
        // stays open; a new ScannerTypeActivity then shows the same choice checked.
        scanner.findViewById(R.id.rb_mantra).performClick();
        scanner.findViewById(R.id.btnProceedScan).performClick();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mantra.rdservice", store.getDataString());
        assertFalse(scanner.isFinishing());
        ScannerTypeActivity again = Robolectric.buildActivity(ScannerTypeActivity.class).setup().get();
        assertEquals(R.id.rb_mantra, ((RadioGroup) again.findViewById(R.id.rBtnGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void withdrawalDebitsTheAccountCreditsTheAgentShowsAndStoresIt() throws Exception {
        // BigDecimal keeps the server's scale, so an account of 10000.00 less 500 is expected to
        // read "9500.00" afterwards.
        BigDecimal account = new BigDecimal(StubServer.accountBalance(AADHAAR));
        BigDecimal wallet = new BigDecimal(StubServer.balance("demo"));
        FingerPrintScreen fp = capture(R.id.txtCashWithdraw, "500", "0", "Success");
        // The reply reaches the Volley callback later, so the test waits until the status text is
        // set.
        idleUntil(() -> text(fp, R.id.txtStatus).length() > 0);
        assertEquals("SUCCESS: Cash Withdrawal Successful", text(fp, R.id.txtStatus));
        assertEquals(account.subtract(new BigDecimal(500)).toString(), StubServer.accountBalance(AADHAAR));
        assertEquals(wallet.add(new BigDecimal(500)).toString(), StubServer.balance("demo"));
        assertEquals("Amount: 500.00", text(fp, R.id.txtAmount));
        assertEquals("Balance: " + StubServer.accountBalance(AADHAAR), text(fp, R.id.txtBalance));
        List<ELAEPSTransaction> stored = new SQLiteFetcher(app).getAEPSTransactions();
        assertEquals(1, stored.size());
        assertEquals("Bank RRN: " + stored.get(0).getBankRRN(), text(fp, R.id.txtBankRRN));
        // The stored bank RRN is 12 characters long and is the one shown on screen.
        assertEquals(12, stored.get(0).getBankRRN().length());
        assertEquals("500.00", stored.get(0).getTransactionAmount());
    }

    @Test
    public void captureWithAnErrorCodeShowsItsMessageAndSendsNothing() throws Exception {
        String account = StubServer.accountBalance(AADHAAR);
        // errCode 730 in the PID Resp makes FingerPrintScreen show errInfo and post nothing, so
        // the account balance and the stored rows stay unchanged.
        FingerPrintScreen fp = capture(R.id.txtCashWithdraw, "500", "730", "Capture timed out");
        assertEquals("Capture timed out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // txtStatus stays empty because no server reply is ever handled.
        assertEquals("", text(fp, R.id.txtStatus));
        assertEquals(account, StubServer.accountBalance(AADHAAR));
        assertTrue(new SQLiteFetcher(app).getAEPSTransactions().isEmpty());
    }

    @Test
    public void balanceEnquiryShowsTheAccountBalance() throws Exception {
        // A null amount makes fill leave the amount field untouched.
        FingerPrintScreen fp = capture(R.id.txtBalanceInquiry, null, "0", "Success");
        idleUntil(() -> text(fp, R.id.txtStatus).length() > 0);
        assertEquals("SUCCESS: Balance Enquiry Successful", text(fp, R.id.txtStatus));
        assertEquals("Balance: " + StubServer.accountBalance(AADHAAR), text(fp, R.id.txtBalance));
    }

    /** From the AEPS menu through the form, bank list and scanner choice to the RD service's answers. */
    private FingerPrintScreen capture(int option, String amount, String errCode, String errInfo) throws Exception {
        CashWithdrawalActivity form = openForm(option);
        fill(form, AADHAAR, "9876543210", amount);
        pickBank(form, "");
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        form.findViewById(R.id.btnNext).performClick();
        // Installing this package lets ScannerTypeActivity go on to FingerPrintScreen, whose INFO
        // request is then checked to target it.
        PackageInfo rdService = new PackageInfo();
        rdService.packageName = "com.secugen.rdservice";
        shadowOf(app.getPackageManager()).installPackage(rdService);
        ScannerTypeActivity scanner = Robolectric.buildActivity(ScannerTypeActivity.class, next()).setup().get();
        scanner.findViewById(R.id.btnProceedScan).performClick();
        FingerPrintScreen fp = Robolectric.buildActivity(FingerPrintScreen.class, next()).setup().get();
        Intent info = next();
        assertEquals("com.secugen.rdservice", info.getPackage());
        // The info reply reports READY and advertises a CAPTURE path, both of which capture needs
        // before it starts a scan.
        shadowOf(fp).receiveResult(info, Activity.RESULT_OK, new Intent().putExtra("RD_SERVICE_INFO",
                "<RDService status=\"READY\" info=\"SecuGen RD\"><Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/></RDService>"));
        assertEquals("SecuGen RD: READY", text(fp, R.id.txtDeviceStatus));
        fp.findViewById(R.id.btnCapture).performClick();
        Intent scan = next();
        assertTrue(scan.getStringExtra("PID_OPTIONS").contains("<Opts fCount=\"1\""));
        // The PID_DATA carries the given errCode and errInfo in its Resp element: with "0" the
        // screen posts it, and any other code makes it show errInfo.
        shadowOf(fp).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\""
                + errCode + "\" errInfo=\"" + errInfo + "\" fCount=\"1\"/><Data type=\"X\">cGlk</Data></PidData>"));
        return fp;
    }

    private CashWithdrawalActivity openForm(int option) {
        Intent menu = new Intent(app, AepsActivity.class).putExtra("IMEINo", "356938035643809").putExtra("Lat", "28.6139")
                .putExtra("Lng", "77.2090").putExtra("Username", "demo").putExtra("CompID", "1001")
                .putExtra("DistCompID", "501").putExtra("COMPANY_CODE", "B2BPay");
        // The chosen option starts CashWithdrawalActivity, which is built from that started intent
        // so its extras come from the menu.
        Robolectric.buildActivity(AepsActivity.class, menu).setup().get().findViewById(option).performClick();
        return Robolectric.buildActivity(CashWithdrawalActivity.class, next()).setup().get();
    }

    /** Opens the bank list from the form, searches it when a query is given and taps the first row. */
    private void pickBank(CashWithdrawalActivity form, String query) throws Exception {
        form.findViewById(R.id.txtSpinnerBank).performClick();
        Intent request = next();
        BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, request).setup().get();
        RecyclerView rows = (RecyclerView) banks.findViewById(R.id.myRecycler);
        // The test waits for five bank rows to appear before checking the first one and searching.
        idleUntil(() -> rows.getChildCount() == 5);
        assertEquals("State Bank of India", ((TextView) rows.getChildAt(0).findViewById(R.id.txtBankName)).getText().toString());
        if (!query.isEmpty()) {
            ((SearchView) banks.findViewById(R.id.mSearch)).setQuery(query, false);
            idleUntil(() -> rows.getChildCount() == 1);
        }
        rows.getChildAt(0).performClick();
        // The form receives the result code and intent the bank list set when its row was tapped.
        shadowOf(form).receiveResult(request, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    private static void fill(Activity form, String aadhaar, String mobile, String amount) {
        ((EditText) form.findViewById(R.id.edtAdhar1)).setText(aadhaar.substring(0, 4));
        ((EditText) form.findViewById(R.id.edtAdhar2)).setText(aadhaar.substring(4, 8));
        ((EditText) form.findViewById(R.id.edtAdhar3)).setText(aadhaar.substring(8));
        ((EditText) form.findViewById(R.id.edtContact)).setText(mobile);
        if (amount != null) {
            ((EditText) form.findViewById(R.id.edtAmount)).setText(amount);
        }
    }

    /** Taps Next and answers the form's message. */
    private static String submit(Activity form) {
        form.findViewById(R.id.btnNext).performClick();
        // The message is read from the form's own alert layout (txtAlertMsg), not from the
        // standard dialog message.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtAlertMsg)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // started activity.
        return shadowOf(app).getNextStartedActivity();
    }
}
