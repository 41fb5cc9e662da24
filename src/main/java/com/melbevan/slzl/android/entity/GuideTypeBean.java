/*
 * Pairs a guide type name with its number, both strings set by the constructor and replaceable
 * through setters.
 */
package com.melbevan.slzl.android.entity;

public class GuideTypeBean {

    String guideTypeName ;
    /**
     * guideTypeNo is text, so sorting or comparing it goes by characters, where "10" comes before
     * "9".
     */
    String guideTypeNo ;

    public GuideTypeBean(String guideTypeName, String guideTypeNo) {
        this.guideTypeName = guideTypeName;
        this.guideTypeNo = guideTypeNo;
    }

    public String getGuideTypeName() {
        return guideTypeName;
    }

    public void setGuideTypeName(String guideTypeName) {
        this.guideTypeName = guideTypeName;
    }

    public String getGuideTypeNo() {
        return guideTypeNo;
    }

    public void setGuideTypeNo(String guideTypeNo) {
        this.guideTypeNo = guideTypeNo;
    }
}
