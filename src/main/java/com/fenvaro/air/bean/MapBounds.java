/*
 * Holds the parsed map-bounds answer: a list of stations, each with a position, a uid, the aqi
 * text and a nested station name. The fields have getters only, so whatever reads the response
 * fills them directly.
 */
package com.fenvaro.air.bean;

import java.util.List;

/**
 * WAQI map-bounds answer: the stations inside the requested box. aqi is text; a station without
 * a value sends "-".
 */
public class MapBounds {

    /**
     * Has no getter and is kept only as it was parsed.
     */
    private String status;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private double lat;
        private double lon;
        private int uid;
        /**
         * Code that turns this into a number has to handle the "-" placeholder first.
         */
        private String aqi;
        private StationBean station;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getUid() {
            return uid;
        }

        public String getAqi() {
            return aqi;
        }

        public StationBean getStation() {
            return station;
        }

        public static class StationBean {

            private String name;
            /**
             * Parsed but has no getter.
             */
            private String time;

            public String getName() {
                return name;
            }
        }
    }
}
