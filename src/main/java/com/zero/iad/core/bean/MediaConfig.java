/*
 * Holds the media config answer as fields that are only read back through getters, with the nested
 * Data, AdConfig and AdMsg classes mirroring the answer's nested objects.
 */
package com.zero.iad.core.bean;

import java.util.List;

/**
 * The media config answer: suc 1 for a valid answer, ad_flag 2 to switch ads off, the per-network
 * switches and the sensitive keywords per brand.
 */
public class MediaConfig {
    private int suc;
    private long ad_flag;
    private Data data;

    public int getSuc() {
        return suc;
    }

    public long getAdFlag() {
        return ad_flag;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Each AdConfig string is one network's switch exactly as the answer gives it; nothing
         * here turns it into a number.
         */
        private AdConfig ad_config;
        /**
         * One AdMsg per list entry, each holding keyword text per brand in its own field, with
         * other for any remaining brand.
         */
        private List<AdMsg> msg;

        public AdConfig getAd_config() {
            return ad_config;
        }

        public List<AdMsg> getMsg() {
            return msg;
        }
    }

    public static class AdConfig {
        private String fan;
        private String admob;
        private String self;

        public String getFan() {
            return fan;
        }

        public String getAdmob() {
            return admob;
        }

        public String getSelf() {
            return self;
        }
    }

    public static class AdMsg {
        private String itel;
        private String infinix;
        private String tecno;
        private String other;

        public String getItel() {
            return itel;
        }

        public String getInfinix() {
            return infinix;
        }

        public String getTecno() {
            return tecno;
        }

        public String getOther() {
            return other;
        }
    }
}
