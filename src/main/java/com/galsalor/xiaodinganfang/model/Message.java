package com.galsalor.xiaodinganfang.model;

/**
 * 用户事件列表中的一条消息
 */
public class Message extends MessageInfo {
}
