/*
 * Static helpers that keep no state between calls and that screens call directly. Most build and
 * show a dialog or toast on the given context at once, so they need the main thread and a context
 * that can show a dialog. Volley failures are reduced to two user messages, and the other helpers
 * wrap settings, telephony, package-manager, clipboard and date APIs.
 */
package com.evletix.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evletix.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    public static void displayDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * NoConnectionError and TimeoutError both count as connectivity problems and get the
     * no_internet text; any other VolleyError, such as an HTTP error status, gets server_error.
     */
    public static void volleyError(Context context, VolleyError error) {
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            displayDialog(context, "Error", context.getString(R.string.no_internet));
        } else {
            displayDialog(context, "Error", context.getString(R.string.server_error));
        }
    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to close the keyboard against, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Explains a permission that was turned off for good, and offers the app's settings page.
     */
    public static void openPermissionExplainDialog(final Activity activity, int iconId, String message) {
        new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setTitle("Permission Required")
                .setMessage(message)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's
                        // own details page, where the user can turn the permission back on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The IMEI needs READ_PHONE_STATE; where the system keeps it from apps, the device's Android ID
     * stands for it.
     */
    public static String getDeviceIMEI(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without READ_PHONE_STATE and returns null on a
            // device without telephony; both cases fall through to the Android ID below.
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Opens the money transfer app with the session it needs, or its store page when it is not
     * installed.
     */
    public static void openPaisaNikalApp(Context context, String appName, String packageName,
                                         String token, String contactNo, String agentCode, String ts) {
        // getLaunchIntentForPackage returns null when no installed package of that name has a
        // launcher activity, and that is the case treated here as not installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.putExtra("token", token);
            intent.putExtra("contactNo", contactNo);
            intent.putExtra("agentCode", agentCode);
            intent.putExtra("ts", ts);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Please install " + appName, Toast.LENGTH_LONG).show();
            // The market: URI is handled by the installed store app; FLAG_ACTIVITY_NEW_TASK lets
            // this start from a context that is not an activity.
            Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(market);
        }
    }

    public static void setBackground(Context context, int drawableId, View view) {
        view.setBackground(context.getResources().getDrawable(drawableId));
    }

    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "Code" only describes the clip to the system; the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("Code", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static String milliSecToDateTime(String milliSeconds, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        // milliSeconds must hold a decimal long or parseLong throws NumberFormatException.
        // Formatting uses the device's default time zone with English names, so "0" with
        // "dd/MM/yyyy" gives 01/01/1970 on a device set to UTC.
        return formatter.format(new Date(Long.parseLong(milliSeconds)));
    }
}
