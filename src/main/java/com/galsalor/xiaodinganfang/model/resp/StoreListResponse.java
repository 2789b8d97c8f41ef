/*
 * Reads the list of all stores: Code and Msg plus a Data array bound to a list of StoreInfoEntity,
 * with unknown top-level keys dropped. A nested DataEntity class describes a terminal record: id,
 * name, address, device ids, service time, end date, state, coordinates and image.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;

import java.util.List;

/**
 * Description：所有门店信息的返回
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreListResponse {

    /**
     * Primitive, so a missing Code reads as 0.
     */
    @JsonProperty("Code")
    private int code;
    @JsonProperty("Msg")
    private String msg;
    /**
     * The key Data is exposed as storeInfoEntities, and the accessors keep that name so the
     * annotated key stays attached. The value is null, not empty, when Data is absent.
     */
    @JsonProperty("Data")
    private List<StoreInfoEntity> storeInfoEntities;

    public List<StoreInfoEntity> getStoreInfoEntities() {
        return storeInfoEntities;
    }

    public void setStoreInfoEntities(List<StoreInfoEntity> storeInfoEntities) {
        this.storeInfoEntities = storeInfoEntities;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, with no ignoreUnknown annotation of its own, so unknown keys in a record are
     * handled as the mapper is configured.
     */
    public static class DataEntity {

        /**
         * TerminalID is held as a String here, so comparing it with an int id needs a conversion.
         */
        @JsonProperty("TerminalID")
        private String terminalid;
        @JsonProperty("TerminalName")
        private String terminalname;
        @JsonProperty("TerminalAddress")
        private String terminaladdress;
        /**
         * DeviceID is a JSON array of strings; the field is null when the key is absent.
         */
        @JsonProperty("DeviceID")
        private List<String> deviceid;
        /**
         * TerminalServiceTime and TerminalEndDate are kept as raw strings, and no date parsing
         * happens here.
         */
        @JsonProperty("TerminalServiceTime")
        private String terminalservicetime;
        @JsonProperty("TerminalEndDate")
        private String terminalenddate;
        /**
         * Primitive int, so an absent TerminalState reads as 0.
         */
        @JsonProperty("TerminalState")
        private int terminalstate;
        /**
         * Latitude and Longitude are strings, so callers must parse them before any distance or
         * map work.
         */
        @JsonProperty("Latitude")
        private String latitude;
        @JsonProperty("Longitude")
        private String longitude;
        @JsonProperty("TerminalImage")
        private String terminalimage;

        public String getTerminalimage() {
            return terminalimage;
        }

        public void setTerminalimage(String terminalimage) {
            this.terminalimage = terminalimage;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getTerminalstate() {
            return terminalstate;
        }

        public void setTerminalstate(int terminalstate) {
            this.terminalstate = terminalstate;
        }

        public List<String> getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(List<String> deviceid) {
            this.deviceid = deviceid;
        }

        public String getTerminalenddate() {
            return terminalenddate;
        }

        public void setTerminalenddate(String terminalenddate) {
            this.terminalenddate = terminalenddate;
        }

        public String getTerminalservicetime() {
            return terminalservicetime;
        }

        public void setTerminalservicetime(String terminalservicetime) {
            this.terminalservicetime = terminalservicetime;
        }

        public String getTerminaladdress() {
            return terminaladdress;
        }

        public void setTerminaladdress(String terminaladdress) {
            this.terminaladdress = terminaladdress;
        }

        public String getTerminalname() {
            return terminalname;
        }

        public void setTerminalname(String terminalname) {
            this.terminalname = terminalname;
        }

        public String getTerminalid() {
            return terminalid;
        }

        public void setTerminalid(String terminalid) {
            this.terminalid = terminalid;
        }
    }
}
