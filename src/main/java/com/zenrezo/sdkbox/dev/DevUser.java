/*
 * Guest-account user adapter for the dev channel. loginCustom builds a login JSON locally and
 * hands it to AvalonSDK.onLoginResult. Results that DevWrapper reports back arrive through
 * actionUserResult, which may shorten the account id before forwarding to NativeInvoker. The
 * Activity constructor registers the instance with the DevWrapper singleton, which installs the
 * SDK listener and lets it reach this adapter. The no-argument constructor does none of that and
 * leaves mAdapter and mContext null, so jumpToAppStore needs the Activity constructor.
 */
package com.zenrezo.sdkbox.dev;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.AvalonUserAdapter;
import com.zenrezo.sdkbox.NativeInvoker;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.utils.CommonUtil;
import com.zenrezo.utils.Versions;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public class DevUser extends AvalonUserAdapter {
    /**
     * Set to this only by the Activity constructor, and passed to NativeInvoker so each result is
     * tied to this adapter.
     */
    private DevUser mAdapter = null;
    private static final String mUrl = "/cave-online-login/authorizations/guest";
    private Activity mContext;

    public DevUser() {
    }

    public DevUser(Activity activity) {
        mAdapter = this;
        mContext = activity;
        // Registering here creates the DevWrapper singleton on first use, so its SDK listener is
        // in place before any login.
        DevWrapper.getInstance().registerAdapter(mAdapter);
    }


    @Override
    public ArrayList<Integer> getSupportSdks() {
        ArrayList<Integer> sdks = new ArrayList<>();
        sdks.add(Versions.VERSION_ACCOUNT_GUEST);
        return sdks;
    }


    @Override
    public void loginCustom(HashMap<String, String> customData) {
        // No server call happens in this method. A missing uuid falls back to the OpenUDID device
        // id, and a missing zone becomes "0". Platform, target, channel and account are fixed dev
        // and guest values.
        JsonObject params = new JsonObject();
        String uuid = customData.get("uuid");
        if (uuid != null) {
            params.addProperty("playerID", uuid);
        }else{
            params.addProperty("playerID", CommonUtil.getOpenUDID());
        }
        String zone = customData.get("zone");
        if(zone==null){

            zone="0";
        }
        params.addProperty("zone", zone);
        params.addProperty("platform", Versions.VERSION_PLATFORM_ANDROID);
        params.addProperty("target", Versions.VERSION_TARGET_DEV);
        params.addProperty("channel", getChannel());
        params.addProperty("account", Versions.VERSION_ACCOUNT_GUEST);
        AvalonSDK.getInstance().onLoginResult(params.toString());
    }

    @Override
    public boolean isCanOpenReview() {
        return false;
    }

    @Override
    public int getChannel() {
        return Versions.VERSION_CHANNEL_DEV;
    }

    @Override
    public int getSubChannel() {
        return 0;
    }

    @Override
    public int getTargetVersion() {
        return Versions.VERSION_TARGET_DEV;
    }

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public String getAuthURL() {
        return mUrl;
    }


    /**
     * 在DevWrapper中调用接口，回传用户的验证结果
     */
    public void actionUserResult(int code, HashMap<String, String> msg) {
        SDKTools.logD("LeiTingUser",
                "actionResult( " + code + ", " + msg + ") invoked!");

        String rawAccountId = msg.get("accountId");
        if (rawAccountId != null) {
            // test accounts keep only the part after the fifth underscore
            int curPos = 0;
            // With fewer than five underscores the search stops at -1, and the whole string is
            // checked. Example: "a_b_c_d_e_test1" gives "test1".
            for (int i = 0; i < 5 && curPos >= 0; i++)
                curPos = rawAccountId.indexOf('_', curPos + 1);
            String accountId = rawAccountId.substring(curPos +1);

            // Only a suffix beginning with "test" replaces the id. For example, "a_b_c_d_e_guest"
            // keeps the full raw id, and a string with fewer underscores is compared whole.
            if (accountId.startsWith("test")) {
                msg.put("accountId", accountId);
            }else{
                msg.put("accountId", rawAccountId);
            }
        }
        // msg has been modified in place before it is forwarded together with this adapter.
        NativeInvoker.onUserResult(mAdapter, code, msg);
    }

    @Override
    public void jumpToAppStore(String url, String storePackageName) {
        // Trimming first means a null url throws before any store intent is tried.
        url = url.trim();
        String appPackageName = mContext.getPackageName();
        try {
            // The store link is built from this app's package name, not from url. setPackage
            // limits it to the given store app, and if no activity handles it, the trimmed url is
            // opened instead.
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage(storePackageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {

            try {
                mContext.startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(url)));
            }catch (Exception e)
            {
                // A failure of the fallback intent is only logged, so the caller gets no signal.
                Log.e("TAG","url is erroe");
            }
        }
    }
}
