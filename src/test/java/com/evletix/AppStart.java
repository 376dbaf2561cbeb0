/*
 * Launches the app's launcher activity under Robolectric, signs in through its login form when a
 * user is given, then idles the main looper for a few seconds and prints the text of the screen it
 * ends on. start() looks up the launcher through the package manager, drives the login views, and
 * follows the activity the login started. It then passes that activity's decor view to print,
 * which walks the view tree depth-first.
 */
package com.evletix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command, not a test: launches the launcher activity under Robolectric with
 * the stand-in back end running, signs in when -Dstart.user and -Dstart.password are given, and
 * prints the text of each visible view of the screen it ends on.
 */
public class AppStart extends StandInTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names the launcher only by class name, so the class is loaded and
        // narrowed with asSubclass, which throws ClassCastException for a class that is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        String user = System.getProperty("start.user");
        if (user != null) {
            ((EditText) activity.findViewById(R.id.etUserID)).setText(user);
            ((EditText) activity.findViewById(R.id.etPassword)).setText(System.getProperty("start.password", ""));
            activity.findViewById(R.id.btnLogin).performClick();
            final Activity login = activity;
            // The wait ends when the login either finishes its activity or raises an alert dialog,
            // for example on a refused password.
            idleUntil(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Null means the login started nothing, so the login activity stays the one printed.
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        // Idling the main looper every 50 ms for three seconds lets content that arrives
        // asynchronously reach the screen before it is printed.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // An empty view prints its hint in square brackets, so blank input fields still show;
            // a view with neither text nor hint prints nothing.
            if (text.length() > 0) {
                System.out.println(text);
            } else if (hint != null) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
