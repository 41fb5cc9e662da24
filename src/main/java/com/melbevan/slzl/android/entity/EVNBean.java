/*
 * Carries ten string values, from KQZL to ZY, each with a plain getter and setter that does no
 * checks or conversion, so a value never set reads as null.
 */
package com.melbevan.slzl.android.entity;

public class EVNBean {

      /**
       * Every field, PM25 and O2 included, is a String, so any arithmetic or comparison on these
       * values needs parsing by the caller, which must also handle null and text that is not a
       * number.
       */
      private String KQZL;
      private String TQ;
      private String FYLZ;
      private String O2;
      private String healthMsg;
      private String PM25;
      private String SD;
      private String WD;
      private String SJ;
      private String ZY;

    public String getKQZL() {
        return KQZL;
    }

    public void setKQZL(String KQZL) {
        this.KQZL = KQZL;
    }

    public String getTQ() {
        return TQ;
    }

    public void setTQ(String TQ) {
        this.TQ = TQ;
    }

    public String getFYLZ() {
        return FYLZ;
    }

    public void setFYLZ(String FYLZ) {
        this.FYLZ = FYLZ;
    }

    public String getO2() {
        return O2;
    }

    /**
     * Assigns without this., which works because the parameter o2 differs in case from the field
     * O2.
     */
    public void setO2(String o2) {
        O2 = o2;
    }

    public String getHealthMsg() {
        return healthMsg;
    }

    public void setHealthMsg(String healthMsg) {
        this.healthMsg = healthMsg;
    }
    public String getPM25() {
        return PM25;
    }

    public void setPM25(String PM25) {
        this.PM25 = PM25;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getWD() {
        return WD;
    }

    public void setWD(String WD) {
        this.WD = WD;
    }

    public String getSJ() {
        return SJ;
    }

    public void setSJ(String SJ) {
        this.SJ = SJ;
    }

    public String getZY() {
        return ZY;
    }

    public void setZY(String ZY) {
        this.ZY = ZY;
    }
}
