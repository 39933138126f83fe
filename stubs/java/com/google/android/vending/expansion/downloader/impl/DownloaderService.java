// Stand-in for the Google Play expansion-file downloader's DownloaderService for this project, with
// only the members the project calls. The licence check always refuses, so nothing is downloaded;
// the states are reported as broadcasts to this app's BroadcastDownloaderClient.
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public class DownloaderService {
    public static final int LVL_CHECK_REQUIRED = 1;

    public static final String ACTION_DOWNLOAD_STATUS =
            "com.google.android.vending.expansion.downloader.DOWNLOAD_STATUS";
    public static final String EXTRA_STATE = "state";

    private DownloaderService() {
    }

    public static int startDownloadServiceIfRequired(Context ctx, String channelId,
            PendingIntent notificationClient, byte[] salt, String publicKey) {
        sendState(ctx, IDownloaderClient.STATE_CONNECTING);
        if (!LicenseChecker.isLicensed(ctx.getPackageName())) {
            sendState(ctx, IDownloaderClient.STATE_FAILED_UNLICENSED);
        }
        return LVL_CHECK_REQUIRED;
    }

    static void sendState(Context ctx, int state) {
        Intent intent = new Intent(ACTION_DOWNLOAD_STATUS);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(EXTRA_STATE, state);
        ctx.sendBroadcast(intent);
    }
}
