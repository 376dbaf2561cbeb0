/*
 * Holds one bank entry parsed from the bank-list JSON: name, details, iINNo, an active flag and an
 * id.
 */
package com.welterex.vkvclick.aeps.bankList;

public class BankListModel {
    private String bankName;
    private String details;
    private String iINNo;
    private int activeflag;
    private int id;

    /**
     * The bank list screen reads the name for display and search and returns the name and iINNo to
     * its caller; details, activeflag and id are only stored here.
     */
    public BankListModel(String bankName, String details, String iINNo, int activeflag, int id) {
        this.bankName = bankName;
        this.details = details;
        this.iINNo = iINNo;
        this.activeflag = activeflag;
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getiINNo() {
        return iINNo;
    }

    public void setiINNo(String iINNo) {
        this.iINNo = iINNo;
    }

    public int getActiveflag() {
        return activeflag;
    }

    public void setActiveflag(int activeflag) {
        this.activeflag = activeflag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
