/*
 * Holds one plan's type, service, details, validity, amount, special flag with SpecialOPID,
 * talk-time amount and short code, mixing text, int, double and boolean fields behind plain
 * accessors.
 */
package com.evletix.entity;

public class ELPlan {
    private String PlanTypeID;
    private String PlanType;
    private String ServiceType;
    private String PlanDetails;
    /**
     * Validity and amount are ints defaulting to 0, so a plan read before setting them shows 0,
     * and neither can hold a fraction such as 99.5.
     */
    private int Validity;
    private int PlanAmount;
    /**
     * The accessors are isSpecial and setSpecial, so bean tools see a property named special; the
     * flag defaults to false.
     */
    private boolean IsSpecial;
    private String SpecialOPID;
    /**
     * A double, unlike PlanAmount, so fractions fit, with the usual binary rounding: 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double TalkTimeAmount;
    private String ShortCode;

    public String getPlanTypeID() {
        return PlanTypeID;
    }

    public void setPlanTypeID(String PlanTypeID) {
        this.PlanTypeID = PlanTypeID;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String PlanType) {
        this.PlanType = PlanType;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String ServiceType) {
        this.ServiceType = ServiceType;
    }

    public String getPlanDetails() {
        return PlanDetails;
    }

    public void setPlanDetails(String PlanDetails) {
        this.PlanDetails = PlanDetails;
    }

    public int getValidity() {
        return Validity;
    }

    public void setValidity(int Validity) {
        this.Validity = Validity;
    }

    public int getPlanAmount() {
        return PlanAmount;
    }

    public void setPlanAmount(int PlanAmount) {
        this.PlanAmount = PlanAmount;
    }

    public boolean isSpecial() {
        return IsSpecial;
    }

    public void setSpecial(boolean Special) {
        IsSpecial = Special;
    }

    public String getSpecialOPID() {
        return SpecialOPID;
    }

    public void setSpecialOPID(String SpecialOPID) {
        this.SpecialOPID = SpecialOPID;
    }

    public double getTalkTimeAmount() {
        return TalkTimeAmount;
    }

    public void setTalkTimeAmount(double TalkTimeAmount) {
        this.TalkTimeAmount = TalkTimeAmount;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String ShortCode) {
        this.ShortCode = ShortCode;
    }
}
