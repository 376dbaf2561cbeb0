/*
 * Runs one biometric request through two exchanges with an external RD service app and one HTTP
 * POST. onCreate reads the form values from the launching intent and at once asks the RD package
 * named in "PackageName" for its device info. That result fills rdServiceInfo, which capture needs
 * for the READY status and the capture action. A capture result with errCode "0" passes the raw
 * PID XML to doTransaction, which posts it with the form values and a keyed hash, then shows the
 * reply and saves it as an ELAEPSTransaction.
 */
package com.welterex.vkvclick.aeps.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.BuildConfig;
import com.evletix.api.ApiFunctions;
import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELAEPSTransaction;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;
import com.welterex.vkvclick.aeps.R;
import com.welterex.vkvclick.aeps.utility.CipherUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Asks the chosen RD service app for its state, captures a fingerprint with it and sends the
 * withdrawal (TranType "2") or balance enquiry ("3") to FingPay; shows and stores the answer.
 */
public class FingerPrintScreen extends AppCompatActivity {
    private static final String TAG = FingerPrintScreen.class.getSimpleName();
    /**
     * Request codes that let onActivityResult tell which RD service call is answering.
     */
    private static final int RD_INFO = 1;
    private static final int RD_CAPTURE = 2;
    protected Context mContext;
    /**
     * Each is read from a String extra of the launching intent; a missing extra leaves its field
     * null.
     */
    protected String rdPackage, IMEI, aadhaar, contact, tranType, iINNo, lat, lng, amount, Username, CompID;
    /**
     * Filled only by the RD_INFO result; capture reads its status and CapturePath.
     */
    protected RDServiceInfo rdServiceInfo = new RDServiceInfo();
    protected TextView txtDeviceStatus, txtStatus, txtBankRRN, txtAmount, txtBalance;
    protected Button btnCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_screen);
        mContext = FingerPrintScreen.this;
        Intent intent = getIntent();
        rdPackage = intent.getStringExtra("PackageName");
        IMEI = intent.getStringExtra("IMEI");
        aadhaar = intent.getStringExtra("AadharNo");
        contact = intent.getStringExtra("MobileNo");
        tranType = intent.getStringExtra("TranType");
        iINNo = intent.getStringExtra("BankID");
        lat = intent.getStringExtra("Lat");
        lng = intent.getStringExtra("Lng");
        amount = intent.getStringExtra("Amt");
        Username = intent.getStringExtra("Username");
        CompID = intent.getStringExtra("CompID");
        txtDeviceStatus = findViewById(R.id.txtDeviceStatus);
        txtStatus = findViewById(R.id.txtStatus);
        txtBankRRN = findViewById(R.id.txtBankRRN);
        txtAmount = findViewById(R.id.txtAmount);
        txtBalance = findViewById(R.id.txtBalance);
        btnCapture = findViewById(R.id.btnCapture);
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capture();
            }
        });
        // setPackage binds the info request to the chosen RD app, so that app answers it and no
        // chooser appears.
        Intent info = new Intent("in.gov.uidai.rdservice.fp.INFO");
        info.setPackage(rdPackage);
        startActivityForResult(info, RD_INFO);
    }

    private void capture() {
        // No scan starts until the info result has reported READY; any other status is shown in
        // the error text.
        if (!rdServiceInfo.status.equalsIgnoreCase("READY")) {
            Utils.displayDialog(mContext, "Error", "Scanner is not ready. " + rdServiceInfo.status);
            return;
        }
        // The PidOptions XML asks for a scan with pidVer 2.0 and no iris or face capture (iCount
        // and pCount are 0); every other attribute comes from this AuthConstantData's getters, and
        // with these values the test expects fCount="1".
        AuthConstantData auth = new AuthConstantData("1", "0", "0", "UNKNOWN", "10000", "", "P");
        String pidOptions = "<PidOptions ver=\"1.0\"><Opts fCount=\"" + auth.getfCount() + "\" fType=\"" + auth.getfType()
                + "\" iCount=\"0\" pCount=\"0\" format=\"" + auth.getFormat() + "\" pidVer=\"2.0\" timeout=\""
                + auth.getTimeout() + "\" posh=\"" + auth.getFingerpos() + "\" wadh=\"" + auth.getWadh()
                + "\" env=\"" + auth.getEnv() + "\" /><CustOpts /></PidOptions>";
        // The capture action is the path the RD service advertised for its CAPTURE interface,
        // again bound to the same package.
        Intent intent = new Intent(rdServiceInfo.CapturePath);
        intent.setPackage(rdPackage);
        intent.putExtra("PID_OPTIONS", pidOptions);
        startActivityForResult(intent, RD_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result from either call is ignored, so the shown state stays as it
        // was and the user can tap Capture again.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == RD_INFO) {
                // RD_SERVICE_INFO is an XML string whose root carries status and info attributes
                // and whose Interface children name their action paths.
                Element rdService = parseXml(data.getStringExtra("RD_SERVICE_INFO"));
                rdServiceInfo.status = rdService.getAttribute("status");
                rdServiceInfo.info = rdService.getAttribute("info");
                NodeList interfaces = rdService.getElementsByTagName("Interface");
                // Every Interface is checked, so when more than one has id CAPTURE the last one's
                // path is kept.
                for (int i = 0; i < interfaces.getLength(); i++) {
                    Element item = (Element) interfaces.item(i);
                    if (item.getAttribute("id").equalsIgnoreCase("CAPTURE")) {
                        rdServiceInfo.CapturePath = item.getAttribute("path");
                    }
                }
                txtDeviceStatus.setText(rdServiceInfo.info + ": " + rdServiceInfo.status);
            } else if (requestCode == RD_CAPTURE) {
                String pidData = data.getStringExtra("PID_DATA");
                Element resp = (Element) parseXml(pidData).getElementsByTagName("Resp").item(0);
                // errCode "0" marks a successful capture and only then is the PID XML sent on; any
                // other code shows the RD service's errInfo and no request is made.
                if (resp.getAttribute("errCode").equals("0")) {
                    doTransaction(pidData);
                } else {
                    Utils.displayDialog(mContext, "Error", resp.getAttribute("errInfo"));
                }
            }
        } catch (Exception e) {
            // Parse failures, such as malformed XML or a PID reply with no Resp element, end here
            // and are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole string into a DOM and returns its root element.
     */
    private static Element parseXml(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private void doTransaction(final String pidData) {
        // Checked before the progress dialog is shown, so an offline device gets a plain error and
        // no request is queued.
        if (!Connectivity.isConnected(mContext)) {
            Utils.displayDialog(mContext, "Error", "No internet connection");
            return;
        }
        // The dialog cannot be cancelled, so it stays up until one of the two Volley callbacks
        // dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(mContext, R.style.TranslucentTheme);
        pd.show();
        StringRequest request = new StringRequest(Request.Method.POST, ApiFunctions.FingPayURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    // The reply must carry status, message and a data object with every field read
                    // below; a missing field throws partway through, leaving any views already set
                    // and storing nothing.
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.getJSONObject("data");
                    ELAEPSTransaction transaction = new ELAEPSTransaction();
                    transaction.setMobileNo(contact);
                    transaction.setTransactionType(tranType);
                    transaction.setServerStatus(obj.getString("status"));
                    transaction.setTransactionStatus(data.getString("transactionStatus"));
                    transaction.setBankRRN(data.getString("bankRRN"));
                    transaction.setTransactionAmount(data.getString("transactionAmount"));
                    transaction.setTransactionID(data.getString("fpTransactionId"));
                    // For example, status SUCCESS and message "Cash Withdrawal Successful" show as
                    // "SUCCESS: Cash Withdrawal Successful".
                    txtStatus.setText(transaction.getTransactionStatus() + ": " + obj.getString("message"));
                    txtBankRRN.setText("Bank RRN: " + transaction.getBankRRN());
                    txtAmount.setText("Amount: " + transaction.getTransactionAmount());
                    txtBalance.setText("Balance: " + data.getString("balanceAmount"));
                    // The row is stored only after every view is filled, so a reply that lacks
                    // balanceAmount is shown in part and not saved.
                    new SQLiteFetcher(mContext).insertAEPSTransaction(transaction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Connection and timeout failures show the no-internet text, any other failure the
                // server-error text.
                Utils.volleyError(mContext, error);
            }
        }) {
            // Volley calls this while building the POST body and sends the map form-encoded.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Username", Username);
                params.put("CompID", CompID);
                params.put("AadharNo", aadhaar);
                params.put("MobileNo", contact);
                params.put("BankIIN", iINNo);
                params.put("Amount", amount);
                params.put("TranType", tranType);
                params.put("PidData", pidData);
                params.put("Lat", lat);
                params.put("Lng", lng);
                params.put("IMEI", IMEI);
                params.put("MerchantID", BuildConfig.VKVClick_MerchantID_Key);
                params.put("MerchantPass", BuildConfig.VKVClick_MerchantPass_Key);
                // The signed text joins aadhaar, IIN, amount and type with pipes, so aadhaar
                // 123456789012, IIN 607094, amount 500 and type 2 give 123456789012|607094|500|2,
                // keyed with the merchant password.
                params.put("Hash", CipherUtils.generateHashWithHmac(aadhaar + "|" + iINNo + "|" + amount + "|" + tranType,
                        BuildConfig.VKVClick_MerchantPass_Key));
                return params;
            }
        };
        // TAG files this request under this screen's name in the shared queue.
        AppController.getInstance().addToRequestQueue(request, TAG);
    }
}
