package com.galsalor.xiaodinganfang.model.resp;

/**
 * 刷新 token 的响应，Data 中带新的 Token
 */
public class RefreshTokenResponse extends NetResponse<TokenResponse> {

    public TokenResponse getTokenEntity() {
        return getData();
    }
}
