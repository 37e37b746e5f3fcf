/*
 * Serializable holder for one bus trip: start and end addresses with their times as strings, a
 * plate number and a list of stop names. Every field starts null and is read and written only
 * through plain getters and setters.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.List;

public class BusInfoBean implements Serializable {

    /**
     * Fixed serialization version; data written under another value fails to deserialize.
     */
    private static final long serialVersionUID = 3281342896015665941L;

    private String startAddress;
    private String startTime;
    private String endAddress;
    private String endTime;
    private String plateNumber;
    /**
     * Stop names in list order. The setter stores the caller's list reference and the getter
     * returns that same reference, so edits through either are shared.
     */
    private List<String> listSite;

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getListSite() {
        return listSite;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setListSite(List<String> listSite) {
        this.listSite = listSite;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
