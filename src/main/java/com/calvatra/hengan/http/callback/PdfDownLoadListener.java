/*
 * Callback reporting either the downloaded File or a failure message.
 */
package com.calvatra.hengan.http.callback;

import java.io.File;

/**
 * describe：pdf下载回调接口
 */

public interface PdfDownLoadListener  {
    void downloadSuccess(File file);
    void downloadFail(String msg);
}
