/*
 * Loads the notification list with one GET request to a fixed URL that carries no user parameters,
 * and shows the parsed result in a RecyclerView. A progress dialog covers the request, and either
 * callback closes it. With no connection an error dialog appears instead and the list stays empty.
 */
package com.evletix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evletix.R;
import com.evletix.adapter.NotificationAdapter;
import com.evletix.api.ApiFunctions;
import com.evletix.ui.CustomProgressDialog;
import com.evletix.util.AppController;
import com.evletix.util.Connectivity;
import com.evletix.util.JSONParser;
import com.evletix.util.Utils;

/**
 * Lists the company's notifications.
 */
public class NotificationScreen extends AppCompatActivity {

    private static final String TAG = NotificationScreen.class.getSimpleName();
    private Activity activity;
    private RecyclerView rvNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);
        activity = this;
        rvNotifications = findViewById(R.id.rvNotifications);
        // The layout manager is set before the request, so the adapter set in the callback can be
        // laid out at once.
        rvNotifications.setLayoutManager(new LinearLayoutManager(activity));
        getNotifications();
    }

    /**
     * Called only from onCreate; nothing on this screen reloads the list later.
     */
    private void getNotifications() {
        if (Connectivity.isConnected(activity)) {
            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, R.style.TranslucentTheme);
            customProgressDialog.show();
            StringRequest request = new StringRequest(Request.Method.GET, ApiFunctions.NOTIFICATION_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    customProgressDialog.dismiss();
                    // Each response replaces any earlier adapter. The parser is given the activity
                    // as well as the response.
                    rvNotifications.setAdapter(new NotificationAdapter(activity, JSONParser.parseNotificationData(response, activity)));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    customProgressDialog.dismiss();
                    Utils.volleyError(activity, error);
                }
            });
            AppController.getInstance().addToRequestQueue(request, TAG);
        } else {
            Utils.displayDialog(activity, "Error", getResources().getString(R.string.no_internet));
        }
    }
}
