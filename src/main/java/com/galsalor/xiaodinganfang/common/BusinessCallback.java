package com.galsalor.xiaodinganfang.common;

/**
 * Outcome of one request, as CallbackAdapter sorts it: a body, an HTTP error, or no reply.
 */
public interface BusinessCallback<T> {

    void onSuccess(T result);

    /**
     * @param status  HTTP 状态码
     * @param errCode 业务错误码，没有时为 -1
     * @param errMsg  错误信息
     */
    void onFailure(int status, int errCode, String errMsg);

    /**
     * 网络异常等，请求没有得到回复
     */
    void onError(Throwable t, String msg);
}
