/*
 * Terminal group as the server sends it. Setters let the name and rank be changed locally, while
 * the ID stays as deserialized. GroupId and RankId are primitive ints, so a missing key reads as
 * 0, and the class implements Serializable.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 终端分组
 */
public class AppUserGroup implements Serializable {

    @JsonProperty("GroupId")
    private int groupId;

    @JsonProperty("GroupName")
    private String groupName;

    //排序
    @JsonProperty("RankId")
    private int rankId;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getRankId() {
        return rankId;
    }

    public void setRankId(int rankId) {
        this.rankId = rankId;
    }

    /**
     * 滚轮选择器中显示分组名称
     */
    @Override
    public String toString() {
        // Returns the field as it is, so the result is null when no name was set.
        return groupName;
    }
}
