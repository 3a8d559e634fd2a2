/*
 * Mirrors the whole QR code answer as one bean. Meta carries the status code and description, and
 * Data carries the page url, so the full answer binds to a single object.
 */
package com.bratetec.protocol.model;

/**
 * The whole answer of the QR code request: {"meta":{"code":0,"desc":""},"data":{"url":"…"}}; the
 * url is the page that shows the teacher's QR code.
 */
public class ZXingInfo {

    /**
     * Both stay null until set, so getData().getUrl() needs data to be present.
     */
    private Meta meta;
    private Data data;

    public static class Meta {
        /**
         * This class does not decide which code counts as success.
         */
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
