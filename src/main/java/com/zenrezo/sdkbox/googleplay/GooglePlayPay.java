/*
 * Forwards in-app purchase requests, lost-purchase checks, transaction completion and product-info
 * queries to the GooglePlayWrapper singleton. Purchase results go back through NativeInvoker with
 * this object as the source. Construction posts wrapper initialization to the main thread and
 * reports kInitFail if initSDK returns false.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.IPay;
import com.zenrezo.sdkbox.NativeInvoker;
import com.zenrezo.sdkbox.SDKParams;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import java.util.ArrayList;
import java.util.HashMap;

public class GooglePlayPay implements IPay {
    private static final String TAG = "GooglePlayPay";

    private Activity mContext;
    /**
     * Set in the field initializer, so it already holds this instance when the constructor posts
     * initialization.
     */
    private GooglePlayPay mAdapter = this;

    public GooglePlayPay(Activity context) {
        mContext = context;
        configDeveloperInfo();
    }

    private void configDeveloperInfo() {
        final SDKParams params = AvalonSDK.getInstance().getSDKParams();
        AvalonSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!GooglePlayWrapper.getInstance().initSDK(mContext, params, mAdapter)) {
                    HashMap<String, String> result = new HashMap<String, String>();
                    result.put("error", "初始化LeiTingPay SDK失败");
                    GooglePlayWrapper.getInstance().actionUserResult(AvalonUser.kInitFail, result);
                }
            }
        });
    }
    
    @Override
    public void purchase(HashMap<String, String> param) {
        // The whole parameter map is logged, then passed to the wrapper as is.
        SDKTools.logD(TAG, "purchase( " + param + ") invoked!");
        GooglePlayWrapper.getInstance().purchase(param);
    }


    public void actionPayResult(int ret, HashMap<String, String> map) {
        SDKTools.logD(TAG, "actionResult( " + ret + ", " + map + ") invoked!");
        // ret and the result map go to the native side as given, with no checks here.
        NativeInvoker.onPayResult(mAdapter, ret, map);
    }

    @Override
    public void finishTransactionLua(String iapid) {
        GooglePlayWrapper.getInstance().onFinishTransaction(iapid);
    }
    
    @Override
    public String getCompletionInfoForIAPID(String iapid) {
        return GooglePlayWrapper.getInstance().onGetCompletionInfoForIAPID(iapid);
    }

    @Override
    public void checkLostPayment() {
        GooglePlayWrapper.getInstance().checkLostPurchases();
    }
    
    @Override
    public void requestIAPInfoData(String iapid) {
        GooglePlayWrapper.getInstance().requestIAPInfoData(iapid);
    }

    @Override
    public void getPriceLocationCode(HashMap<String, String> parames) {
        GooglePlayWrapper.getInstance().getPriceLocationCode(parames);
    }
    
    @Override
    public ArrayList<Integer> getSupportSdks() {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }

    @Override
    public void initPlugin(HashMap<String, String> map) {

    }

    @Override
    public boolean isSupportMergePay() {
        // This and isSupportMethod answer false for every input.
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
