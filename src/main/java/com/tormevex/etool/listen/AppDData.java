/*
 * Holds the state of one download: its URL, title and file name, a status among the four status
 * constants, byte counts and a retry counter. Status and byte counts are volatile so a change
 * written by the download thread is seen by readers on other threads, and the is… checks derive
 * state from them.
 */
package com.tormevex.etool.listen;

//数据变化和状态的改变
public class AppDData {
    /** 应用状态 */
    public final int APP_STATUS_WAITING = 0x00;
    public final int APP_STATUS_RECEIVING = 0x01;
    public final int APP_STATUS_COMPLETED = 0x02;
    public final int APP_STATUS_EXCEPTION = 0x03;

    /**
     * 重试次数
     */
    public final int RETRY_TIMES = 10;
    /**
     * Starts at 0, so retry() stays true for counts 0 through 10: eleven checks before it turns
     * false.
     */
    private volatile int retryTimes;

    /** 已下载字节数 */
    private volatile int receivedBytes = 0;

    /** 下载内容总长度 */
    private volatile int contentLength = 0;

    /** 应用当前状态 */
    private volatile int status = APP_STATUS_WAITING;

    /**
     * 资源url
     */
    private final String resolvedUrl;

    private String title;
    private String fileName;

    public AppDData(String resolvedUrl, String title) {
        this.resolvedUrl = resolvedUrl;
        this.title = title;
    }

    public boolean retry(){
        return (retryTimes <= RETRY_TIMES);
    }

    public void increRetry(){
        retryTimes++;
    }

    public int getStatus() {
        return status;
    }

    public String getResolvedUrl() {
        return resolvedUrl;
    }

    public boolean isDownloading() {
        return (APP_STATUS_RECEIVING == status);
    }

    public boolean isCompleted() {
        // Either the status says completed or, with a known nonzero length, every byte has
        // arrived; for example length 1000 with 1000 received counts as done even while the status
        // is still receiving.
        return  (APP_STATUS_COMPLETED == status)
                || ((contentLength != 0) && (contentLength <= receivedBytes));
    }

    public boolean isWait() {
        return status == APP_STATUS_WAITING;
    }


    public boolean isException() {
        return (APP_STATUS_EXCEPTION == status);
    }

    public String getTitle() {
        return title;
    }

    public void changeDownloading() {
        status = APP_STATUS_RECEIVING;
    }

    public void changeException() {
        status = APP_STATUS_EXCEPTION;
    }

    public void changeWaiting() {
        status = APP_STATUS_WAITING;
    }

    public void changeCompleted() {
        status = APP_STATUS_COMPLETED;
    }

    public int getReceivedBytes() {
        return receivedBytes;
    }

    public void setReceivedBytes(int value) {
        receivedBytes = value;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int value) {
        contentLength = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String filename) {
        fileName = filename;
    }
}
