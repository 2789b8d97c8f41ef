package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 订单详情响应
 */
public class OrderDetailResponse extends BaseResponse {
}
