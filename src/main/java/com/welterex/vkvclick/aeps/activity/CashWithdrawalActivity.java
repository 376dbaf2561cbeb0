/*
 * Collects a customer number split over three fields, a mobile number, an optional amount, a
 * remark, a bank choice and a consent tick, then starts ScannerTypeActivity with them and the
 * session extras. The AEPS_TYPE value received from the launch intent sets the title, whether the
 * amount row is shown and whether the amount is checked. The bank comes from BankListActivity,
 * started for a result with request code 101. onActivityResult stores iINNo and writes the bank
 * name into txtSpinnerBank, whose text checkValidation later inspects. Next proceeds only when
 * checkValidation returns true; each failed check shows its own dialog.
 */
package com.welterex.vkvclick.aeps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welterex.vkvclick.aeps.R;
import com.welterex.vkvclick.aeps.bankList.BankListActivity;
import com.welterex.vkvclick.aeps.scanner.ScannerTypeActivity;

public class CashWithdrawalActivity extends AppCompatActivity {
    private static final String TAG = "CashWithdrawalActivity";

    protected Context mContext;
    protected String IMEINo;
    protected String Lat;
    protected String Lng;
    protected String Username;
    protected String CompID;
    protected String DistCompID;
    protected String COMPANY_CODE;
    /**
     * These are inclusive bounds on the withdrawal amount: 100 and 10000 pass, while 99 and 10001
     * are rejected.
     */
    public static final Long MIN_VAL = 100L;
    public static final Long MAX_VAL = 10000L;

    /**
     * AEPS_TYPE is read in onCreate before init(), because init() branches on it to set the title
     * and decide whether the amount field is visible.
     */
    protected String AEPS_TYPE;

    protected Toolbar toolbar;
    protected EditText edtAdhar1, edtAdhar2, edtAdhar3, edtContact, edtRemark, edtAmount;
    protected Button btnNext;
    protected TextView txtSpinnerBank;
    protected CheckBox checkbox;
    /**
     * iINNo is set only from a successful BankListActivity result and is sent as the BankID extra;
     * it is null until a bank has been picked.
     */
    protected String iINNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal);
        mContext = this;
        Intent intent = getIntent();
        AEPS_TYPE = intent.getStringExtra("AEPS_TYPE");

        IMEINo = intent.getStringExtra("IMEINo");
        Lat = intent.getStringExtra("Lat");
        Lng = intent.getStringExtra("Lng");
        Username = intent.getStringExtra("Username");
        CompID = intent.getStringExtra("CompID");
        DistCompID = intent.getStringExtra("DistCompID");
        COMPANY_CODE = intent.getStringExtra("COMPANY_CODE");

        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        // Any value other than "2" gets the Balance Enquiry title, but only exactly "3" hides the
        // amount row below.
        if (AEPS_TYPE.equalsIgnoreCase("2")) {
            toolbar.setTitle("Cash Withdrawal");

        } else {
            toolbar.setTitle("Balance Enquiry");
        }

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));

        btnNext = findViewById(R.id.btnNext);
        edtAdhar1 = findViewById(R.id.edtAdhar1);
        edtAdhar2 = findViewById(R.id.edtAdhar2);
        edtAdhar3 = findViewById(R.id.edtAdhar3);
        edtContact = findViewById(R.id.edtContact);
        edtRemark = findViewById(R.id.edtRemark);
        edtAmount = findViewById(R.id.edtAmount);
        // When the amount field is hidden it stays empty, so the Next handler sends "0" as the
        // amount.
        if (AEPS_TYPE.equalsIgnoreCase("3")) {
            TextView txtamt = findViewById(R.id.txtAmount);
            txtamt.setVisibility(View.GONE);
            edtAmount.setVisibility(View.GONE);
        }
        checkbox = findViewById(R.id.checkbox);
        txtSpinnerBank = findViewById(R.id.txtSpinnerBank);
        // The placeholder text doubles as the "no bank chosen" marker: checkValidation rejects it,
        // and onActivityResult puts it back when the pick is cancelled.
        txtSpinnerBank.setText(getString(R.string.last_used_banks));


        edtAdhar1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is re-read after each edit, so focus moves to edtAdhar2 once the
                // trimmed text reaches exactly 4 characters.
                String part1 = edtAdhar1.getText().toString().trim();
                if (part1.length() == 4) {
                    edtAdhar1.clearFocus();
                    edtAdhar2.requestFocus();
                    edtAdhar2.setCursorVisible(true);
                }

            }
        });


        edtAdhar2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String part2 = edtAdhar2.getText().toString().trim();
                // The middle part moves both ways: 4 characters advance focus to edtAdhar3, and
                // deleting down to empty steps focus back to edtAdhar1.
                if (part2.length() == 4) {
                    edtAdhar2.clearFocus();
                    edtAdhar3.requestFocus();
                    edtAdhar3.setCursorVisible(true);
                } else if (part2.length() == 0) {
                    edtAdhar2.clearFocus();
                    edtAdhar1.requestFocus();
                    edtAdhar1.setCursorVisible(true);
                }

            }
        });

        edtAdhar3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String part3 = edtAdhar3.getText().toString().trim();
                // The last part only steps back, to edtAdhar2, when it is emptied; it has no
                // forward jump.
                if (part3.length() == 0) {
                    edtAdhar3.clearFocus();
                    edtAdhar2.requestFocus();
                    edtAdhar2.setCursorVisible(true);
                }

            }
        });
        txtSpinnerBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BankListActivity.class);
                intent.putExtra("COMPANY_CODE", COMPANY_CODE);
                // Request code 101 must match the check in onActivityResult, or the chosen bank is
                // never applied.
                startActivityForResult(intent, 101);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    // The fields are re-read with the same trimming that checkValidation used, so
                    // the values sent are the ones that passed.
                    String strAdhar = edtAdhar1.getText().toString().trim()
                            + edtAdhar2.getText().toString().trim()
                            + edtAdhar3.getText().toString().trim();

                    String strContact = edtContact.getText().toString().trim();
                    String strAmount = edtAmount.getText().toString().trim();
                    String strRemark = edtRemark.getText().toString().trim();

                    // For a balance enquiry the amount is empty, so "0" is sent and the Amt extra
                    // is never blank. For example, a balance enquiry sends "0", while a withdrawal
                    // of "500" is sent as "500".
                    if (strAmount.length() <= 0) {
                        strAmount = "0";
                    }
                    Intent intent = new Intent(mContext, ScannerTypeActivity.class);
                    intent.putExtra("AadharNo", strAdhar);
                    intent.putExtra("MobileNo", strContact);
                    intent.putExtra("TranType", AEPS_TYPE);
                    intent.putExtra("BankID", iINNo);
                    intent.putExtra("IMEINo", IMEINo);
                    intent.putExtra("Lat", Lat);
                    intent.putExtra("Lng", Lng);
                    intent.putExtra("Amt", strAmount);
                    intent.putExtra("Remark", strRemark);
                    intent.putExtra("Username", Username);
                    intent.putExtra("CompID", CompID);
                    intent.putExtra("DistCompID", DistCompID);
                    intent.putExtra("COMPANY_CODE", COMPANY_CODE);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The checks run in a fixed order: number, mobile, amount (type "2" only), bank, then consent.
     * The first failure shows its message and returns false, so the user sees one error per tap of
     * Next.
     */
    private Boolean checkValidation() {
        String strAdhar = edtAdhar1.getText().toString().trim()
                + edtAdhar2.getText().toString().trim()
                + edtAdhar3.getText().toString().trim();

        String strContact = edtContact.getText().toString().trim();
        String strAmount = edtAmount.getText().toString().trim();
        String strBank = txtSpinnerBank.getText().toString().trim();

        // Only the combined length is tested: "1234"+"5678"+"9012" passes with 12 characters, and
        // so does an uneven split such as "123"+"45678"+"9012".
        if (strAdhar.length() != 12) {
            showCustomDialog(getResources().getText(R.string.aadhaarError));
            return false;
        }
        // Only the length is checked, so exactly 10 characters after trimming passes.
        if (strContact.length() != 10) {
            showCustomDialog(getResources().getText(R.string.mobileError));
            return false;
        }

        if (AEPS_TYPE.equalsIgnoreCase("2")) {
            if (strAmount.equalsIgnoreCase("") || strAmount.isEmpty()) {
                showCustomDialog(getResources().getText(R.string.amountError));
                return false;
            }
            // Parsing happens after the empty check. For example, "150" becomes 150 and passes
            // both bounds, while "50" fails MIN_VAL.
            Long sAmt = Long.valueOf(strAmount);
            if (sAmt < MIN_VAL) {
                showCustomDialog(getResources().getText(R.string.amountError));
                return false;
            }
            if (sAmt > MAX_VAL) {
                showCustomDialog(getResources().getText(R.string.amountError));
                return false;
            }

        }

        if (strBank.equalsIgnoreCase("")) {
            showCustomDialog(getString(R.string.spinnerError));
            return false;
        }

        if (strBank.isEmpty()) {
            showCustomDialog(getString(R.string.spinnerError));
            return false;
        }

        // If the label still shows the placeholder, no bank was selected, or the last pick was
        // cancelled and reset it.
        if (strBank.equalsIgnoreCase(getString(R.string.last_used_banks))) {
            showCustomDialog(getString(R.string.spinnerError));
            return false;
        }


        if (!checkbox.isChecked()) {
            showCustomDialog(getString(R.string.consentError));
            return false;
        }

        return true;
    }

    /**
     * The alert layout is inflated against the content view so its layout params resolve, without
     * being attached there, because the dialog takes it through setView. The OK button only
     * dismisses the dialog.
     */
    public void showCustomDialog(CharSequence strMsg) {
        ViewGroup parent = findViewById(android.R.id.content);
        final View view = LayoutInflater.from(this).inflate(R.layout.custom_alert, parent, false);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        TextView textView = view.findViewById(R.id.txtAlertMsg);

        textView.setText(strMsg);

        Button btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the super call.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // A successful pick supplies both the display name and the iINNo used as BankID.
                String BankName = data.getStringExtra("BankName");
                iINNo = data.getStringExtra("iINNo");
                txtSpinnerBank.setText(BankName);
            } else {
                // On cancel the label is reset to the placeholder, so validation blocks Next even
                // if iINNo still holds an earlier pick.
                txtSpinnerBank.setText(getString(R.string.last_used_banks));
            }
        }
    }
}
