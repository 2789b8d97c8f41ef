/*
 * Jackson-bound holder for one string, filled from the JSON key "Aliapy".
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AliPayInfo {
    @JsonProperty("Aliapy")
    private String aliapy;

    public String getAliapy() {
        return aliapy;
    }

    public void setAliapy(String aliapy) {
        this.aliapy = aliapy;
    }
}
