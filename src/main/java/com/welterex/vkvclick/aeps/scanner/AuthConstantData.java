/*
 * Groups seven text settings (fCount, fType, format, fingerpos, timeout, wadh, env) into one
 * package-private bean, set together through the constructor and changeable one at a time through
 * setters.
 */
package com.welterex.vkvclick.aeps.scanner;

class AuthConstantData {
    private String fCount;
    private String fType;
    private String format;
    private String fingerpos;
    private String timeout;
    private String wadh;
    private String env;

    /**
     * Every value is stored as given, with no null checks or parsing, so numeric-looking values
     * such as timeout stay text until a caller converts them.
     */
    public AuthConstantData(String fCount, String fType, String format, String fingerpos, String timeout, String wadh, String env) {
        this.fCount = fCount;
        this.fType = fType;
        this.format = format;
        this.fingerpos = fingerpos;
        this.timeout = timeout;
        this.wadh = wadh;
        this.env = env;
    }

    public String getfCount() {
        return fCount;
    }

    public void setfCount(String fCount) {
        this.fCount = fCount;
    }

    public String getfType() {
        return fType;
    }

    public void setfType(String fType) {
        this.fType = fType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFingerpos() {
        return fingerpos;
    }

    public void setFingerpos(String fingerpos) {
        this.fingerpos = fingerpos;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getWadh() {
        return wadh;
    }

    public void setWadh(String wadh) {
        this.wadh = wadh;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
