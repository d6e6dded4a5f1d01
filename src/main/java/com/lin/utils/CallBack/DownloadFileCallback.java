/*
 * Reports a download as success with an object or as an error.
 */
package com.lin.utils.CallBack;

/**
 * 描述：文件下载Callback接口
 */

public interface DownloadFileCallback {
    void downloadSuccess(Object o);
    void downloadError(Exception mException, String mMessage);
}
