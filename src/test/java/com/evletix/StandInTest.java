package com.evletix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evletix.db.SQLiteFetcher;
import com.evletix.entity.ELUser;
import com.evletix.util.PreferencesUtil;
import com.welterex.vkvclick.aeps.utility.CipherUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs a test class against the stand-in back end, which it starts afresh for the class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    @BeforeClass
    public static void startServer() {
        // Started once per class, so all tests in a class share the server's state.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Stores an agent as the login screen does, with its address already saved. */
    protected static void signIn(String userId, String password, String compId) {
        ELUser user = new ELUser();
        user.setUsername(userId);
        // Encrypted with the same build keys the login screen uses, so the app can decrypt it for
        // its requests.
        user.setPassword(CipherUtils.encrypt(BuildConfig.VKVClick_Enc_Key, BuildConfig.VKVClick_Vector_Key, password));
        user.setBalance(0);
        user.setPin("");
        user.setCompid(compId);
        user.setDistcompid("");
        new SQLiteFetcher(RuntimeEnvironment.getApplication()).insertUser(user);
        new PreferencesUtil(RuntimeEnvironment.getApplication()).putAddressSaved(true);
    }

    /** Runs the main looper until the condition holds: Volley's answers arrive there. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time because Volley's network threads run on real time, not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs whatever has been posted so far; answers posted from network threads arrive
            // between passes, hence the loop.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the screen");
            }
            // A short sleep gives the network threads time to work without spinning.
            Thread.sleep(20);
        }
    }
}
