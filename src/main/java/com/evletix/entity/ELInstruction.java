/*
 * Holds one instruction text with its id, print order, company coupon id and two image addresses,
 * all as strings with plain accessors.
 */
package com.evletix.entity;

public class ELInstruction {

    String InstructionID;
    String Instructions;
    /**
     * The print order is text, unlike the int in ELImageSlider, so sorting on it as a string puts
     * "10" before "2"; parse it first to get numeric order.
     */
    String PrintOrder;
    String CompanyCouponID;
    String ImageURL;
    String LogoURL;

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

    public String getCompanyCouponID() {
        return CompanyCouponID;
    }

    public void setCompanyCouponID(String companyCouponID) {
        CompanyCouponID = companyCouponID;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getLogoURL() {
        return LogoURL;
    }

    public void setLogoURL(String LogoURL) {
        this.LogoURL = LogoURL;
    }
}
