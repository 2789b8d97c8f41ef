/*
 * Wraps a reply whose Data is a list of account entries; getAccountList returns that list under
 * its own name.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.UniviewAccountInfo;

import java.util.List;

/**
 * 宇视云账号列表响应
 */
public class UniviewAccountResp extends NetResponse<List<UniviewAccountInfo>> {

    public List<UniviewAccountInfo> getAccountList() {
        return getData();
    }
}
