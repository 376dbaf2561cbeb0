/*
 * Decides which of four callbacks to fire for a runtime permission. The choice depends on the
 * platform grant state, the rationale flag and a stored first-ask flag that checkPermission keeps
 * in PreferencesUtil.
 */
package com.evletix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {

    public interface PermissionAskListener {
        void onNeedPermission();
        void onPermissionPreviouslyDenied();
        void onPermissionDisabled();
        void onPermissionGranted();
    }

    /**
     * True from API 23 upward, where permissions are granted at runtime; on earlier versions every
     * permission counts as granted.
     */
    public static boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    private static boolean shouldAskPermission(Context context, String permission){
        if (shouldAskPermission()) {
            int permissionResult = ActivityCompat.checkSelfPermission(context, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * context must be an Activity, because it is cast to one for the rationale check.
     */
    public static void checkPermission(final Context context, final String permission, final PermissionAskListener listener){

        // Constructing PreferencesUtil fills its static pref and editor, which the static calls
        // below need.
        new PreferencesUtil(context);
        /*If permission is not granted
        * */
        if(shouldAskPermission(context, permission)){
            /*If permission denied previously
            * */
            if ((ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission))) {
                listener.onPermissionPreviouslyDenied();
            } else {
                /*Permission previously disabled
                * */
                if(PreferencesUtil.getSharedPreferences().getBoolean(permission, true)){
                    PreferencesUtil.setPrefBooleanVal(permission, false);
                    listener.onNeedPermission();
                }else {
                    listener.onPermissionDisabled();
                }
            }
        }else {
            listener.onPermissionGranted();
        }
    }

}
