/*
 * Connects the rewarded-video ad interface to GooglePlayWrapper and reports results back through
 * NativeInvoker. Construction posts wrapper initialization to the main thread and starts a
 * background thread that fetches the Google advertising ID into a volatile field. Load and play
 * requests pass their codeId, userId and extraParams entries straight to the wrapper, and its
 * results come back through actionLoadAdsResult and onPlayAdsResult.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;
import android.util.Log;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.IADS;
import com.zenrezo.sdkbox.NativeInvoker;
import com.zenrezo.sdkbox.SDKParams;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GooglePlayAds implements IADS {

    private static final String TAG = "GooglePlayAds";
    /**
     * Stays "" until the background fetch succeeds, and for good if it fails; volatile makes the
     * value written by that thread visible to getAdvertisingID callers.
     */
    private volatile String adid = "";

    /**
     * Set before the constructor body runs, so configDeveloperInfo and the result methods always
     * pass this instance.
     */
    private GooglePlayAds mAdapter = this;
    private Activity mContext;

    public GooglePlayAds(Activity context) {
        mContext = context;
        configDeveloperInfo();
        // The advertising ID lookup blocks and the library refuses to run it on the main thread,
        // so it runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                initGooglePlayService();
            }
        }.start();

    }

    private void configDeveloperInfo() {
        final SDKParams params = AvalonSDK.getInstance().getSDKParams();
        AvalonSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A false return from initSDK is reported once as kInitFail with an "error" entry;
                // there is no retry.
                if (!GooglePlayWrapper.getInstance().initSDK(mContext, params, mAdapter)) {
                    HashMap<String, String> result = new HashMap<String, String>();
                    result.put("error", "初始化LeiTingShare SDK失败");
                    GooglePlayWrapper.getInstance().actionUserResult(AvalonUser.kInitFail, result);
                }
            }
        });
    }

    /**
     * 加载激励视频广告
     *
     * @param params codeId, userId, extraParams
     */
    @Override
    public void loadAds(HashMap<String, String> params) {
        Log.d("googleADS", "loadAds");

        // params must not be null; a missing key is passed on to the wrapper as null.
        String codeId = params.get("codeId");
        String userId = params.get("userId");
        String extraParams = params.get("extraParams");
        GooglePlayWrapper.getInstance().loadRewardedVideoAd(codeId, userId, extraParams);
    }

    /**
     * 播放激励视频广告
     *
     * @param params codeId, userId, extraParams
     */
    @Override
    public void playAds(HashMap<String, String> params) {
        Log.d("googleADS", "playAds");
        String codeId = params.get("codeId");
        String userId = params.get("userId");
        String extraParams = params.get("extraParams");
        GooglePlayWrapper.getInstance().showRewardedVideoAd(codeId, userId, extraParams);
    }

    public void actionLoadAdsResult(int ret, String msg) {
        Log.d("googleADS", "onLoadAdsResult( " + ret + ") invoked!");
        NativeInvoker.onLoadAdsResult(mAdapter, ret, msg);
    }

    public void onPlayAdsResult(int ret, String msg) {
        Log.d("googleADS", "onPlayAdsResult( " + ret + ", " + msg + ") invoked!");
        NativeInvoker.onPlayAdsResult(mAdapter, ret, msg);
    }
    
    private void initGooglePlayService() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
            // Each of the three failure kinds below is only logged, which leaves adid empty.
            adid = adInfo.getId();
            Log.d("GooglePlayAds", "是否开启广告追踪 " + adInfo.isLimitAdTrackingEnabled() + " 广告ID" + adid);
        } catch (IOException e) {
            SDKTools.logE(TAG, "获取google广告ID异常1", e);
        } catch (GooglePlayServicesNotAvailableException e) {
            SDKTools.logE(TAG, "获取google广告ID异常2", e);
        } catch (Exception e) {
            SDKTools.logE(TAG, "获取google广告ID异常3", e);
        }

    }

    @Override
    public String getAdvertisingID() {
        return adid;
    }

    @Override
    public ArrayList<Integer> getSupportSdks() {
        // A new empty list on each call; isSupportMethod below answers false for every name.
        return new ArrayList<Integer>();
    }

    @Override
    public void initPlugin(HashMap<String, String> params) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
