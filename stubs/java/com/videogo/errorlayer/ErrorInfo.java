// Stand-in for the EZ Open SDK's ErrorInfo (com.videogo, EZVIZ SDK not served here).
package com.videogo.errorlayer;

/**
 * Why a play request failed; sent as the obj of a play-failed message.
 */
public class ErrorInfo {

    public int errorCode;
    public String moduleCode;
    public String description;
    /** How to fix it (the SDK's spelling). */
    public String sulution;

    public ErrorInfo(int errorCode, String moduleCode, String description, String sulution) {
        this.errorCode = errorCode;
        this.moduleCode = moduleCode;
        this.description = description;
        this.sulution = sulution;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", moduleCode=" + moduleCode
                + ", description=" + description + ", sulution=" + sulution + "}";
    }
}
