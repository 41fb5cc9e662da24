/*
 * Holds a nickname, a cover string and four _cnt values, each behind a plain getter and setter
 * that does no checks.
 */
package com.melbevan.slzl.android.entity;

public class UserInfoBean {

    private String nickname;
    private String cover;
    /**
     * The four _cnt fields are strings, not numbers: showing them needs no conversion, but adding
     * or comparing them needs parsing and a plan for null or non-numeric text.
     */
    private String nopay_cnt;
    private String nouse_cnt;
    private String nocomm_cnt;
    private String refund_cnt;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getNopay_cnt() {
        return nopay_cnt;
    }

    public void setNopay_cnt(String nopay_cnt) {
        this.nopay_cnt = nopay_cnt;
    }

    public String getNouse_cnt() {
        return nouse_cnt;
    }

    public void setNouse_cnt(String nouse_cnt) {
        this.nouse_cnt = nouse_cnt;
    }

    public String getNocomm_cnt() {
        return nocomm_cnt;
    }

    public void setNocomm_cnt(String nocomm_cnt) {
        this.nocomm_cnt = nocomm_cnt;
    }

    public String getRefund_cnt() {
        return refund_cnt;
    }

    public void setRefund_cnt(String refund_cnt) {
        this.refund_cnt = refund_cnt;
    }
}
