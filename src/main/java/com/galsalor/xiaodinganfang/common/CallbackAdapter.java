package com.galsalor.xiaodinganfang.common;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands a 2xx reply with a body to onSuccess, any other reply to
 * onFailure, and a request that got no reply to onError.
 */
public class CallbackAdapter<T> implements Callback<T> {

    private final BusinessCallback<T> callback;

    public CallbackAdapter(BusinessCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            callback.onSuccess(response.body());
        } else {
            String msg = TextUtils.isEmpty(response.message()) ? "请求失败" : response.message();
            callback.onFailure(response.code(), -1, msg);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        callback.onError(t, "网络连接失败，请检查网络");
    }
}
