/*
 * Keeps a saved recharge entry: operator id, name and type, customer, mobile number and circle as
 * text, plus an amount and a recharge count as ints. All fields are private, so other code reaches
 * them only through the accessors.
 */
package com.evletix.entity;

public class ELFavourite {
    private String OperatorID;
    private String OperatorName;
    private String CustomerID;
    private String MobileNo;
    private String OperatorType;
    private String Circle;
    /**
     * Both ints default to 0, so a favourite built without calling their setters reads an amount
     * of 0 and a count of 0, which callers cannot tell apart from real zeros.
     */
    private int Amount;
    private int RechargeCount;

    public String getOperatorType() {
        return OperatorType;
    }

    public void setOperatorType(String OperatorType) {
        this.OperatorType = OperatorType;
    }

    public String getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(String OperatorID) {
        this.OperatorID = OperatorID;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String CustomerID) {
        this.CustomerID = CustomerID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public String getCircle() {
        return Circle;
    }

    public void setCircle(String Circle) {
        this.Circle = Circle;
    }

    public int getRechargeCount() {
        return RechargeCount;
    }

    public void setRechargeCount(int RechargeCount) {
        this.RechargeCount = RechargeCount;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }
}
