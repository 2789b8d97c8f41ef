package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 终端可购服务列表响应
 */
public class ServiceListResponse extends BaseResponse {
}
