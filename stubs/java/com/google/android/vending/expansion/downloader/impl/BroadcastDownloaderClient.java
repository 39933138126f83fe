// Stand-in for the Google Play expansion-file downloader's BroadcastDownloaderClient for this
// project, with only the members the project calls. It turns DownloaderService's state broadcasts
// into IDownloaderClient calls while registered.
package com.google.android.vending.expansion.downloader.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class BroadcastDownloaderClient implements IDownloaderClient {

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadStateChanged(intent.getIntExtra(DownloaderService.EXTRA_STATE, -1));
        }
    };

    private boolean mRegistered = false;

    public void register(Context context) {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(DownloaderService.ACTION_DOWNLOAD_STATUS);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
        mRegistered = true;
    }

    public void unregister(Context context) {
        if (!mRegistered) {
            return;
        }
        mRegistered = false;
        try {
            context.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered.
        }
    }
}
