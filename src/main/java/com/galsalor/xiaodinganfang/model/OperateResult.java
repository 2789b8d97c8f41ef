package com.galsalor.xiaodinganfang.model;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 布防、撤防等操作指令的结果
 */
public class OperateResult extends BaseResponse {
}
