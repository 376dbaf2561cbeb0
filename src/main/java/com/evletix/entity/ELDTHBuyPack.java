/*
 * Holds one pack's identifiers, name, rate, duration, channel values and MRP, all as text, with a
 * getter and setter per field and no logic between them.
 */
package com.evletix.entity;

public class ELDTHBuyPack {

    String DTHPackID;
    String DTHPackName;
    String DTHRateID;
    String MDID;
    /**
     * Rate and MRP are strings, so comparing them needs a numeric parse first: as text, "99" sorts
     * after "149" because '9' is greater than '1'.
     */
    String DTHPackRate;
    String Duration;
    /**
     * Channel and duration values are text too and are stored unchanged, so an empty or
     * non-numeric string passes through.
     */
    String SDChannel;
    String HDChannel;
    String MRP;

    public String getDTHPackID() {
        return DTHPackID;
    }

    public void setDTHPackID(String DTHPackID) {
        this.DTHPackID = DTHPackID;
    }

    public String getDTHPackName() {
        return DTHPackName;
    }

    public void setDTHPackName(String DTHPackName) {
        this.DTHPackName = DTHPackName;
    }

    public String getDTHRateID() {
        return DTHRateID;
    }

    public void setDTHRateID(String DTHRateID) {
        this.DTHRateID = DTHRateID;
    }

    public String getMDID() {
        return MDID;
    }

    public void setMDID(String MDID) {
        this.MDID = MDID;
    }

    public String getDTHPackRate() {
        return DTHPackRate;
    }

    public void setDTHPackRate(String DTHPackRate) {
        this.DTHPackRate = DTHPackRate;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    public String getSDChannel() {
        return SDChannel;
    }

    public void setSDChannel(String SDChannel) {
        this.SDChannel = SDChannel;
    }

    public String getHDChannel() {
        return HDChannel;
    }

    public void setHDChannel(String HDChannel) {
        this.HDChannel = HDChannel;
    }

    public String getMRP() {
        return MRP;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }
}
