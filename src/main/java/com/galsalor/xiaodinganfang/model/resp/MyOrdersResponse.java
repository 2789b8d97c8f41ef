package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 我的订单列表响应
 */
public class MyOrdersResponse extends BaseResponse {
}
