/*
 * Holds three package-private text values for one operator type, the element kind that
 * ELDTHBuyOperator keeps in its list; each value reads null until set and is never validated.
 */
package com.evletix.entity;

public class ELDTHBuyOperatorType {
    String OperatorTypeMDID;
    String OperatorTypePlan;
    String OperatorTypeKeyword;

    public String getOperatorTypeMDID() {
        return OperatorTypeMDID;
    }

    public void setOperatorTypeMDID(String OperatorTypeMDID) {
        this.OperatorTypeMDID = OperatorTypeMDID;
    }

    public String getOperatorTypePlan() {
        return OperatorTypePlan;
    }

    public void setOperatorTypePlan(String OperatorTypePlan) {
        this.OperatorTypePlan = OperatorTypePlan;
    }

    public String getOperatorTypeKeyword() {
        return OperatorTypeKeyword;
    }

    public void setOperatorTypeKeyword(String OperatorTypeKeyword) {
        this.OperatorTypeKeyword = OperatorTypeKeyword;
    }
}
