/*
 * Holds one gift card's identifiers, code, value, PIN, dates, discount text, logo address and
 * owning user id, all as private strings behind getters and setters.
 */
package com.evletix.entity;

public class ELGiftCard {

    private String GiftCardID;
    private String GiftCode;
    /**
     * The value and both dates are text; nothing here parses them or checks that the expiry comes
     * after the create date.
     */
    private String GiftValue;
    private String ExpiryDate;
    /**
     * The only field given a starting value: the PIN reads as "" when never set, while every other
     * field here reads as null. Callers checking for a missing PIN should therefore test for the
     * empty string, and also for null if setGiftPIN may be handed null.
     */
    private String GiftPIN = "";
    private String CreateDate;
    private String CouponID;
    private String DiscountText;

    private String LogoURL;
    private String UserID;

    public String getDiscountText() {
        return DiscountText;
    }

    public void setDiscountText(String discountText) {
        DiscountText = discountText;
    }

    public String getGiftCode() {
        return GiftCode;
    }

    public void setGiftCode(String giftCode) {
        GiftCode = giftCode;
    }


    public String getGiftValue() {
        return GiftValue;
    }

    public void setGiftValue(String giftValue) {
        GiftValue = giftValue;
    }


    public String getGiftCardID() {
        return GiftCardID;
    }

    public void setGiftCardID(String giftCardID) {
        GiftCardID = giftCardID;
    }


    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }


    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String logoURL) {
        LogoURL = logoURL;
    }

    public String getGiftPIN() {
        return GiftPIN;
    }

    public void setGiftPIN(String giftPIN) {
        GiftPIN = giftPIN;
    }

    public String getCouponID() {
        return CouponID;
    }

    public void setCouponID(String couponID) {
        CouponID = couponID;
    }

}
