/*
 * Expansion-file download contract with type code 7. The host forwards activity lifecycle events,
 * registers an ExpansionCallback to receive done, error and progress reports, and starts the
 * download. The kStatus constants label the done, error and in-progress states.
 */
package com.zenrezo.sdkbox;

public interface IExpansion extends IPlugin {
    public static final int PLUGIN_TYPE = 7;

    public static final int kStatusDone = 0;
    public static final int kStatusError = 1;
    public static final int kStatusProgress = 2;

    public static interface ExpansionCallback {
        public void onDone();
        public void onError(int errorCode, String errorMsg);
        public void onUpdateProgress(long done,float total,float progress,long totalSize);
    }

    // lifecycle
    public void onCreate();
    public void onStart();
    public void onPause();
    public void onResume();
    public void onStop();

    // 设置回调
    public void setCallback(ExpansionCallback cb);

    // 开始启动下载
    public void downloadExpansion();

    // 允许3G/4G网络状态下载
    public void enableDownloadOverCellular();

    // 判断本地是否已经存在扩展文件
    public boolean checkLocalExpansionExists();
}
