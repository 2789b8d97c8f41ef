package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.Terminal;

import java.util.List;

/**
 * 门店下的设备列表响应
 */
public class TerminalListResp extends NetResponse<List<Terminal>> {
}
