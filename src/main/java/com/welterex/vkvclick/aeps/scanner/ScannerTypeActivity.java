/*
 * Lets the user pick a fingerprint scanner type, remembers the choice, and passes the transaction
 * details on to the capture screen. onCreate copies the transaction extras into fields and
 * preselects the radio button for the scanner code stored in preferences. On proceed, next maps
 * the checked button to a code from 2 to 9 and an RD service package name, saves the code, and
 * checks that the package is installed. If it is missing, the store page for that package opens
 * and this screen stays; otherwise FingerPrintScreen starts with all the extras and this activity
 * finishes.
 */
package com.welterex.vkvclick.aeps.scanner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welterex.vkvclick.aeps.R;
import com.welterex.vkvclick.aeps.utility.PreferencesUtil;

public class ScannerTypeActivity extends AppCompatActivity {
    protected Context mContext;
    protected String COMPANY_CODE;
    /**
     * Passed through unchanged to FingerPrintScreen; only some extra keys change, for example
     * IMEINo arrives as IMEINo and leaves as IMEI.
     */
    protected String aadhaar, contact, tranType, amount, iINNo, IMEINo, lat, lng, remark, Username,CompID, DistCompID;

    protected ImageView imgLogoMain;

    protected RadioGroup rBtnGroup;

    protected RadioButton rb_secugen, rb_precision, rb_mantra, rb_morpho, rb_startek,
            rb_evolute, rb_tatvik, rb_next;
    protected Button btnProceedScan;
    /**
     * Codes 2 to 9 each stand for one radio button; 2 applies until onCreate overwrites it from
     * preferences.
     */
    protected Integer scannerType = 2;
    protected PreferencesUtil preferencesUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_type);
        mContext = ScannerTypeActivity.this;
        preferencesUtil = new PreferencesUtil(mContext);
        Intent intent = getIntent();
        aadhaar = intent.getStringExtra("AadharNo");
        contact = intent.getStringExtra("MobileNo");
        tranType = intent.getStringExtra("TranType");
        amount = intent.getStringExtra("Amt");
        iINNo = intent.getStringExtra("BankID");
        IMEINo = intent.getStringExtra("IMEINo");
        lat = intent.getStringExtra("Lat");
        lng = intent.getStringExtra("Lng");
        remark = intent.getStringExtra("Remark");
        Username = intent.getStringExtra("Username");
        CompID = intent.getStringExtra("CompID");
        DistCompID = intent.getStringExtra("DistCompID");
        COMPANY_CODE = intent.getStringExtra("COMPANY_CODE");
        imgLogoMain = findViewById(R.id.imgLogoMain);
        rb_secugen = findViewById(R.id.rb_secugen);
        rb_precision = findViewById(R.id.rb_precision);
        rb_mantra = findViewById(R.id.rb_mantra);
        rb_morpho = findViewById(R.id.rb_morpho);
        rb_startek = findViewById(R.id.rb_startek);
        rb_evolute = findViewById(R.id.rb_evolute);
        rb_tatvik = findViewById(R.id.rb_tatvik);
        rb_next = findViewById(R.id.rb_next);
        rBtnGroup = findViewById(R.id.rBtnGroup);
        btnProceedScan = findViewById(R.id.btnProceedScan);
        btnProceedScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();

            }
        });
        String scannerTypeNew = PreferencesUtil.getScannerAEPS();
        // The stored value must be a numeric string, because parseInt throws on anything else.
        scannerType = Integer.parseInt(scannerTypeNew);
        setScannerPreference(scannerType);
    }

    /**
     * A code outside 2 to 9 checks nothing here, so next may ask the user to choose.
     */
    private void setScannerPreference(int scannerType) {
        if (scannerType == 2) {
            rb_secugen.setChecked(true);
        } else if (scannerType == 3) {
            rb_precision.setChecked(true);
        } else if (scannerType == 4) {
            rb_mantra.setChecked(true);
        } else if (scannerType == 5) {
            rb_morpho.setChecked(true);
        } else if (scannerType == 6) {
            rb_startek.setChecked(true);
        } else if (scannerType == 7) {
            rb_evolute.setChecked(true);
        } else if (scannerType == 8) {
            rb_tatvik.setChecked(true);
        } else if (scannerType == 9) {
            rb_next.setChecked(true);
        }

    }

    private void next() {
        // RadioGroup returns -1 when no button is checked.
        int selectId = rBtnGroup.getCheckedRadioButtonId();
        if (selectId == 0 || selectId == -1) {
            Toast.makeText(mContext, "Please Select String", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String packageName = null;
            if (selectId == R.id.rb_secugen) {
                // The saved code is the same number later sent as TYPE, so the next visit
                // preselects this scanner.
                PreferencesUtil.setScannerAEPS("2");
                packageName = "com.secugen.rdservice";
                scannerType = 2;
            } else if (selectId == R.id.rb_precision) {
                PreferencesUtil.setScannerAEPS("3");
                packageName = "com.precision.pb510.rdservice";
                scannerType = 3;

            } else if (selectId == R.id.rb_mantra) {
                PreferencesUtil.setScannerAEPS("4");
                packageName = "com.mantra.rdservice";
                scannerType = 4;
            } else if (selectId == R.id.rb_morpho) {
                PreferencesUtil.setScannerAEPS("5");
                packageName = "com.scl.rdservice";
                scannerType = 5;
            } else if (selectId == R.id.rb_startek) {
                PreferencesUtil.setScannerAEPS("6");
                packageName = "com.acpl.registersdk";
                scannerType = 6;
            } else if (selectId == R.id.rb_evolute) {
                PreferencesUtil.setScannerAEPS("7");
                packageName = "com.evolute.rdservice";
                scannerType = 7;
            } else if (selectId == R.id.rb_tatvik) {
                PreferencesUtil.setScannerAEPS("8");
                packageName = "com.tatvik.bio.tmf20";
                scannerType = 8;
            } else if (selectId == R.id.rb_next) {
                PreferencesUtil.setScannerAEPS("9");
                packageName = "com.nextbiometrics.rdservice";
                scannerType = 9;
            }

            // The check runs after the choice is saved, so the selection is remembered even when
            // the user is sent away to install the app.
            if (!appInstalledOrNot(mContext, packageName)) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market URI opens the app store listing for the package; NEW_TASK lets it
                // launch as a separate task.
                i.setData(Uri.parse("market://details?id=" + packageName));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                Intent intent = new Intent(mContext, FingerPrintScreen.class);
                // FORWARD_RESULT sends FingerPrintScreen's result to whoever started this screen,
                // which is why this activity can finish right away.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                // TYPE carries the code as an int, while preferences keep it as a string.
                intent.putExtra("TYPE", scannerType);
                intent.putExtra("PackageName", packageName);
                intent.putExtra("IMEI", IMEINo);
                intent.putExtra("AadharNo", aadhaar);
                intent.putExtra("MobileNo", contact);
                intent.putExtra("TranType", tranType);
                intent.putExtra("BankID", iINNo);
                intent.putExtra("Lat", lat);
                intent.putExtra("Lng", lng);
                intent.putExtra("Amt", amount);
                intent.putExtra("Remark", remark);
                intent.putExtra("Username",Username);
                intent.putExtra("CompID",CompID);
                intent.putExtra("DistCompID",DistCompID);
                intent.putExtra("COMPANY_CODE", COMPANY_CODE);

                startActivity(intent);
                // Finishing removes the chooser, so Back from the capture screen skips it.
                finish();
            }
        }
    }

    /**
     * Asks PackageManager for the package info; a NameNotFoundException means the package is not
     * installed, and any other outcome counts as installed.
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
