/*
 * Describes one operator by id, name, image path, type id, type name and short code, all as
 * private strings with a getter and setter each and nothing derived.
 */
package com.evletix.entity;

public class ELOperator {
    private String OperatorID;
    private String OperatorName;
    private String ImagePath;
    private String OperatorTypeID;
    private String OperatorType;
    /**
     * ELPlan also has a ShortCode string; this class does not compare or link the two, so matching
     * them is up to callers.
     */
    private String ShortCode;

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

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public String getOperatorTypeID() {
        return OperatorTypeID;
    }

    public void setOperatorTypeID(String OperatorTypeID) {
        this.OperatorTypeID = OperatorTypeID;
    }

    public String getOperatorType() {
        return OperatorType;
    }

    public void setOperatorType(String OperatorType) {
        this.OperatorType = OperatorType;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String ShortCode) {
        this.ShortCode = ShortCode;
    }
}
