/*
 * Weather answer as nested holders: each results entry holds a now block with the condition text
 * and the temperature, both strings.
 */
package com.melbevan.slzl.android.entity;

import java.util.List;

/**
 * Weather "now" answer: {"results":[{"now":{"text","temperature"}}]}.
 */
public class BaiduWeatherBean {

    /**
     * The caller picks the entry it needs; an empty or absent results list has no now block to
     * read.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        private NowBean now;

        public NowBean getNow() {
            return now;
        }
    }

    public static class NowBean {

        private String text;
        private String temperature;

        public String getText() {
            return text;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
