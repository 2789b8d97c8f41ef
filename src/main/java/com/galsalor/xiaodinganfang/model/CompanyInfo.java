/*
 * Jackson-bound holder for four company strings read from JSON: logo, company name, help phone and
 * system name. Unknown keys are ignored. Each field is a plain getter and setter pair with no
 * checks, so any of them is null when its key is absent.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyInfo implements Serializable {
    /**
     * The JSON keys are capitalized while the fields are lower-case; the annotation values, not
     * the field names, decide the binding.
     */
    @JsonProperty("AppLogo")
    private String applogo;
    @JsonProperty("CompanyName")
    private String companyname;
    @JsonProperty("HelpPhone")
    private String helpphone;
    @JsonProperty("SystemName")
    private String systemname;

    public String getHelpphone() {
        return helpphone;
    }

    public void setHelpphone(String helpphone) {
        this.helpphone = helpphone;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getApplogo() {
        return applogo;
    }

    public void setApplogo(String applogo) {
        this.applogo = applogo;
    }

    public String getSystemname() {
        return systemname;
    }

    public void setSystemname(String systemname) {
        this.systemname = systemname;
    }
}
