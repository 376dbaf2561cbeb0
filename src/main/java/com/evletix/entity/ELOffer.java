/*
 * Carries one offer together with instruction, gift card, vendor and quantity fields, so a single
 * object can hold offer, instruction and gift card data at once. Every field is text except the
 * two booleans, and no method does more than read or write one field.
 */
package com.evletix.entity;

public class ELOffer {

    /**
     * This first group of fields has package access, so classes in com.evletix.entity can read and
     * write them without the accessors; the fields from InstructionID on are private.
     */
    String OfferId;
    String OfferTitle;
    String OfferUrl;
    String LogoUrl;

    String CompanyName;
    String Validity;
    String DiscountText;
    String CouponAmount;
    String DiscountValue;
    String terms;
    /**
     * A field and a method can share the name isActive because Java keeps fields and methods in
     * separate namespaces; the bean property derived from isActive and setActive is active.
     */
    boolean isActive;
    /**
     * These three fields match ELInstruction's InstructionID, Instructions and PrintOrder in name
     * and type, so one offer can carry its instruction text directly.
     */
    private String InstructionID;
    private String Instructions;
    private String PrintOrder;
    /**
     * The gift card fields mirror names in ELGiftCard, except that the date there is CreateDate
     * rather than CreatedDate, and there is no PIN here.
     */
    private String GiftCardID;
    private String GiftCode;
    private String GiftValue;
    private String ExpiryDate;
    private String CreatedDate;
    private String GiftCardCompanyID;

    public String getOfferId() {
        return OfferId;
    }

    public void setOfferId(String OfferId) {
        this.OfferId = OfferId;
    }

    public String getOfferTitle() {
        return OfferTitle;
    }

    public void setOfferTitle(String OfferTitle) {
        this.OfferTitle = OfferTitle;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

    public String getOfferUrl() {
        return OfferUrl;
    }

    public void setOfferUrl(String OfferUrl) {
        this.OfferUrl = OfferUrl;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String Validity) {
        this.Validity = Validity;
    }

    public String getDiscountText() {
        return DiscountText;
    }

    public void setDiscountText(String DiscountText) {
        this.DiscountText = DiscountText;
    }

    public String getDiscountValue() {
        return DiscountValue;
    }

    public void setDiscountValue(String DiscountValue) {
        this.DiscountValue = DiscountValue;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getCouponAmount() {
        return CouponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        CouponAmount = couponAmount;
    }

    public String getGiftCardID() {
        return GiftCardID;
    }

    public void setGiftCardID(String giftCardID) {
        GiftCardID = giftCardID;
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

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getInstructionID() {
        return InstructionID;
    }

    public void setInstructionID(String instructionID) {
        InstructionID = instructionID;
    }

    public String getInstructions() {
        return Instructions;
    }

    public void setInstructions(String instructions) {
        Instructions = instructions;
    }

    public String getPrintOrder() {
        return PrintOrder;
    }

    public void setPrintOrder(String printOrder) {
        PrintOrder = printOrder;
    }

    public String getGiftCardCompanyID() {
        return GiftCardCompanyID;
    }

    public void setGiftCardCompanyID(String giftCardCompanyID) {
        GiftCardCompanyID = giftCardCompanyID;
    }

    /**
     * Declared after methods that use it, which Java allows for fields; it starts false, so a new
     * offer reads as unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getVendorID() {
        return VendorID;
    }

    public void setVendorID(String vendorID) {
        VendorID = vendorID;
    }

    private String VendorID;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    /**
     * Quantity and SelQuantity are separate strings and no method here links them, so setting one
     * leaves the other as it was; comparing them numerically needs a parse first.
     */
    private String Quantity;

    public String getSelQuantity() {
        return SelQuantity;
    }

    public void setSelQuantity(String selQuantity) {
        SelQuantity = selQuantity;
    }

    private String SelQuantity;
}
