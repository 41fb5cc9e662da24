/*
 * Home page data: ad_list, notice_list, ac_list for the activity rows shown by HomeAcMsgAdapter,
 * app_guide_more as plain strings, and ev_info with a position. bdWeather is the only field with a
 * setter on the outer bean.
 */
package com.melbevan.slzl.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * bdWeather is not sent by the server: it is set from the weather answer.
 */
public class HomeListBean {

    private List<AdListBean> ad_list;
    private List<NoticeListBean> notice_list;
    private List<AcListBean> ac_list;
    private List<String> app_guide_more;
    private EvInfoBean ev_info;
    private BDWeatherBean bdWeather;

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public List<NoticeListBean> getNotice_list() {
        return notice_list;
    }

    public List<AcListBean> getAc_list() {
        return ac_list;
    }

    public List<String> getApp_guide_more() {
        return app_guide_more;
    }

    public EvInfoBean getEv_info() {
        return ev_info;
    }

    public BDWeatherBean getBdWeather() {
        return bdWeather;
    }

    public void setBdWeather(BDWeatherBean bdWeather) {
        this.bdWeather = bdWeather;
    }

    /**
     * One ad entry; unlike the other entries here, it has setters as well as getters.
     */
    public static class AdListBean {

        private String no;
        private String url;
        private String path;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class NoticeListBean {

        private String title;
        private String url;
        private String msg_type;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getMsg_type() {
            return msg_type;
        }
    }

    /**
     * Serializable because HomeAcMsgAdapter puts an entry in a Bundle with putSerializable.
     */
    public static class AcListBean implements Serializable {

        private String cover;
        private String title;
        private String content;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * lat and lng come as strings, so a caller must parse them to numbers, and parsing fails on an
     * empty or absent value.
     */
    public static class EvInfoBean {

        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    /**
     * Filled through its setters rather than by the parser, then stored on the home bean with
     * setBdWeather.
     */
    public static class BDWeatherBean {

        private String weather;
        private String temperature;

        public String getWeather() {
            return weather;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
    }
}
