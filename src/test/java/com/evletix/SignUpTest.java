package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.activity.LoginScreen;
import com.evletix.activity.SignUpScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

public class SignUpTest extends StandInTest {

    private SignUpScreen activity;
    private View page;

    /** Opens the sign-up screen from the login screen, on its mobile tab. */
    @Before
    public void openSignUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.tvSignUp).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpScreen.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(SignUpScreen.class, started).setup().get();
        page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPagerSignUpTabs + ":0").getView();
    }

    private TextView view(int id) {
        return (TextView) page.findViewById(id);
    }

    /** Types the number, sends the OTP and waits for the gateway to keep the SMS; returns its text. */
    private String sendOtp(String number) throws Exception {
        view(R.id.etMobileNo).setText(number);
        view(R.id.tvSendOTP).performClick();
        idleUntil(() -> !StubServer.messagesTo(number).isEmpty());
        List<String> sms = StubServer.messagesTo(number);
        assertEquals(1, sms.size());
        return sms.get(0);
    }

    @Test
    public void onlyAValidNumberShowsSendOtp() {
        view(R.id.etMobileNo).setText("1234567890");
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, view(R.id.tvSendOTP).getVisibility());

        view(R.id.etMobileNo).setText("9876543210");
        assertEquals(View.VISIBLE, view(R.id.tvSendOTP).getVisibility());
    }

    @Test
    public void sendOtpTextsTheNumberAndTimesOutToResend() throws Exception {
        String sms = sendOtp("9876543210");
        assertTrue(sms, sms.matches("\\D*\\d{6}\\D*"));
        assertFalse(view(R.id.tvSendOTP).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:50", view(R.id.tvTimer).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("00:00", view(R.id.tvTimer).getText().toString());
        assertEquals("Resend OTP", view(R.id.tvSendOTP).getText().toString());
        assertTrue(view(R.id.tvSendOTP).isEnabled());
    }

    @Test
    public void receivedOtpIsVerified() throws Exception {
        String otp = sendOtp("9123456780").replaceAll("\\D", "");

        receive("000000");
        assertEquals("Invalid activation code", ShadowToast.getTextOfLatestToast());

        receive(otp);
        assertEquals(otp, view(R.id.etOTP).getText().toString());
        assertEquals("Verification done successfully", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's part: the SMS reader's broadcast with the OTP it found. */
    private void receive(String otp) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("VKVClickSMSReceiver").putExtra("otp", otp));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
