/*
 * Records one transaction with ids, date, operator, mobile number, type, status and two int
 * amounts, the plan amount and the balance.
 */
package com.evletix.entity;

public class ELTransaction {
    /**
     * Every text field starts as "", so getters return an empty string rather than null unless a
     * setter is handed null.
     */
    String TransactionID = "";
    String TransactionDate = "";
    String OperatorName = "";
    String MobileNo = "";
    int PlanAmount;
    String TransactionType = "";
    String Status = "";
    /**
     * MyTransId is a second id string held next to TransactionID; the class never compares them or
     * fills one from the other.
     */
    String MyTransId = "";
    /**
     * Balance is an int, so it holds whole units only and defaults to 0; a real balance of 0 and
     * one never set read the same.
     */
    int Balance;

    public String getMyTransId() {
        return MyTransId;
    }

    public void setMyTransId(String myTransId) {
        MyTransId = myTransId;
    }

    public int getBalance() {
        return Balance;
    }

    public void setBalance(int Balance) {
        this.Balance = Balance;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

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

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public int getPlanAmount() {
        return PlanAmount;
    }

    public void setPlanAmount(int PlanAmount) {
        this.PlanAmount = PlanAmount;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String TransactionType) {
        this.TransactionType = TransactionType;
    }
}
