/*
 * Company (system) information; getCompanyInfo returns the generic Data payload, typed as
 * CompanyInfo, unchanged.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.CompanyInfo;

/**
 * 公司(系统)信息响应
 */
public class CompanyInfoResp extends NetResponse<CompanyInfo> {

    public CompanyInfo getCompanyInfo() {
        return getData();
    }
}
