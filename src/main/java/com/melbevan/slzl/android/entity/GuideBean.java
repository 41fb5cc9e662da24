/*
 * Guide data of a park: the attractions and the shops, plus refresh_time and refresh_distance.
 * Both nested types are Serializable, so a single entry can be passed in a Bundle, while GuideBean
 * itself is not Serializable. Fields have getters only, so only the parser fills them.
 */
package com.melbevan.slzl.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * refresh_time is in seconds, refresh_distance in metres.
 */
public class GuideBean {

    private List<AttractionsBean> attractions;
    private List<ShopsBean> shops;
    private int refresh_time;
    private int refresh_distance;

    public List<AttractionsBean> getAttractions() {
        return attractions;
    }

    public List<ShopsBean> getShops() {
        return shops;
    }

    public int getRefresh_time() {
        return refresh_time;
    }

    public int getRefresh_distance() {
        return refresh_distance;
    }

    /**
     * One attraction: its type, title, address and content, two image fields, an audio field and
     * its coordinates.
     */
    public static class AttractionsBean implements Serializable {

        private String ptype;
        private String title;
        private String address;
        private String content;
        private String album;
        private String album1;
        private String audio;
        /**
         * Coordinates come as doubles and are usable as they are, unlike HomeListBean.EvInfoBean,
         * whose lat and lng are strings.
         */
        private double latitude;
        private double longitude;

        public String getPtype() {
            return ptype;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getAlbum() {
            return album;
        }

        public String getAlbum1() {
            return album1;
        }

        public String getAudio() {
            return audio;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * One shop: a numeric shop_id, its category_code, name, address and coordinates as doubles.
     */
    public static class ShopsBean implements Serializable {

        /**
         * An int, unlike the string fields of the other beans, so it can be compared or used as a
         * key directly.
         */
        private int shop_id;
        private String category_code;
        private String name;
        private String addr;
        private double lat;
        private double lng;

        public int getShop_id() {
            return shop_id;
        }

        public String getCategory_code() {
            return category_code;
        }

        public String getName() {
            return name;
        }

        public String getAddr() {
            return addr;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
