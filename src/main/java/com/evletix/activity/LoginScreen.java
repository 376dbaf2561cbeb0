/*
 * Entry screen. If the user table already has a row, it goes straight to the dashboard without
 * showing its layout; otherwise it checks the two fields and signs in with one GET request. On
 * success, the first JSON object in the response supplies the balance and the company IDs. The
 * typed password is stored encrypted, the user table is emptied and refilled with this one user,
 * and the dashboard opens as this screen finishes. A reply that is not a JSON array is shown as
 * the error message.
 */
package com.evletix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.BuildConfig;
import com.evletix.R;
import com.evletix.api.ApiFunctions;
import com.evletix.db.SQLiteFetcher;
import com.evletix.db.SQLiteHelper;
import com.evletix.entity.ELUser;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.Utils;
import com.welterex.vkvclick.aeps.utility.CipherUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: signs the agent in and stores it, or goes straight on when an agent is stored.
 */
public class LoginScreen extends AppCompatActivity {

    private static final String TAG = LoginScreen.class.getSimpleName();
    private Activity activity;
    private EditText etUserID, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The return comes before setContentView, so for a stored user the fields stay null and no
        // listeners are bound on a screen that is already finishing.
        if (new SQLiteFetcher(activity).getTableCount(SQLiteHelper.TABLE_USERMASTER) > 0) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login_screen);
        etUserID = findViewById(R.id.etUserID);
        etPassword = findViewById(R.id.etPassword);
        Button btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed before use. The checks run in order, so an empty ID is
                // reported before an empty password, and connectivity is checked only once both
                // are filled.
                String userID = etUserID.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (userID.isEmpty()) {
                    Utils.displayDialog(activity, "Error", "Please Enter User ID");
                } else if (password.isEmpty()) {
                    Utils.displayDialog(activity, "Error", "Please Enter Password");
                } else if (Connectivity.isConnected(activity)) {
                    login(userID, password);
                } else {
                    Utils.displayDialog(activity, "Error", getResources().getString(R.string.no_internet));
                }
            }
        });
        findViewById(R.id.tvSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SignUpScreen.class));
            }
        });
    }

    private void login(final String userID, final String password) {
        final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, R.style.TranslucentTheme);
        customProgressDialog.show();
        // Both values are URL-encoded, so characters such as & or spaces cannot split the query.
        String url = ApiFunctions.VKV_LOGIN_URL + "?userid=" + Uri.encode(userID) + "&pwd=" + Uri.encode(password) + "&source=Mobile";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                customProgressDialog.dismiss();
                try {
                    // Only the first element is read. An empty array or a non-array reply throws
                    // JSONException and goes to the catch.
                    JSONObject object = new JSONArray(response.trim()).getJSONObject(0);
                    ELUser user = new ELUser();
                    user.setUsername(userID);
                    // The typed password is encrypted with the build's key and vector before it is
                    // stored. The other screens decrypt it with the same pair before sending it.
                    user.setPassword(CipherUtils.encrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, password));
                    // Balance arrives as a string and is parsed to a double, so "125.50" becomes
                    // 125.5.
                    user.setBalance(Double.parseDouble(object.getString("Balance")));
                    user.setPin("");
                    user.setCompid(object.getString("CompID"));
                    user.setDistcompid(object.getString("DIST_CompID"));
                    SQLiteFetcher fetcher = new SQLiteFetcher(activity);
                    // Truncating first means that after a login the table holds just this user,
                    // which is what the row count in onCreate checks on the next launch.
                    fetcher.truncateUser();
                    fetcher.insertUser(user);
                    openDashboard();
                } catch (JSONException e) {
                    Log.e(TAG, response);
                    // The trimmed raw reply is used as the message text.
                    Utils.displayDialog(activity, "Error", response.trim());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialog.dismiss();
                Utils.volleyError(activity, error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, TAG);
    }

    private void openDashboard() {
        startActivity(new Intent(activity, DashboardScreen.class));
        // finish takes the login screen off the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }
}
