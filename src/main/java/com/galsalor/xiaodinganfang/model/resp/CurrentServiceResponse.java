package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 终端是否已有服务的响应
 */
public class CurrentServiceResponse extends BaseResponse {
}
