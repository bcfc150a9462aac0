/*
 * Lists the assets a native impression asks for. Each AssetsBean carries an id and may hold an
 * img, a title or a data part; the type number inside img or data says which picture or text the
 * asset means. The ads in the answer refer back to these ids, so the id given to an asset must
 * stay unique within one list.
 */
package com.zero.iad.core.bean.request;

import java.util.List;

/**
 * The native object of an impression: the assets asked for, each with an id the answer refers to.
 */
public class NativeBean {
    private String ver;
    /**
     * assets stays null until setAssets is called, and getAssets returns the list itself rather
     * than a copy, so changes made through it show up in the request.
     */
    private List<AssetsBean> assets;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public List<AssetsBean> getAssets() {
        return assets;
    }

    public void setAssets(List<AssetsBean> assets) {
        this.assets = assets;
    }

    public static class AssetsBean {
        private int id;
        /**
         * required is an int, so it is encoded as a number rather than as true or false.
         */
        private int required;
        private ImgBean img;
        private TitleBean title;
        private DataBean data;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public ImgBean getImg() {
            return img;
        }

        public void setImg(ImgBean img) {
            this.img = img;
        }

        public TitleBean getTitle() {
            return title;
        }

        public void setTitle(TitleBean title) {
            this.title = title;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /** type 1 is the icon, 3 the main image. */
        public static class ImgBean {
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * TitleBean has no fields, so only whether title is set at all tells that the asset asks
         * for a title.
         */
        public static class TitleBean {
        }

        /** type 2 is the description, 10 the second description. */
        public static class DataBean {
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
