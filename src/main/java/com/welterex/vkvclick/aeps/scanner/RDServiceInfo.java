/*
 * Plain holder of four public string fields, each initialized empty.
 */
package com.welterex.vkvclick.aeps.scanner;

class RDServiceInfo {

    public String status = "";
    public String info = "";
    public String CapturePath = "";
    public String DeviceInfopath = "";

    public RDServiceInfo() {
    }
}
