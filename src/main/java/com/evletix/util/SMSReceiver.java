package com.evletix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads incoming SMS and hands the OTP of the app's own OTP text to the sign-up's mobile
 * verification, as the "VKVClickSMSReceiver" broadcast with the OTP in the String extra "otp".
 */
public class SMSReceiver extends BroadcastReceiver {

    // The text that FragmentSignUpMobileVerification sends
    private static final Pattern OTP_TEXT = Pattern.compile("Your OTP is (\\d+)");

    @Override
    public void onReceive(Context context, Intent intent) {

        // A long SMS arrives in several parts. Joining the bodies first lets the pattern match
        // even when it spans a part boundary.
        StringBuilder text = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            text.append(message.getMessageBody());
        }

        Matcher otp = OTP_TEXT.matcher(text);
        // find searches anywhere in the text, and only the first digits after "Your OTP is " are
        // sent. A text without that phrase sends no broadcast.
        if (otp.find()) {
            context.sendBroadcast(new Intent("VKVClickSMSReceiver").putExtra("otp", otp.group(1)));
        }
    }
}
