package com.galsalor.xiaodinganfang.model;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 只带状态码和描述信息的响应
 */
public class ResultCodeReponse extends BaseResponse {
}
