package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 我分享出去的终端及分享对象
 */
public class AllShareTerminalResp {

    @JsonProperty("TerminalId")
    private Integer terminalId;

    @JsonProperty("TerminalName")
    private String terminalName;

    /**
     * Null when the JSON has no UserList key, so check it before iterating.
     */
    @JsonProperty("UserList")
    private List<UserListBean> userList;

    public Integer getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class UserListBean {
        @JsonProperty("ShareUserId")
        private Integer shareUserId;

        @JsonProperty("UserName")
        private String userName;

        public Integer getShareUserId() {
            return shareUserId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
