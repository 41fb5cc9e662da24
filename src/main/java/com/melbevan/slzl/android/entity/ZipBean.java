/*
 * Groups park_id, version, zip0 and zip1, all strings, each set and read through its own accessor.
 */
package com.melbevan.slzl.android.entity;

public class ZipBean {

    private String park_id;
    /**
     * version is plain text, so comparing two versions as strings puts "10" before "9"; any
     * ordering must parse it.
     */
    private String version;
    private String zip0;
    private String zip1;

    public String getPark_id() {
        return park_id;
    }

    public void setPark_id(String park_id) {
        this.park_id = park_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZip0() {
        return zip0;
    }

    public void setZip0(String zip0) {
        this.zip0 = zip0;
    }

    public String getZip1() {
        return zip1;
    }

    public void setZip1(String zip1) {
        this.zip1 = zip1;
    }
}
