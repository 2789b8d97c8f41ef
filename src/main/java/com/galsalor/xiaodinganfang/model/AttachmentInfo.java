/*
 * Maps a JSON attachment record onto public fields through Jackson, using capitalized keys such as
 * EnclosureID, and skips unknown keys instead of failing.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachmentInfo {
    @JsonProperty("EnclosureID")
    public int enclosureid;

    @JsonProperty("EnclosureName")
    public String enclosurename;

    @JsonProperty("EnclosureType")
    public int enclosuretype;
}
