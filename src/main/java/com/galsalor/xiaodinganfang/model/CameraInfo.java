/*
 * Jackson-bound record of one camera read from JSON. It holds device and channel identifiers, an
 * address, several credential strings, camera type and name, a device type and a playing flag.
 * Unknown JSON keys are ignored, and the class implements Serializable.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CameraInfo implements Serializable {
    @JsonProperty("DeviceId")
    private int deviceId;
    @JsonProperty("AppKey")
    private String appKey;
    @JsonProperty("YsyToken")
    private String ysyToken;
    /**
     * Defaults to -1 rather than 0, so an object whose JSON lacks "ChannelNumber" keeps -1.
     */
    @JsonProperty("ChannelNumber")
    private int channelNumber = -1;
    @JsonProperty("ChannelTotal")
    private int channelTotal;
    @JsonProperty("IPAddress")
    private String ipAddress;
    @JsonProperty("ChannelPassWord")
    private String channelPassword;
    @JsonProperty("UserPassWord")
    private String userPassword;
    @JsonProperty("UserName")
    private String username;
    /**
     * Jackson binds by the exact key string "CarmeraType", not by the field name, so the
     * annotation value must keep this spelling. Defaults to -1 when the key is absent.
     */
    @JsonProperty(value = "CarmeraType")
    private int cameraType = -1;
    /**
     * Same "Carmera" spelling as the key above; changing it stops this field from binding.
     */
    @JsonProperty(value = "CarmeraName")
    private String cameraName;
    @JsonProperty(value = "LoginPassword")
    private String loginPassword;
    @JsonProperty(value = "LoginAccount")
    private String loginAccount;
    /**
     * Unlike cameraType, this has no explicit default and reads 0 when absent.
     */
    @JsonProperty(value = "DeviceType")
    private int deviceType;
    @JsonProperty(value = "playing")
    private boolean playing = false;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getYsyToken() {
        return ysyToken;
    }

    public void setYsyToken(String ysyToken) {
        this.ysyToken = ysyToken;
    }

    /**
     * Returns -1 if the JSON had no channel number and no setter call was made.
     */
    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getChannelTotal() {
        return channelTotal;
    }

    public void setChannelTotal(int channelTotal) {
        this.channelTotal = channelTotal;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getChannelPassword() {
        return channelPassword;
    }

    public void setChannelPassword(String channelPassword) {
        this.channelPassword = channelPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns -1 if the camera type was never supplied.
     */
    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
