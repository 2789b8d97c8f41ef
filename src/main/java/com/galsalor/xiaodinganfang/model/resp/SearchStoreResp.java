/*
 * Adds a StoreInfo field to BaseResponse that Jackson always skips, so JSON never populates it.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galsalor.xiaodinganfang.model.StoreInfo;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 根据名称或者终端码查询设备
 */
public class SearchStoreResp extends BaseResponse {

    @JsonIgnore
    private StoreInfo storeInfo;
}
