package com.galsalor.xiaodinganfang.model;

import com.galsalor.xiaodinganfang.model.resp.NetResponse;

/**
 * 附件详情，Data 为附件(PDF)的地址
 */
public class AttachmentDetail extends NetResponse<String> {
}
