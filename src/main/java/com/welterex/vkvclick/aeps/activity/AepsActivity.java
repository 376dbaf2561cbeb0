/*
 * Shows a two-option menu that passes session values on to the next screen. onCreate copies the
 * launch intent's extras into fields before init() wires the click listeners. Tapping either the
 * image or the label of an option starts CashWithdrawalActivity with the same seven values plus an
 * AEPS_TYPE code. That code is the only difference between the two options.
 */
package com.welterex.vkvclick.aeps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welterex.vkvclick.aeps.R;

public class AepsActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    /**
     * The "2" and "3" codes are matched as literals in CashWithdrawalActivity to choose the
     * toolbar title, whether the amount field shows and whether the amount is validated, so a
     * change here needs the same change there.
     */
    public static final String AEPS_CASH_WITHDRAWAL = "2";
    public static final String AEPS_BALANCE_ENQ = "3";

    Toolbar toolbar;
    ImageView imgCashWithdraw, imgBalanceInquiry;
    TextView txtCashWithdraw, txtBalanceInquiry;
    /**
     * Each session field is set only when its key is present in the launch extras; otherwise it
     * stays null and is forwarded as a null extra.
     */
    private String IMEINo;
    private String Lat;
    private String Lng;
    private String Username;
    private String CompID;
    private String DistCompID;
    private String COMPANY_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps);
        mContext = this;
        // getExtras() returns null when the activity is launched with no extras, in which case
        // every session field stays null.
        Bundle extr = getIntent().getExtras();
        if (extr != null) {
            if (extr.containsKey("IMEINo")) {
                IMEINo = extr.getString("IMEINo");
            }
            if (extr.containsKey("Lat")) {
                Lat = extr.getString("Lat");
            }
            if (extr.containsKey("Lng")) {
                Lng = extr.getString("Lng");
            }
            if (extr.containsKey("Username")) {
                Username = extr.getString("Username");
            }
            if (extr.containsKey("CompID")) {
                CompID = extr.getString("CompID");
            }
            if (extr.containsKey("DistCompID")) {
                DistCompID = extr.getString("DistCompID");
            }
            if (extr.containsKey("COMPANY_CODE")) {
                COMPANY_CODE = extr.getString("COMPANY_CODE");
            }
        }
        // init() must come after setContentView, because findViewById only finds views once the
        // layout has been inflated.
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("AEPS");
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        imgCashWithdraw = findViewById(R.id.imgCashWithdraw);
        imgBalanceInquiry = findViewById(R.id.imgBalanceInquiry);

        txtCashWithdraw = findViewById(R.id.txtCashWithdraw);
        txtBalanceInquiry = findViewById(R.id.txtBalanceInquiry);

        imgCashWithdraw.setOnClickListener(this);
        imgBalanceInquiry.setOnClickListener(this);

        txtCashWithdraw.setOnClickListener(this);
        txtBalanceInquiry.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The image and the label of an option route to the same method, so a tap on either one
        // starts the same flow.
        if (view.getId() == R.id.imgBalanceInquiry) {
            gotoBalInq();
        } else if (view.getId() == R.id.imgCashWithdraw) {
            gotoCashWithdrawal();
        } else if (view.getId() == R.id.txtBalanceInquiry) {
            gotoBalInq();
        } else if (view.getId() == R.id.txtCashWithdraw) {
            gotoCashWithdrawal();
        }
    }

    /**
     * Starts the same target activity as gotoBalInq; the only extra that differs is AEPS_TYPE, set
     * to "2" here.
     */
    public void gotoCashWithdrawal() {
        Intent intent = new Intent(mContext, CashWithdrawalActivity.class);
        intent.putExtra("AEPS_TYPE", AEPS_CASH_WITHDRAWAL);
        intent.putExtra("IMEINo", IMEINo);
        intent.putExtra("Lat", Lat);
        intent.putExtra("Lng", Lng);
        intent.putExtra("Username", Username);
        intent.putExtra("CompID", CompID);
        intent.putExtra("DistCompID", DistCompID);
        intent.putExtra("COMPANY_CODE", COMPANY_CODE);
        startActivity(intent);
    }

    /**
     * Uses AEPS_TYPE "3", which makes the next screen hide the amount field and skip the amount
     * checks.
     */
    public void gotoBalInq() {
        Intent intent = new Intent(mContext, CashWithdrawalActivity.class);
        intent.putExtra("AEPS_TYPE", AEPS_BALANCE_ENQ);

        intent.putExtra("IMEINo", IMEINo);
        intent.putExtra("Lat", Lat);
        intent.putExtra("Lng", Lng);
        intent.putExtra("Username", Username);
        intent.putExtra("CompID", CompID);
        intent.putExtra("DistCompID", DistCompID);
        intent.putExtra("COMPANY_CODE", COMPANY_CODE);

        startActivity(intent);
    }
}
