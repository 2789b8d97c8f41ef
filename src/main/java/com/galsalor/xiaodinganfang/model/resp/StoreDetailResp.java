package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 门店详情响应
 */
public class StoreDetailResp extends BaseResponse {
}
