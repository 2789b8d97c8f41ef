/*
 * Carries the seven string parameters of a payment order. Jackson fills them from the JSON keys
 * AppID through Sign and skips unknown keys, and Parcelable lets the object pass between Android
 * components. writeToParcel and the Parcel constructor handle the same seven fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.galsalor.xiaodinganfang.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WxOrderInfo implements Parcelable {

    @JsonProperty("AppID")
    public String appId;

    /**
     * The JSON key MchID is stored as partnerId.
     */
    @JsonProperty("MchID")
    public String partnerId;

    @JsonProperty("PrepayID")
    public String prePayId;

    @JsonProperty("Package")
    public String wxpackage;

    @JsonProperty("NonceStr")
    public String nonceStr;

    @JsonProperty("TimeStamp")
    public String timestamp;

    @JsonProperty("Sign")
    public String sign;


    /**
     * Field order here must match the reads in WxOrderInfo(Parcel) exactly; a new field has to go
     * at the same position in both, or every later string shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.partnerId);
        dest.writeString(this.prePayId);
        dest.writeString(this.wxpackage);
        dest.writeString(this.nonceStr);
        dest.writeString(this.timestamp);
        dest.writeString(this.sign);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The no-argument constructor lets Jackson create the object before it sets the fields.
     */
    public WxOrderInfo() {
    }

    protected WxOrderInfo(Parcel in) {
        this.appId = in.readString();
        this.partnerId = in.readString();
        this.prePayId = in.readString();
        this.wxpackage = in.readString();
        this.nonceStr = in.readString();
        this.timestamp = in.readString();
        this.sign = in.readString();
    }

    public static final Parcelable.Creator<WxOrderInfo> CREATOR = new Parcelable.Creator<WxOrderInfo>() {
        @Override
        public WxOrderInfo createFromParcel(Parcel source) {
            return new WxOrderInfo(source);
        }

        @Override
        public WxOrderInfo[] newArray(int size) {
            return new WxOrderInfo[size];
        }
    };
}
