package com.galsalor.xiaodinganfang.common.http;

/**
 * 下载文件进度接口
 *
 */
public interface ProgressListener {
    /**
     * 进度回调
     *
     * @param totalBytes 文件总大小(B)
     * @param curBytes   当前已经下载的文件大小(B)
     */
    void onPublishProgress(long totalBytes, long curBytes);

    /**
     * @param success       是否下载成功
     * @param savedFilePath 本地保存的文件路径
     */
    void onComplete(boolean success, String savedFilePath);
}
