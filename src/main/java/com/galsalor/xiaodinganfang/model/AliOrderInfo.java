/*
 * Holds payment order fields as public strings and flattens them into an Android Parcel so they
 * can pass between components. A Parcel stores values by position, so writeToParcel and the Parcel
 * constructor must handle the thirteen fields in exactly the same order. CREATOR is what the
 * framework calls to rebuild instances and arrays. The class is marked deprecated.
 */
package com.galsalor.xiaodinganfang.model;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class AliOrderInfo implements Parcelable {
    public String service;
    public String partner;
    public String charset;
    public String SignType;
    public String sign;
    public String notifyUrl;
    public String outTradeNo;
    public String subject;
    public String paymentType;
    public String sellerId;
    public String totalFee;
    public String body;

    /**
     * Written and read last; a new field must go in the same position in both writeToParcel and
     * the Parcel constructor.
     */
    public String payParam;

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.service);
        dest.writeString(this.partner);
        dest.writeString(this.charset);
        dest.writeString(this.SignType);
        dest.writeString(this.sign);
        dest.writeString(this.notifyUrl);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.subject);
        dest.writeString(this.paymentType);
        dest.writeString(this.sellerId);
        dest.writeString(this.totalFee);
        dest.writeString(this.body);
        dest.writeString(this.payParam);
    }

    public AliOrderInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; writeString and readString carry null fields
     * through as null.
     */
    protected AliOrderInfo(Parcel in) {
        this.service = in.readString();
        this.partner = in.readString();
        this.charset = in.readString();
        this.SignType = in.readString();
        this.sign = in.readString();
        this.notifyUrl = in.readString();
        this.outTradeNo = in.readString();
        this.subject = in.readString();
        this.paymentType = in.readString();
        this.sellerId = in.readString();
        this.totalFee = in.readString();
        this.body = in.readString();
        this.payParam = in.readString();
    }

    public static final Creator<AliOrderInfo> CREATOR = new Creator<AliOrderInfo>() {
        @Override
        public AliOrderInfo createFromParcel(Parcel source) {
            return new AliOrderInfo(source);
        }

        @Override
        public AliOrderInfo[] newArray(int size) {
            return new AliOrderInfo[size];
        }
    };
}
