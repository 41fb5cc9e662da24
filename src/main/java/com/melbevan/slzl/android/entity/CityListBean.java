/*
 * Picker data: areaList gives each city's display name and pinyin, and parkList gives the parks.
 * Both are read-only.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * parkList holds ParkListBean.ListBean elements; pinyin gives the city's index letter.
 */
public class CityListBean {

    private List<AreaListBean> areaList;
    private List<ParkListBean.ListBean> parkList;

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public List<ParkListBean.ListBean> getParkList() {
        return parkList;
    }

    public static class AreaListBean {

        private String area_name;
        /**
         * CityListAdapter sorts on this value and takes its first letter, so every area must have
         * one.
         */
        private String pinyin;

        public String getArea_name() {
            return area_name;
        }

        public String getPinyin() {
            return pinyin;
        }
    }
}
