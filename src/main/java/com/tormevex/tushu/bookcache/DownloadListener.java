/*
 * Reports a download's outcome: the saved file path, or an error message.
 */
package com.tormevex.tushu.bookcache;

public interface DownloadListener {
    void onSuccess(String filePath);

    void onError(String msg);
}
