/*
 * Describes one operator by id, name and logo address, and holds the list of ELDTHBuyOperatorType
 * entries that belong to it.
 */
package com.evletix.entity;

import java.util.ArrayList;

public class ELDTHBuyOperator {
    String OperatorID;
    String OperatorName;
    String OperatorLogoUrl;
    /**
     * The setter stores the passed list itself and the getter returns it, so changes made through
     * either reference show here; the list is null until set.
     */
    ArrayList<ELDTHBuyOperatorType> OperatorTypes;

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

    public String getOperatorLogoUrl() {
        return OperatorLogoUrl;
    }

    public void setOperatorLogoUrl(String OperatorLogoUrl) {
        this.OperatorLogoUrl = OperatorLogoUrl;
    }

    public ArrayList<ELDTHBuyOperatorType> getOperatorTypes() {
        return OperatorTypes;
    }

    public void setOperatorTypes(ArrayList<ELDTHBuyOperatorType> OperatorTypes) {
        this.OperatorTypes = OperatorTypes;
    }
}
