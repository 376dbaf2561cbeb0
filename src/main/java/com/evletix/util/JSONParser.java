/*
 * Turns JSON text from server responses into lists of entity objects, with one static method per
 * response shape. Nearly every method builds a JSONArray from the raw string, copies each
 * element's keys onto a new entity through its setters, and appends it in array order. Each method
 * catches its own parsing errors and prints them. A JSONException at one element ends the loop,
 * and the caller gets the items added before it, possibly an empty list. The methods share no
 * state, and the class holds only one constant.
 */
package com.evletix.util;

import android.content.Context;

import com.evletix.entity.ELCoupon;
import com.evletix.entity.ELDTHBuyOperator;
import com.evletix.entity.ELDTHBuyOperatorType;
import com.evletix.entity.ELDTHBuyPack;
import com.evletix.entity.ELDTHBuyTransaction;
import com.evletix.entity.ELFavourite;
import com.evletix.entity.ELGiftCard;
import com.evletix.entity.ELImageSlider;
import com.evletix.entity.ELInstruction;
import com.evletix.entity.ELNotification;
import com.evletix.entity.ELOffer;
import com.evletix.entity.ELOperator;
import com.evletix.entity.ELPlan;
import com.evletix.entity.ELTransaction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	@SuppressWarnings("unused")
	private static final String TAG= JSONParser.class.getName();
	
	/**
	 * Every key is read with getString, so an element missing any of the nine keys throws
	 * JSONException and ends the loop. The caller then gets only the offers before that element.
	 */
	public static ArrayList<ELOffer> parseOfferList(String rawJSONStr){
		ArrayList<ELOffer> offers= new ArrayList<ELOffer>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELOffer offer= new ELOffer();
				offer.setOfferId(obj.getString("CompanyCouponID"));
				offer.setDiscountText(obj.getString("DiscountText"));
				offer.setLogoUrl(obj.getString("LogoURL"));
				offer.setOfferUrl(obj.getString("ImageURL"));
				offer.setCompanyName(obj.getString("CompanyName"));	
				// Validity is parsed as a double and cast to int, which truncates toward zero, so
				// "30.0" becomes "30" and "7.9" becomes "7". A non-numeric value throws
				// NumberFormatException, which is not a JSONException, so it is not caught here
				// and leaves the method.
				offer.setValidity(Integer.toString((int)Double.parseDouble(obj.getString("Validity"))));
				offer.setDiscountValue(obj.getString("DiscountValue"));
				offer.setGiftCardCompanyID(obj.getString("GiftCardCompanyID"));
				offer.setVendorID(obj.getString("VendorID"));
				offers.add(offer);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return offers;		
	}
	
	/**
	 * Uses the same element mapping as parseOfferList, without the gift card and vendor IDs and
	 * with the IsActive flag and Terms text. Validity is truncated the same way.
	 */
	public static ArrayList<ELOffer> parseOfferDetails(String rawJSONStr){
		ArrayList<ELOffer> offers= new ArrayList<ELOffer>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELOffer offer= new ELOffer();
				offer.setOfferId(obj.getString("CompanyCouponID"));
				offer.setDiscountText(obj.getString("DiscountText"));
				offer.setLogoUrl(obj.getString("LogoURL"));
				offer.setOfferUrl(obj.getString("ImageURL"));
				offer.setCompanyName(obj.getString("CompanyName"));
				offer.setValidity(Integer.toString((int)Double.parseDouble(obj.getString("Validity"))));
				offer.setDiscountValue(obj.getString("DiscountValue"));				
				// getBoolean throws JSONException for a value it cannot read as a boolean, which
				// ends the loop like a missing key.
				offer.setActive(obj.getBoolean("IsActive"));
				offer.setTerms(obj.getString("Terms"));
				offers.add(offer);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return offers;		
	}
	/**
	 * Adds CouponAmount and Quantity to the detail fields. Both are kept as text, and getString
	 * gives numeric JSON values in their string form.
	 */
	public static ArrayList<ELOffer> parseOfferDenominations(String rawJSONStr){
		ArrayList<ELOffer> offers= new ArrayList<ELOffer>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELOffer offer= new ELOffer();
				offer.setOfferId(obj.getString("CompanyCouponID"));
				offer.setLogoUrl(obj.getString("LogoURL"));
				offer.setOfferUrl(obj.getString("ImageURL"));
				offer.setCompanyName(obj.getString("CompanyName"));
				offer.setValidity(Integer.toString((int)Double.parseDouble(obj.getString("Validity"))));
				offer.setDiscountText(obj.getString("DiscountText"));
				offer.setDiscountValue(obj.getString("DiscountValue"));				
				offer.setActive(obj.getBoolean("IsActive"));
				offer.setCouponAmount(obj.getString("CouponAmount"));
				offer.setQuantity(obj.getString("Quantity"));
				offers.add(offer);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return offers;		
	}
	
	
	
	
	/**
	 * Reads one object rather than an array and returns its "success" value as text. If the input
	 * is not a JSON object or lacks "success", the exception is caught and the default "0" is
	 * returned, so a parse failure looks the same as a server-sent 0.
	 */
	public static String parseGiftCard(String rawJsonStr){
		String giftRes="0";
		try {
			JSONObject jObj= new JSONObject(rawJsonStr);
			giftRes=jObj.getString("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return giftRes;
	}
	
	/**
	 * Every key is read with optString, so a missing key gives an empty string instead of ending
	 * the loop. Only an unparseable array or an element that is not an object stops parsing.
	 */
	public static ArrayList<ELInstruction> parseInstructions(String rawJSONStr){
		ArrayList<ELInstruction> instructions= new ArrayList<ELInstruction>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELInstruction ins= new ELInstruction();
				ins.setInstructionID(obj.optString("InstructionID"));
				ins.setInstructions(obj.optString("Instructions"));
				ins.setPrintOrder(obj.optString("PrintOrder"));
				ins.setCompanyCouponID(obj.optString("CompanyCouponID"));
				ins.setImageURL(obj.optString("ImageURL"));
				ins.setLogoURL(obj.optString("LogoURL"));
				instructions.add(ins);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return instructions;
	}
	
	public static ArrayList<ELGiftCard> parseMyGiftCard(String rawJSONStr){
		ArrayList<ELGiftCard> giftList= new ArrayList<ELGiftCard>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELGiftCard giftCard= new ELGiftCard();
				giftCard.setGiftCardID(obj.getString("GiftCardID"));
				giftCard.setGiftCode(obj.getString("GiftCode"));
				giftCard.setGiftValue(obj.getString("GiftValue"));
				giftCard.setDiscountText(obj.getString("DiscountText"));
				giftCard.setLogoURL(obj.getString("LogoURL"));
				giftCard.setCouponID(obj.getString("CouponID"));
				// Pin is optional. When the key is absent or JSON null the setter is skipped, and
				// the card keeps its entity's default.
				if (obj.has("Pin") && !obj.isNull("Pin")) {
					giftCard.setGiftPIN(obj.getString("Pin"));
				}
				String rawExpDate=obj.getString("ExpiryDate");
				// The milliseconds are the text between the first "(" and the first ")", so
				// "X(1500)Y" gives "1500". If there is no ")", or it comes before the first "(",
				// substring throws StringIndexOutOfBoundsException, which is not caught here.
				String dateInMs= rawExpDate.substring(rawExpDate.indexOf("(")+1, rawExpDate.indexOf(")"));				
				giftCard.setExpiryDate(Utils.milliSecToDateTime(dateInMs, "dd MMM yyyy"));
				String rawCreateDate=obj.getString("CreateDate");
				String createDateInMs= rawCreateDate.substring(rawCreateDate.indexOf("(")+1, rawCreateDate.indexOf(")"));				
				// The creation date uses dashes, "dd-MMM-yyyy", while the expiry date above uses
				// spaces. Each is formatted from its own bracketed millisecond value.
				giftCard.setCreateDate(Utils.milliSecToDateTime(createDateInMs, "dd-MMM-yyyy"));
				giftList.add(giftCard);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return giftList;		
	}
	/**
	 * CouponValue and Amount are read with getDouble, so a value that cannot be read as a number
	 * ends the loop. The expiry date is cut from its brackets with the same substring rule as the
	 * gift card dates.
	 */
	public static ArrayList<ELCoupon> parseCouponList(String rawJSONStr){
		ArrayList<ELCoupon> couponList= new ArrayList<ELCoupon>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELCoupon coupon= new ELCoupon();
				coupon.setUserCouponsID(obj.getString("UserCouponsID"));
				coupon.setCouponCode(obj.getString("CouponCode"));
				coupon.setCouponValue(obj.getDouble("CouponValue"));
				coupon.setCouponDetails(obj.getString("CouponDetails"));
				String rawExpDate=obj.getString("ExpiryDate");
				String dateInMs= rawExpDate.substring(rawExpDate.indexOf("(")+1, rawExpDate.indexOf(")"));
				coupon.setExpiryDate(Utils.milliSecToDateTime(dateInMs, "dd MMM yyyy"));
				coupon.setAmount(obj.getDouble("Amount"));
				couponList.add(coupon);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return couponList;		
	}
	
	/**
	 * All five keys are required, and a missing one ends the loop with the operators read so far.
	 */
	public static ArrayList<ELOperator> parseOperatorList(String rawJSONStr){
		ArrayList<ELOperator> operators= new ArrayList<ELOperator>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELOperator operator= new ELOperator();
				operator.setOperatorID(obj.getString("OperatorID"));
				operator.setOperatorName(obj.getString("OperatorName"));
				operator.setImagePath(obj.getString("ImagePath"));
				operator.setOperatorType(obj.getString("OperatorType"));
				operator.setShortCode(obj.getString("ShortCode"));
				operators.add(operator);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return operators;		
	}
	
	/**
	 * Validity and PlanAmount go through getInt, which drops any fraction, so 99.5 becomes 99.
	 * TalkTimeAmount goes through getDouble and keeps its fraction.
	 */
	public static ArrayList<ELPlan> parsePlanList(String rawJSONStr){
		ArrayList<ELPlan> plans= new ArrayList<ELPlan>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELPlan plan= new ELPlan();
				plan.setPlanTypeID(obj.getString("PlanTypeID"));
				plan.setPlanType(obj.getString("PlanType"));
				plan.setServiceType(obj.getString("ServiceType"));
				plan.setPlanDetails(obj.getString("PlanDetails"));
				plan.setValidity(obj.getInt("Validity"));
				plan.setPlanAmount(obj.getInt("PlanAmount"));
				plan.setSpecial(obj.getBoolean("IsSpecial"));
				plan.setShortCode(obj.getString("ShortCode"));
				plan.setTalkTimeAmount(obj.getDouble("TalkTimeAmount"));
				plans.add(plan);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return plans;		
	}
	
	/**
	 * These keys contain spaces and must match the server's spelling exactly, because JSONObject
	 * lookups are case-sensitive. The ID key here is "Transaction ID", while
	 * parseDTHBuyTransactionHistory reads "Transaction Id".
	 */
	public static ArrayList<ELTransaction> parseTransactionHistory(String rawJSONStr){
		ArrayList<ELTransaction> transactions= new ArrayList<ELTransaction>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELTransaction trans= new ELTransaction();				
				trans.setTransactionID(obj.getString("Transaction ID"));
				// The recharge date is stored as the raw string. Unlike the gift card and coupon
				// dates, it is not cut from brackets or reformatted.
				trans.setTransactionDate(obj.getString("Recharge Date"));
				trans.setMobileNo(obj.getString("Number"));
				trans.setPlanAmount(obj.getInt("Recharge Amt"));
				trans.setOperatorName(obj.getString("Operator Name"));
				trans.setStatus(obj.getString("Status"));
				transactions.add(trans);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return transactions;		
	}
	
	/**
	 * The server's PlanAmount key fills the favourite's amount. PlanAmount and RechargeCount must
	 * both be readable as integers, or the loop ends at that element.
	 */
	public static ArrayList<ELFavourite> parseFavouriteList(String rawJSONStr){
		ArrayList<ELFavourite> favs= new ArrayList<ELFavourite>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELFavourite fav= new ELFavourite();				
				fav.setOperatorID(obj.getString("OperatorID"));
				fav.setOperatorName(obj.getString("OperatorName"));
				fav.setCustomerID(obj.getString("CustomerID"));
				fav.setMobileNo(obj.getString("MobileNo"));
				fav.setCircle(obj.getString("Circle"));
				fav.setAmount(obj.getInt("PlanAmount"));
				fav.setRechargeCount(obj.getInt("RechargeCount"));
				fav.setOperatorType(obj.getString("OperatorType"));
				favs.add(fav);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return favs;		
	}
	/**
	 * Operator types are attached only when "Operatortypes" holds a non-empty array. Otherwise the
	 * setter is not called.
	 */
	public static ArrayList<ELDTHBuyOperator> parseDTHBuyOperatorsList(String rawJSONStr) { 
		// The operator name is optional and optString gives "" when it is missing. operatorlogo is
		// read with getString, so a missing logo ends the whole loop, not just this operator.
		ArrayList<ELDTHBuyOperator> list= new ArrayList<ELDTHBuyOperator>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELDTHBuyOperator op= new ELDTHBuyOperator();								
				op.setOperatorName(obj.optString("sOperatorName"));
				op.setOperatorLogoUrl(obj.getString("operatorlogo"));
				// If Operatortypes is present but not an array, getJSONArray throws, and parsing
				// stops at this operator. Fields inside each type use optString, so missing type
				// keys become "".
				if (obj.has("Operatortypes") && !obj.isNull("Operatortypes")) {
					ArrayList<ELDTHBuyOperatorType> ops= new ArrayList<ELDTHBuyOperatorType>();
					JSONArray jArrayOpType= obj.getJSONArray("Operatortypes");
					if(jArrayOpType.length()>0){
						for(int k=0; k<jArrayOpType.length(); k++){
							JSONObject objOp= jArrayOpType.getJSONObject(k);
							ELDTHBuyOperatorType opType= new ELDTHBuyOperatorType();
							opType.setOperatorTypeMDID(objOp.optString("sMDID"));
							opType.setOperatorTypePlan(objOp.optString("sOptype"));
							opType.setOperatorTypeKeyword(objOp.optString("sOpKeyword"));
							ops.add(opType);
						}
						op.setOperatorTypes(ops);
					}
				}
				
				list.add(op);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Items are returned in array order. PrintOrder is parsed but not used for sorting here, and
	 * items with IsActive false are kept in the list.
	 */
	public static ArrayList<ELImageSlider> parseSlider(String rawJSONStr){
		ArrayList<ELImageSlider> slider= new ArrayList<ELImageSlider>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELImageSlider sliderItem= new ELImageSlider();
				sliderItem.setSliderImageID(obj.getString("SliderImageID"));
				sliderItem.setSliderImageURL(obj.getString("SliderImageURL"));
				sliderItem.setActive(obj.getBoolean("IsActive"));
				sliderItem.setPrintOrder(obj.getInt("PrintOrder"));
				slider.add(sliderItem);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return slider;
	}

	/**
	 * Expects an object that wraps the list under "Collectiondata". A null string, a missing key
	 * or an empty array all give an empty list. Each field is set only when present and not JSON
	 * null. Catching Exception rather than JSONException means any runtime failure also returns
	 * the items parsed so far.
	 */
	public static ArrayList<ELNotification> parseNotificationData(String jsonStrVal,Context context) {
		ArrayList<ELNotification> notificationData = new ArrayList<ELNotification>();
		JSONObject collectionObj;
		if (jsonStrVal != null) {
			try {
				collectionObj = new JSONObject(jsonStrVal);
				if (collectionObj.has("Collectiondata")) {
					JSONArray jsonArray = collectionObj.getJSONArray("Collectiondata");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ELNotification noti = new ELNotification();
							if (jsonObject.has("NoteDate") && !jsonObject.isNull("NoteDate")) {
								noti.setNoteDate(jsonObject.getString("NoteDate"));
							}
							if (jsonObject.has("NotificationTitle") && !jsonObject.isNull("NotificationTitle")) {
                                noti.setNotificationTitle(jsonObject.getString("NotificationTitle"));
							}
							if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
								noti.setDescription(jsonObject.getString("Description"));
							}
							if (jsonObject.has("ImageUrl") && !jsonObject.isNull("ImageUrl")) {
								noti.setImageUrl(jsonObject.getString("ImageUrl"));
							}
							notificationData.add(noti);

						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return notificationData;
	}

	/**
	 * Every field uses optString, so missing keys become "".
	 */
	public static ArrayList<ELDTHBuyPack> parseDTHBuyPacks(String rawJSONStr) { 
		ArrayList<ELDTHBuyPack> list= new ArrayList<ELDTHBuyPack>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELDTHBuyPack pack= new ELDTHBuyPack();								
				pack.setDTHPackID(obj.optString("DTHPackID"));
				pack.setDTHPackName(obj.optString("PackName"));
				pack.setDTHPackRate(obj.optString("DTHPackRate"));
				pack.setDTHRateID(obj.optString("DTHRateID"));
				pack.setDuration(obj.optString("Yearly"));
				pack.setHDChannel(obj.optString("hd_chanel"));
				pack.setSDChannel(obj.optString("sd_chanel"));
				pack.setMDID(obj.optString("MDID"));
				// This second setDuration call runs last, so the pack keeps the "duration" value
				// in place of the "Yearly" value set above. When "duration" is absent, the pack's
				// duration is "".
				pack.setDuration(obj.optString("duration"));
				pack.setMRP(obj.optString("MRP"));
				list.add(pack);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Every field but Recharge Amt uses optString. getInt makes the amount the one required field,
	 * so a missing or non-numeric amount ends the loop. The status comes from the "Activation
	 * Status" key.
	 */
	public static ArrayList<ELDTHBuyTransaction> parseDTHBuyTransactionHistory(String rawJSONStr) {
		ArrayList<ELDTHBuyTransaction> list= new ArrayList<ELDTHBuyTransaction>();
		try {
			JSONArray jArray= new JSONArray(rawJSONStr);			
			int arrayLen= jArray.length();			
			for(int i=0; i<arrayLen; i++){				
				JSONObject obj= jArray.getJSONObject(i);
				ELDTHBuyTransaction trans= new ELDTHBuyTransaction();				
				trans.setTransactionID(obj.optString("Transaction Id"));
				trans.setTransactionDate(obj.optString("Recharge Date"));				
				trans.setUNumber(obj.optString("Number"));
				trans.setPlanAmount(obj.getInt("Recharge Amt"));
				trans.setOperatorName(obj.optString("Operator Name"));
				trans.setStatus(obj.optString("Activation Status"));
				trans.setSubscriberID(obj.optString("SubscriberID"));
				list.add(trans);
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
}
