package com.evletix.util;

/**
 * Request codes of the runtime permission requests.
 */
public class Constants {

    /**
     * The codes must all differ, because a permission result is matched to its request by this
     * number.
     */
    public static final int REQUEST_READ_CONTACTS = 101;
    public static final int REQUEST_READ_PHONE_STATE = 102;
    public static final int REQUEST_FINE_LOCATION = 103;
    public static final int REQUEST_READ_SMS = 104;
}
