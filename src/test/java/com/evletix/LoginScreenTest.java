/*
 * Drives the login screen through Robolectric against the stub back end. Each test types a user ID
 * and password, clicks login, then idles the main looper until the activity finishes or a dialog
 * appears. A good login is checked three ways: the started dashboard intent, the user row the
 * screen wrote to SQLite, and the password read back through CipherUtils. A bad login is checked
 * by the dialog text and by the absence of any stored user.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.evletix.activity.DashboardScreen;
import com.evletix.activity.LoginScreen;
import com.evletix.db.SQLiteFetcher;
import com.evletix.db.SQLiteHelper;
import com.evletix.entity.ELUser;
import com.welterex.vkvclick.aeps.utility.CipherUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginScreenTest extends StandInTest {

    /**
     * setup() runs the lifecycle so the views exist before text is typed. The click may start
     * network work, so callers must idle before asserting on its outcome.
     */
    private LoginScreen login(String userId, String password) {
        LoginScreen activity = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUserID)).setText(userId);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /**
     * Returns null until an alert dialog has been shown, so idleUntil can poll this as its
     * condition.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void goodPasswordStoresTheAgentAndOpensTheDashboard() throws Exception {
        LoginScreen activity = login("demo", "Demo1234");
        // The screen finishing is the sign that the server's answer has been handled and the
        // dashboard started.
        idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardScreen.class.getName(), next.getComponent().getClassName());
        ELUser user = new SQLiteFetcher(activity).getUserDetails();
        assertEquals("demo", user.getUsername());
        assertEquals("Demo1234", CipherUtils.decrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, user.getPassword()));
        assertEquals(950.0, user.getBalance(), 0.001);
        assertEquals("1001", user.getCompid());
        assertEquals("501", user.getDistcompid());

        // A fresh login screen goes straight to the dashboard once a user row exists, so this
        // proves the row outlives the first activity.
        LoginScreen again = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(DashboardScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("demo", "wrong");
        idleUntil(() -> dialogMessage() != null);
        assertEquals("Invalid Details", dialogMessage());
        // getUserDetails still returns an object here, and a null username on it means no agent
        // row was written.
        assertNull(new SQLiteFetcher(RuntimeEnvironment.getApplication()).getUserDetails().getUsername());
    }

    @Test
    public void databaseLeftAtAnOlderOrNewerVersionStillStoresTheAgent() throws Exception {
        // Each pass forces the stored schema version, clears the user table and logs in again, so
        // the helper must cope with both versions when the screen next opens the database.
        for (int version : new int[] {10, 12}) {
            SQLiteDatabase db = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDB();
            db.setVersion(version);
            db.close();
            new SQLiteFetcher(RuntimeEnvironment.getApplication()).truncateUser();
            LoginScreen activity = login("demo", "Demo1234");
            idleUntil(activity::isFinishing);
            assertEquals("demo", new SQLiteFetcher(activity).getUserDetails().getUsername());
        }
    }

    @Test
    public void emptyFieldShowsTheErrorDialog() {
        // No idling is needed because the empty-password check shows its dialog synchronously
        // inside the click.
        login("demo", "");
        assertEquals("Please Enter Password", dialogMessage());
    }
}
