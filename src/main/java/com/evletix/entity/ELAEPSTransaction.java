/*
 * Holds one transaction record as seven text fields, each with a getter and a setter. Nothing is
 * checked or converted, so every value, including the amount, reads back exactly as the caller
 * passed it and reads as null until set.
 */
package com.evletix.entity;

public class ELAEPSTransaction {

    String MobileNo;
    /**
     * The amount is kept as text, so any arithmetic or comparison needs a parse by the caller,
     * which must also handle null and non-numeric input itself.
     */
    String TransactionAmount;
    String BankRRN;
    String TransactionID;
    String TransactionType;
    String TransactionStatus;
    String ServerStatus;

    public String getBankRRN() {
        return BankRRN;
    }

    public void setBankRRN(String bankRRN) {
        BankRRN = bankRRN;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getServerStatus() {
        return ServerStatus;
    }

    public void setServerStatus(String serverStatus) {
        ServerStatus = serverStatus;
    }

    public String getTransactionAmount() {
        return TransactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        TransactionAmount = transactionAmount;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getTransactionStatus() {
        return TransactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        TransactionStatus = transactionStatus;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }

}
