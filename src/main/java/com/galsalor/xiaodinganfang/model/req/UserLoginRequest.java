/*
 * Bundles the login parameters for a request: user name, cipher text, UID, mobile type and mobile
 * openid. They are set together through the constructor and can be changed through the setters.
 */
package com.galsalor.xiaodinganfang.model.req;

import java.io.Serializable;

/**
 * 登录参数
 */
public class UserLoginRequest implements Serializable {

    private String UserName;
    private String CipherText;
    private String UID;
    private int MobileType;
    private String MobileOpenid;

    /**
     * Only UID needs this., because that parameter has the same name as its field; the other
     * parameters differ in case (userName versus UserName), so the bare field name already refers
     * to the field.
     */
    public UserLoginRequest(String userName, String cipherText, String UID, int mobileType, String mobileOpenid) {
        UserName = userName;
        CipherText = cipherText;
        this.UID = UID;
        MobileType = mobileType;
        MobileOpenid = mobileOpenid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCipherText() {
        return CipherText;
    }

    public void setCipherText(String cipherText) {
        CipherText = cipherText;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getMobileType() {
        return MobileType;
    }

    public void setMobileType(int mobileType) {
        MobileType = mobileType;
    }

    public String getMobileOpenid() {
        return MobileOpenid;
    }

    public void setMobileOpenid(String mobileOpenid) {
        MobileOpenid = mobileOpenid;
    }
}
