/*
 * Gives the game expansion-file checking and downloading by delegating to one
 * ExpansionDownloadUtil. Its callback events become NativeInvoker.onExpansionResult calls with
 * kStatusProgress, kStatusDone or kStatusError and a map of strings. The Activity's onStart and
 * onStop must be forwarded here, because they register and unregister the broadcast receiver that
 * carries download events. Construction also posts GooglePlayWrapper initialization to the main
 * thread.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.IExpansion;
import com.zenrezo.sdkbox.NativeInvoker;
import com.zenrezo.sdkbox.SDKParams;
import com.zenrezo.sdkbox.expansionDownloadUtil.ExpansionDownloadUtil;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import java.util.ArrayList;
import java.util.HashMap;

public class GooglePlayExpansion implements IExpansion {

    public static String TAG = "GooglePlayExpansion";

    private Activity mContext;
    private GooglePlayExpansion mAdapter;
    private ExpansionDownloadUtil mExpansionDownloadUtil;

    public GooglePlayExpansion(Activity context) {
        mContext = context;
        // Assigned first, because the callbacks and the posted initialization pass mAdapter as the
        // source of results.
        mAdapter = this;
        configDeveloperInfo();
        // The util must exist before setCallback runs, since setCallback calls straight into it.
        mExpansionDownloadUtil = new ExpansionDownloadUtil(mContext);
        setCallback(new ExpansionCallback() {
            @Override
            public void onUpdateProgress(long total, float downloaded_percent, float speed, long timeRemaining) {
                HashMap<String,String> params=new HashMap<>();
                // Values are sent as strings: a total of 1000 and a percent of 25.0f become "1000"
                // and "25.0".
                params.put("total",String.valueOf(total));
                params.put("percent",String.valueOf(downloaded_percent));
                params.put("speed",String.valueOf(speed));
                params.put("timeRemaining",String.valueOf(timeRemaining));
                NativeInvoker.onExpansionResult(mAdapter, kStatusProgress,params);
            }

            @Override
            public void onDone() {
                NativeInvoker.onExpansionResult(mAdapter,kStatusDone,new HashMap<String, String>());
            }

            @Override
            public void onError(int statusCode,String msg) {
                HashMap<String,String> params=new HashMap<>();
                // Error results carry the numeric state under "statusCode" and the message under
                // "msg".
                params.put("statusCode",String.valueOf(statusCode));
                params.put("msg",msg);
                NativeInvoker.onExpansionResult(mAdapter, kStatusError,params);
            }
        });
    }

    private void configDeveloperInfo() {
        final SDKParams params = AvalonSDK.getInstance().getSDKParams();
        AvalonSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A false return from initSDK is reported once as kInitFail with an "error" entry.
                if (!GooglePlayWrapper.getInstance().initSDK(mContext, params, mAdapter)) {
                    HashMap<String, String> result = new HashMap<String, String>();
                    result.put("error", "初始化LeiTingPay SDK失败");
                    GooglePlayWrapper.getInstance().actionUserResult(AvalonUser.kInitFail, result);
                }
            }
        });
    }

    @Override
    public ArrayList<Integer> getSupportSdks() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public void initPlugin(HashMap<String, String> map) {

    }

    @Override
    public boolean checkLocalExpansionExists() {
        return mExpansionDownloadUtil.checkLocalExpansionExists();
    }

    @Override
    public void downloadExpansion() {
        mExpansionDownloadUtil.startDownloading();
    }

    @Override
    public void enableDownloadOverCellular() {
        mExpansionDownloadUtil.enableDownloadOverCellular();
    }

    @Override
    public void setCallback(ExpansionCallback callback) {
        // ExpansionDownloadUtil keeps a single callback field, so the call below replaces this
        // wrapper at once, and the callback passed in is the one the util invokes.
        mExpansionDownloadUtil.setCallback(new ExpansionCallback() {
            @Override
            public void onUpdateProgress(long total, float downloaded_percent, float speed, long timeRemaining) {
                HashMap<String,String> params=new HashMap<>();
                params.put("total",String.valueOf(total));
                params.put("percent",String.valueOf(downloaded_percent));
                params.put("speed",String.valueOf(speed));
                params.put("timeRemaining",String.valueOf(timeRemaining));
                NativeInvoker.onExpansionResult(mAdapter, kStatusProgress,params);
            }

            @Override
            public void onDone() {
                NativeInvoker.onExpansionResult(mAdapter,kStatusDone,new HashMap<String, String>());
            }

            @Override
            public void onError(int statusCode,String msg) {
                HashMap<String,String> params=new HashMap<>();
                params.put("error",msg);
                NativeInvoker.onExpansionResult(mAdapter, kStatusError,params);
            }
        });
        mExpansionDownloadUtil.setCallback(callback);
    }

    @Override
    public void onCreate() {
        // Delegates to a method with an empty body.
        mExpansionDownloadUtil.onCreate();
    }

    @Override
    public void onStart() {
        // Registers the download broadcast receiver; until it is registered, no progress,
        // completion or failure reaches the callback.
        mExpansionDownloadUtil.onStart();
    }

    @Override
    public void onStop() {
        // Unregisters the receiver, so each call should follow an onStart.
        mExpansionDownloadUtil.onStop();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
