/*
 * Message list; getMessageInfos returns the Data array as a list of MessageInfo, or null when Data
 * is absent.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.MessageInfo;

import java.util.List;

/**
 * 消息(报警、操作、系统)列表响应
 */
public class MessageInfosResponse extends NetResponse<List<MessageInfo>> {

    public List<MessageInfo> getMessageInfos() {
        return getData();
    }
}
