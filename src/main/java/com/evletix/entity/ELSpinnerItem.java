/*
 * Pairs an Id string with a Value string; both read null until set, and neither is checked.
 */
package com.evletix.entity;

public class ELSpinnerItem {

    String Id;
    String Value;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
