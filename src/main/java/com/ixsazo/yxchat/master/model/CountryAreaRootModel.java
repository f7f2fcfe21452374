package com.ixsazo.yxchat.master.model;

import java.io.Serializable;
import java.util.List;

/**
 * The countries under one index letter, as listed in the asset chineseCountryJson.txt:
 * [{"key":"A","data":[{"countryName":..,"countryCode":"AD","phoneCode":"376"},..]},..].
 */
public class CountryAreaRootModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** index letter */
    private String key;
    private List<CountryAreaModel> data;

    public String getKey() {
        return key;
    }

    public List<CountryAreaModel> getData() {
        return data;
    }

    /**
     * One country or area.
     */
    public static class CountryAreaModel implements Serializable {
        private static final long serialVersionUID = 1L;

        private String countryName;
        /** country code, e.g. "CN"; also the name of its flag in assets/countryFlags */
        private String countryCode;
        /** phone code, e.g. "86" */
        private String phoneCode;
        /** index letter shown above the first country of a letter; not in the asset */
        private String chatKey;

        public String getCountryName() {
            return countryName;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getPhoneCode() {
            return phoneCode;
        }

        public String getChatKey() {
            return chatKey;
        }

        public void setChatKey(String chatKey) {
            this.chatKey = chatKey;
        }
    }
}
