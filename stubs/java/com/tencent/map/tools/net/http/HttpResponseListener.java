// Stand-in for the Tencent map SDK's HttpResponseListener (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.map.tools.net.http;

/**
 * Hears the answer to a search request, on the main thread.
 */
public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T t);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
