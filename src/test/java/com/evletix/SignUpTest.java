/*
 * Tests the mobile tab of the sign-up screen, opened from the login screen's sign-up link with
 * READ_SMS already granted. sendOtp types a number, taps Send OTP, and waits until the stub server
 * has recorded exactly one SMS to that number. Tests then drive the resend countdown by advancing
 * the main looper's clock. The incoming-SMS path is exercised by broadcasting an SMS_RECEIVED
 * intent whose PDU is built by hand from the text.
 */
package com.evletix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.activity.LoginScreen;
import com.evletix.activity.SignUpScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

public class SignUpTest extends StandInTest {

    /**
     * The controller is kept so a test can drive the screen through pause, stop and destroy.
     */
    private ActivityController<SignUpScreen> screen;
    private SignUpScreen activity;
    private View page;

    /** Opens the sign-up screen from the login screen, on its mobile tab. */
    @Before
    public void openSignUp() {
        // The permission is granted before the screen is built, so it can read the incoming SMS
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.tvSignUp).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpScreen.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(SignUpScreen.class, started).setup();
        activity = screen.get();
        // The page at position 0 of the sign-up ViewPager is the mobile tab.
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
        // The OTP is sent over the network, so the test waits until the server's gateway has
        // recorded a message to this number.
        idleUntil(() -> !StubServer.messagesTo(number).isEmpty());
        List<String> sms = StubServer.messagesTo(number);
        assertEquals(1, sms.size());
        return sms.get(0);
    }

    @Test
    public void onlyAValidNumberShowsSendOtp() {
        view(R.id.etMobileNo).setText("1234567890");
        // The check runs as the text changes. A ten-digit number that fails validation shows a
        // toast and keeps Send OTP hidden.
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, view(R.id.tvSendOTP).getVisibility());

        view(R.id.etMobileNo).setText("9876543210");
        assertEquals(View.VISIBLE, view(R.id.tvSendOTP).getVisibility());
    }

    @Test
    public void sendOtpTextsTheNumberAndTimesOutToResend() throws Exception {
        String sms = sendOtp("9876543210");
        // The SMS holds exactly one run of six digits, the code, with no other digits around it.
        assertTrue(sms, sms.matches("\\D*\\d{6}\\D*"));
        assertFalse(view(R.id.tvSendOTP).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 seconds the timer reads 00:50, so the countdown starts at 60 seconds. 51 more
        // seconds, 61 in all, take it past zero.
        assertEquals("00:50", view(R.id.tvTimer).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("00:00", view(R.id.tvTimer).getText().toString());
        assertEquals("Resend OTP", view(R.id.tvSendOTP).getText().toString());
        assertTrue(view(R.id.tvSendOTP).isEnabled());
    }

    @Test
    public void leavingTheScreenStopsTheCountdown() throws Exception {
        sendOtp("9876543211");
        screen.pause().stop().destroy();
        // Advancing past the full minute after destroy leaves Send OTP disabled, which shows the
        // countdown was stopped rather than finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(view(R.id.tvSendOTP).isEnabled());
    }

    @Test
    public void receivedOtpIsVerified() throws Exception {
        String sms = sendOtp("9123456780");

        receive("Your balance is 250");
        // A message without the code is ignored silently, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Swapping the six digits for zeros keeps the text's shape but makes the code wrong.
        receive(sms.replaceAll("\\d{6}", "000000"));
        assertEquals("Invalid activation code", ShadowToast.getTextOfLatestToast());

        receive(sms);
        // Removing every non-digit from the SMS leaves just the six-digit code, which the screen
        // copies into the OTP field.
        assertEquals(sms.replaceAll("\\D", ""), view(R.id.etOTP).getText().toString());
        assertEquals("Verification done successfully", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's part: the platform's broadcast of an incoming SMS with this text. */
    private void receive(String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("919000000000", text)}).putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling the looper runs the registered receiver so the toasts can be checked straight
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 3GPP SMS-DELIVER PDU from an international number, the text in the GSM 7-bit alphabet. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);    // no service centre address
        pdu.write(0x04);    // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        // This is the type-of-address byte for an international number.
        pdu.write(0x91);
        // Digits are stored as swapped pairs of semi-octets, with an odd count padded by F. For
        // example, "12345" becomes "12345F" and then the bytes 0x21, 0x43 and 0xF5.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);    // protocol identifier
        pdu.write(0x00);    // data coding: GSM 7-bit
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00});    // 12 Dec 2026 10:00:00 +0
        // The user data length counts characters (septets), not bytes.
        pdu.write(text.length());
        // Each character uses seven bits, so n characters need ceil(7n/8) bytes. For example, 8
        // characters take 7 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Each character's code is taken as its septet. The low bits go into the byte where
            // its bit offset falls, shifted by that offset.
            packed[bit / 8] |= (byte) (text.charAt(i) << (bit % 8));
            // When the offset within the byte is 2 or more, the seven bits spill over the byte
            // boundary. The remaining high bits then go into the next byte. For example, character
            // 1 starts at bit 7: one bit lands in byte 0 and six bits in byte 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        pdu.writeBytes(packed);
        return pdu.toByteArray();
    }
}
