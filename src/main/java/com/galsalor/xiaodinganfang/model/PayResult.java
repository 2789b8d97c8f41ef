/*
 * Carries the outcome of paying for one order as an Android Parcelable, tagged with one of the two
 * pay-type constants. The static builders fix the type, and success starts false until setSuccess
 * changes it. writeToParcel and the Parcel constructor must handle the same three values in the
 * same order.
 */
package com.galsalor.xiaodinganfang.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 支付结果
 */
public class PayResult implements Parcelable {

    /**
     * 成功还是失败
     */
    private boolean success = false;

    /**
     * 支付的订单号
     */
    private final String orderId;

    /**
     * 支付的类型
     */
    @JsonIgnore
    public final static String ALI_PAY = "ali_pay";
    @JsonIgnore
    public final static String WX_PAY = "wx_pay";

    private final String payType;

    /**
     * Reads success as a byte, then orderId, then payType, matching writeToParcel; changing the
     * order on only one side puts values into the wrong fields.
     */
    protected PayResult(Parcel in) {
        success = in.readByte() != 0;
        orderId = in.readString();
        payType = in.readString();
    }

    public PayResult(String orderId, String payType) {
        this.orderId = orderId;
        this.payType = payType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayType() {
        return payType;
    }

    public static PayResult buildAliPay(String orderId){
        return new PayResult(orderId, ALI_PAY);
    }

    public static PayResult buildWxPay(String orderId){
        return new PayResult(orderId, WX_PAY);
    }

    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flag as 1 or 0; the constructor reads any nonzero byte back as true.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(orderId);
        dest.writeString(payType);
    }
}
