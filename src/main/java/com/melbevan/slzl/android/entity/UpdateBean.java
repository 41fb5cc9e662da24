/*
 * Carries version_number and version_address as strings; comparing versions is left to the caller.
 */
package com.melbevan.slzl.android.entity;

public class UpdateBean {

    private String version_number;
    private String version_address;

    public String getVersion_number() {
        return version_number;
    }

    public String getVersion_address() {
        return version_address;
    }
}
