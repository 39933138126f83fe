/*
 * Receives callbacks from the WeChat Open SDK. On creation or on a new intent, it hands the intent
 * to the shared api handle held by GooglePlayWrapper, which dispatches back to onReq or onResp.
 * Share responses are turned into AvalonShare result codes, reported through the wrapper, and the
 * activity then closes.
 */
package com.zenrezo.caveonline.global.googleplay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenrezo.sdkbox.googleplay.GooglePlayWrapper;
import com.zenrezo.sdkbox.plugin.AvalonShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // If the shared api has not been set, the NullPointerException is caught and the
            // activity finishes instead of staying open with nothing to handle.
            GooglePlayWrapper.api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just delivered.
        setIntent(intent);
        try {
            GooglePlayWrapper.api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.v("PublisherShare", "WXEntryActivity onReq");
        // Both branches do nothing, so requests from WeChat are only logged.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.v("PublisherShare", "com.zenrezo.caveonline.cn.leiting.wxapi WXEntryActivity onResp");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                GooglePlayWrapper.getInstance().actionShareResult(AvalonShare.kShareSuccess, "success");

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                GooglePlayWrapper.getInstance().actionShareResult(AvalonShare.kShareCancel, "cancel");

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                GooglePlayWrapper.getInstance().actionShareResult(AvalonShare.kShareFail, "deny");

                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                GooglePlayWrapper.getInstance().actionShareResult(AvalonShare.kShareFail, "unsupported");

                break;
            // Other error codes report no share result, but the activity still finishes below.
            default:
                break;
        }
        // Runs after every response, whatever its error code, so the activity closes once the
        // result is handled.
        finish();
    }
}
