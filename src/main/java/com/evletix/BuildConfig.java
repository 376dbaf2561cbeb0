package com.evletix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evletix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "5.5";
  public static final String VKVClick_Enc_Key = "EvletixEncKey016";
  public static final String VKVClick_MerchantID_Key = "MERCHANT_ID_PLACEHOLDER";
  public static final String VKVClick_MerchantPass_Key = "MERCHANT_PASS_PLACEHOLDER";
  public static final String VKVClick_Vector_Key = "EvletixVector016";
}
