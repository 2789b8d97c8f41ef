package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 创建订单响应
 */
public class CreateOrderResp extends BaseResponse {
}
