/*
 * Builds and caches one Retrofit and OkHttp stack per configured base URL, and adds static helpers
 * for multipart uploads and a streaming file download. Each of the four getters lazily builds a
 * private instance. Every instance has the same Jackson settings, 10-second timeouts, body logging
 * when the tag is loggable, and an interceptor that attaches the app's access token. Callers get
 * an instance, then call create for a Retrofit service proxy or download to save a file into a
 * directory. Download work runs on OkHttp's worker thread, but every ProgressListener notification
 * is posted through a static Handler bound to the looper of the thread that first loaded the
 * class.
 */
package com.galsalor.xiaodinganfang.common.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.common.Configs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkClient {

    private static final String TAG = "RetrofitUtil";
    private final OkHttpClient client;
    private Retrofit retrofit;
    /**
     * These messages are appended to download failure logs to tell the failed checks apart.
     */
    private static final String RESPONSE_IS_NULL = "响应数据为null";
    private static final String PARSE_DATA_ERROR = "解析数据失败";
    private static final String RESPONSE_NOT_SUCCESSFUL = "服务器没有成功响应";
    /**
     * Bound once to Looper.myLooper() during class initialization, so all listener callbacks run
     * on that thread's looper.
     */
    private static Handler uiHandler = new Handler(Looper.myLooper());

    /**
     * Each lazily built instance holds its own OkHttpClient, so connections are not pooled across
     * base URLs.
     */
    private static NetworkClient baseRetrofitUtil;
    private static NetworkClient appRetrofitUtil;
    private static NetworkClient ysyRetrofitUtil;
    private static NetworkClient xdafRetrofitUtil;

    private ObjectMapper objectMapper = null;
    private HttpLoggingInterceptor loggingInterceptor;

    /**
     * Private, so instances come only from the synchronized getters; Retrofit requires baseUrl to
     * be a valid URL ending in '/' and throws IllegalArgumentException otherwise.
     */
    private NetworkClient(String baseUrl) {
        objectMapper = new ObjectMapper(new JsonFactory());
        // Null map entries are skipped when writing, JSON fields with no matching property are
        // ignored when reading, and beans without properties are written as {} instead of
        // throwing.
        objectMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                message = message.trim();
                int i = 0;
                // Split long messages into chunks of 3000 characters for logcat
                while (i < message.length()){
                    // Example: a 7000-character message is logged as chunks of 3000, 3000 and 1000
                    // characters, each trimmed.
                    String json = message.length() > (i+3000) ? message.substring(i, i+3000) : message.substring(i, message.length());
                    i += json.length();
                    Log.e(TAG, json.trim());
                }
            }
        });
        // Decided once per instance at construction: full headers and bodies are logged only if
        // DEBUG is loggable for the tag, otherwise nothing is logged.
        loggingInterceptor.setLevel(Log.isLoggable(TAG, Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        // Interceptors run in the order added, so the logger sees each request before the
        // Authorization header is attached; the read timeout applies to each read, so a long
        // download fails only when the stream stalls for 10 seconds.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new UserAgentInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // The Jackson converter uses the mapper configured above for both request and response
        // bodies.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build();
    }


    /**
     * The synchronized check-then-create yields a single APP_URL instance even with concurrent
     * callers; the other three getters follow the same pattern for their own URLs.
     */
    public static synchronized NetworkClient getInstance() {
        if (appRetrofitUtil == null) {
            appRetrofitUtil = new NetworkClient(Configs.NetWork.APP_URL);
        }
        return appRetrofitUtil;
    }

    public static synchronized NetworkClient getBaseInstance() {
        if (baseRetrofitUtil == null) {
            baseRetrofitUtil = new NetworkClient(Configs.NetWork.BASE_URL);
        }
        return baseRetrofitUtil;
    }

    public static synchronized NetworkClient getYsyInstance() {
        if (ysyRetrofitUtil == null) {
            ysyRetrofitUtil = new NetworkClient(Configs.NetWork.YSY_URL);
        }
        return ysyRetrofitUtil;
    }

    public static synchronized NetworkClient getXdafInstance() {
        if (xdafRetrofitUtil == null) {
            xdafRetrofitUtil = new NetworkClient(Configs.NetWork.XDAF_URL);
        }
        return xdafRetrofitUtil;
    }

    /**
     * Reads the token from App on every request, so a token set or changed later applies without
     * rebuilding the client.
     */
    private static class UserAgentInterceptor implements Interceptor {

        public UserAgentInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // A null or empty token sends the request unchanged; addHeader appends, so any
            // Authorization header already on the request is kept beside the new one.
            if (!TextUtils.isEmpty(App.getInstance().getAccessToken())) {
                Log.e(TAG, "token intercept");
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .addHeader("Authorization", App.getInstance().getAccessToken())
                        .build();

                return chain.proceed(requestWithUserAgent);
            }
            return chain.proceed(originalRequest);
        }
    }


    /**
     * Returns a Retrofit proxy whose calls go to this instance's base URL through the client built
     * above.
     */
    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * A null array gives an empty list; each path becomes one part under the same field name, with
     * the given type and the file's own name, e.g. "/a/x.jpg" and "/b/y.jpg" give filenames x.jpg
     * and y.jpg.
     */
    public static List<MultipartBody.Part> files2Parts(String name, String[] files, MediaType type) {
        List<MultipartBody.Part> parts = new ArrayList<>(files == null ? 0 : files.length);
        if (files == null) return parts;
        for (String file : files) {
            File item = new File(file);
            RequestBody requestFile =
                    RequestBody.create(type, item);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData(name, item.getName(), requestFile);
            parts.add(body);
        }
        return parts;
    }

    /**
     * files must be non-null, and an empty array leaves the builder without parts, which makes
     * build() throw IllegalStateException.
     */
    public static MultipartBody filesToMultipartBody(String name, String[] files, MediaType type) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String file : files) {
            File item = new File(file);
            RequestBody requestFile =
                    RequestBody.create(type, item);
            builder.addFormDataPart(name, item.getName(), requestFile);
        }
        // FORM sets the multipart/form-data content type; otherwise the builder's default is
        // multipart/mixed.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }

    /**
     * Mutates and returns the same map; an existing key is replaced by the new value.
     */
    public static Map<String, RequestBody> addParam(Map<String, RequestBody> params, String param, String value) {
        params.put(param, createPartFromString(value));

        return params;
    }

    /**
     * The string is sent as its own body labelled multipart/form-data rather than text/plain.
     */
    private static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse("multipart/form-data"), descriptionString);
    }

    /**
     * 添加上传的文本
     */
    public static void addTextPart(List<MultipartBody.Part> list, String name, String description, int index) {
        // A null filename makes the part a plain form field rather than a file upload.
        RequestBody descBody =
                RequestBody.create(
                        MediaType.parse("text/plain"), description);
        MultipartBody.Part descPart =
                MultipartBody.Part.createFormData(name, null, descBody);
        // index must be between 0 and list.size(), otherwise List.add throws
        // IndexOutOfBoundsException.
        list.add(index, descPart);
    }

    public static MultipartBody.Builder addTextPart(MultipartBody.Builder builder, String name, String description) {
        RequestBody descBody =
                RequestBody.create(
                        MediaType.parse("text/plain"), description);
        // Returns the same builder so calls can be chained.
        builder.addFormDataPart(name, null, descBody);
        return builder;
    }

    /**
     * 异步下载文件
     *
     * @param url          下载文件的URL地址
     * @param saveFileName 保存文件的名称
     * @param dirPath      保存文件的文件夹，不需要在路径后添加'/'
     * @param progress     进度回调
     */
    public Call download(final String url,
                         final String saveFileName,
                         final String dirPath,
                         final ProgressListener progress) {
        // Stays null if building the request throws, for example when Request.Builder rejects a
        // malformed URL.
        Call call = null;
        try {
            // The url also serves as the request tag.
            Request request = new Request.Builder().tag(url).url(url).build();
            call = client.newCall(request);
        } catch (Exception ee) {
            Log.d(TAG, "异步下载失败,URL:" + url, ee);
        }

        // Without a call, failure is still reported through the handler and null is returned, so
        // callers must check the result before using it.
        if (call == null) {
            if (progress != null) {
                uiHandler.post(new Runnable() {
                    public void run() {
                        progress.onComplete(false, null);
                    }
                });
            }
            return null;
        }
        call.enqueue(
                new Callback() {
                    // OkHttp calls this for network failures and cancellation; the listener gets
                    // success false and a null path.
                    public void onFailure(Call call, final IOException ee) {
                        Log.e(TAG, "异步下载失败,URL:" + url, ee);
                        Log.e(TAG, "progressListener is not null ? --> " + progress);
                        if (progress != null) {
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    progress.onComplete(false, null);
                                }
                            });
                        }
                    }

                    public void onResponse(Call __call, Response response) {
                        //工作线程中
                        InputStream is = null;
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        FileOutputStream fos = null;
                        BufferedOutputStream bos = null;
                        File temp = null;
                        // Stays -1 when the body reports an unknown length, and any non-positive
                        // total makes the final result false even if every byte arrived.
                        long totalBytes = -1L;
                        int curBytes = 0;
                        // Failure is posted before logging; only a non-null unsuccessful response
                        // is closed here, and both branches return before any file is touched.
                        if (response == null || !response.isSuccessful()) {
                            if (progress != null)
                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        progress.onComplete(false, null);
                                    }
                                });
                            if (response == null) {
                                Log.e(TAG, "异步下载失败,URL:" + url + " " + RESPONSE_IS_NULL);
                                return;
                            }
                            if (!response.isSuccessful()) {
                                Log.e(
                                        TAG,
                                        "异步下载失败,URL:"
                                                + url
                                                + " "
                                                + RESPONSE_NOT_SUCCESSFUL
                                                + response.toString());
                                closeConnection(response);
                                return;
                            }
                        }
                        try {
                            totalBytes = response.body().contentLength();
                            is = response.body().byteStream();
                            File dir = new File(dirPath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // An existing file is deleted and a missing one created empty; either
                            // way the FileOutputStream below creates or truncates it, so old
                            // content never survives.
                            temp = new File(dirPath + File.separator + saveFileName);
                            if (temp.exists()) {
                                temp.delete();
                            } else {
                                temp.createNewFile();
                            }
                            fos = new FileOutputStream(temp);
                            bos = new BufferedOutputStream(fos);
                            // Each read fills at most 1024 bytes and posts one progress message;
                            // e.g. a 5000-byte body read in full buffers reports 1024, 2048, 3072,
                            // 4096 and then 5000.
                            while ((len = is.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                                curBytes += len;
                                if (progress != null) {
                                    // Copied into finals because the posted Runnable runs later,
                                    // after curBytes has moved on.
                                    final long tempTotalBytes = totalBytes;
                                    final int tempCurBytes = curBytes;
                                    uiHandler.post(new Runnable() {
                                        public void run() {
                                            progress.onPublishProgress(tempTotalBytes, tempCurBytes);
                                        }
                                    });
                                }
                            }
                            // Flushing first makes temp.length() count every written byte before
                            // the size check.
                            bos.flush();
                            // Example: Content-Length 5000 with a 5000-byte file gives true; a
                            // 4096-byte file or an unknown length of -1 gives false.
                            final boolean success = totalBytes > 0 && temp.length() == totalBytes;
                            final File savedFile = temp;
                            if (progress != null) {
                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        progress.onComplete(success, savedFile == null ? null : savedFile.getPath());
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // The partial file is not removed and its path is still reported, with
                            // success only if its size already equals a known positive total.
                            Log.e(TAG, "异步下载失败,URL:" + url + " ", e);
                            final File fTemp = temp;
                            if (progress != null) {
                                final boolean success =
                                        fTemp == null || totalBytes <= 0 || fTemp.length() != totalBytes
                                                ? false
                                                : true;
                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        progress.onComplete(success, fTemp == null ? null : fTemp.getPath());
                                    }
                                });
                            }
                        } catch (Error e) {
                            // Reports the outcome the same way as the Exception branch, then
                            // rethrows so the Error keeps propagating; the finally block still
                            // closes everything.
                            final File fTemp = temp;
                            if (progress != null) {
                                final boolean success =
                                        fTemp != null && totalBytes > 0 && fTemp.length() == totalBytes;
                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        progress.onComplete(success, fTemp == null ? null : fTemp.getPath());
                                    }
                                });
                            }
                            throw e;
                        } finally {
                            // Closing bos also closes fos, and closing fos a second time has no
                            // effect.
                            if (bos != null)
                                try {
                                    bos.close();
                                } catch (IOException ee) {
                                    ee.printStackTrace();
                                }
                            if (fos != null)
                                try {
                                    fos.close();
                                } catch (IOException ee) {
                                    ee.printStackTrace();
                                }
                            // Closing the response also releases the body stream read through is.
                            closeConnection(response);
                        }
                    }
                });
        return call;
    }

    /**
     * Does nothing when the response or its body is null, and swallows close failures so cleanup
     * never throws out of the callbacks.
     */
    private static void closeConnection(Response response) {
        if (response != null && response.body() != null) {
            try {
                response.close();
            } catch (Exception ee) {
            }
        }
    }
}
