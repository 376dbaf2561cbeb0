package com.evletix.util;

import android.util.Patterns;

/**
 * Checks of the values typed into the forms.
 */
public class Validator {

    /** A mobile number is ten digits, the first of them 6 to 9. */
    public static boolean validateMobile(String mobile) {
        // The whole string must match: 9876543210 passes, while 5876543210, +919876543210 and a
        // leading 0 all fail.
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }

    public static boolean IsEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
