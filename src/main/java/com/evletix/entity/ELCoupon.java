/*
 * Carries one coupon's code, details, expiry text and two Double amounts through plain getters and
 * setters, with no checks between fields.
 */
package com.evletix.entity;

public class ELCoupon {
	
	String UserCouponsID;
	String CouponCode;
	/**
	 * Boxed Double, so an unset value reads as null, and unboxing it into a double throws
	 * NullPointerException.
	 */
	Double CouponValue;
	String CouponDetails;
	/**
	 * The expiry is plain text; no date parsing happens here.
	 */
	String ExpiryDate;
	Double Amount;
	
	public String getUserCouponsID() {
		return UserCouponsID;
	}
	public void setUserCouponsID(String userCouponsID) {
		UserCouponsID = userCouponsID;
	}
	public String getCouponCode() {
		return CouponCode;
	}
	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}
	public Double getCouponValue() {
		return CouponValue;
	}
	public void setCouponValue(Double couponValue) {
		CouponValue = couponValue;
	}
	public String getCouponDetails() {
		return CouponDetails;
	}
	public void setCouponDetails(String couponDetails) {
		CouponDetails = couponDetails;
	}
	public String getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	public Double getAmount() {
		return Amount;
	}
	public void setAmount(Double amount) {
		Amount = amount;
	}

}
