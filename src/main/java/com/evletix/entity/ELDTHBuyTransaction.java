/*
 * Records one purchase with its id, date, operator, subscriber details, a whole-number amount and
 * a status.
 */
package com.evletix.entity;

public class ELDTHBuyTransaction {
    /**
     * Text fields start as empty strings, so getters return "" rather than null before a setter
     * runs, unless a caller passes null in.
     */
    String TransactionID = "";
    String TransactionDate = "";
    String OperatorName = "";
    String UNumber = "";
    String SubscriberID = "";
    /**
     * Stored as int, so only whole amounts fit; a value such as 149.5 must be rounded or cut by
     * whoever calls the setter, and an unset amount reads 0.
     */
    int PlanAmount;
    String Status = "";

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String TransactionID) {
        this.TransactionID = TransactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String TransactionDate) {
        this.TransactionDate = TransactionDate;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    public String getUNumber() {
        return UNumber;
    }

    public void setUNumber(String UNumber) {
        this.UNumber = UNumber;
    }

    public String getSubscriberID() {
        return SubscriberID;
    }

    public void setSubscriberID(String SubscriberID) {
        this.SubscriberID = SubscriberID;
    }

    public int getPlanAmount() {
        return PlanAmount;
    }

    public void setPlanAmount(int PlanAmount) {
        this.PlanAmount = PlanAmount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }
}
