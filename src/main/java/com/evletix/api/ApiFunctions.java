/*
 * Holds the endpoint URLs the app calls, as static string fields. Most are built by appending a
 * page name and a query string to SERVER_URL, and each of those queries carries the same company
 * code parameter. A few point at a second host, either as full literals or through VKV_SERVER_URL.
 */
package com.evletix.api;

public class ApiFunctions {

    /**
     * Ends with a slash, so an appended page name needs none. For example, GetVersionURL resolves
     * to this base, then default.aspx, then the GetVersion=1 query with the company code.
     */
    private static final String SERVER_URL = "https://mobile-api.example/";

    /* Server Url */

    public static String GetVersionURL = SERVER_URL + "default.aspx?GetVersion=1&CompanyCode=B2BPay";
    /**
     * A full literal on the second host rather than a path under SERVER_URL.
     * TRANSACTION_STATUS_URL follows the same pattern, and neither carries a query string.
     */
    public static final String MOBILE_RECHARGE_URL = "https://recharge-portal.example/Services/RCHRecharge.aspx";
    public static final String PaisaNikalURL = SERVER_URL + "aeps.aspx?PaisaNikal=1&CompanyCode=B2BPay";
    public static final String FingPayURL = SERVER_URL + "aeps.aspx?FingPay=1&CompanyCode=B2BPay";
    public static final String GetLatLngURL = SERVER_URL + "aeps.aspx?GetlatLang=1&CompanyCode=B2BPay";
    public static String SaveLocationURL = SERVER_URL + "default.aspx?Location=1&CompanyCode=B2BPay";

    public static final String BookDTHService_URL = SERVER_URL + "DTHBuy.aspx?GetDTHCommision=1&CompanyCode=B2BPay";
    public static final String GetDTHPacks_URL = SERVER_URL + "DTHBuy.aspx?GetPacks=1&CompanyCode=B2BPay";
    public static final String GetDTHOperators_URL = SERVER_URL + "DTHBuy.aspx?GetOperators=1&CompanyCode=B2BPay";
    public static final String GET_DTHBUY_TRANSACTION_HISTORY_URL = SERVER_URL + "DTHBuy.aspx?TranHistory=1&CompanyCode=B2BPay";

    public static final String TRANSACTION_STATUS_URL = "https://recharge-portal.example/Services/RCHStatus.aspx";

    /**
     * Has no trailing slash, so each path appended to it begins with one.
     */
    private static final String VKV_SERVER_URL = "https://recharge-portal.example";

    public static final String VKV_LOGIN_URL = VKV_SERVER_URL + "/Services/RCHAuthorise.aspx";
    public static final String VKV_UPDATE_BALANCE_URL = VKV_SERVER_URL + "/Services/AgencyDetails.aspx";

    public static final String FILL_OPERATOR_URL = SERVER_URL + "recharge.aspx?OperatorList=1&CompanyCode=B2BPay";
    public static final String GET_TRANSACTION_HISTORY_URL = SERVER_URL + "recharge.aspx?TranHistory=1&CompanyCode=B2BPay";
    public static final String GET_FAVOURITES_URL = SERVER_URL + "recharge.aspx?Favourites=1&CompanyCode=B2BPay";
    public static final String IDENTIFY_OPERATOR = SERVER_URL + "recharge.aspx?IdentifyOpertor=1&CompanyCode=B2BPay";
    public static final String PLAN_LIST_URL = SERVER_URL + "recharge.aspx?PlanList=1&CompanyCode=B2BPay";
    public static final String GET_GIFTCARD_INSTRUCTIONS = SERVER_URL + "giftcard.aspx?GetInstructions=1&CompanyCode=B2BPay";
    public static final String GET_MONEYTRANSFER_URL = SERVER_URL + "MoneyTransfer.aspx?LoginURL=1&CompanyCode=B2BPay";
    /**
     * Built on SERVER_URL, not VKV_SERVER_URL, despite its prefix.
     */
    public static final String VKV_ADD_GIFTCARD_URL = SERVER_URL + "giftcard.aspx?CreategiftCard=1&CompanyCode=B2BPay";
    public static final String OFFERS_URL = SERVER_URL + "GiftCard.aspx?Offers=1&CompanyCode=B2BPay";
    public static final String OFFER_DETAILS_URL = SERVER_URL + "GiftCard.aspx?OfferDetails=1&CompanyCode=B2BPay";
    public static final String OFFER_DENOMINATIONS_URL = SERVER_URL + "GiftCard.aspx?OfferDenominations=1&CompanyCode=B2BPay";
    public static final String MyGiftCard_URL = SERVER_URL + "GiftCard.aspx?MyCoupons=1&CompanyCode=B2BPay";
    public static final String UpdateGCMURL = SERVER_URL + "default.aspx?GCM=1&CompanyCode=B2BPay";
    public static final String NOTIFICATION_URL = SERVER_URL + "default.aspx?GetNotifications=1&CompanyCode=B2BPay";
    public static final String SLIDER = SERVER_URL + "default.aspx?Slider=1&CompanyCode=B2BPay";
}
