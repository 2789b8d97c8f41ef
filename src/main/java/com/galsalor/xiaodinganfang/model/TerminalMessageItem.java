package com.galsalor.xiaodinganfang.model;

/**
 * 终端的一条消息
 */
public class TerminalMessageItem extends MessageInfo {
}
