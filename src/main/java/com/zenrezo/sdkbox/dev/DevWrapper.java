/*
 * Lazily created singleton that connects AvalonSDK callbacks to the registered DevUser. Its
 * constructor installs empty activity lifecycle callbacks and an SDK listener. The listener turns
 * login errors and auth results into a result code plus a string map and sends them through
 * actionUserResult to the adapter set by registerAdapter. Results that arrive before an adapter is
 * registered are dropped. isLogined becomes true after a successful auth and is not reset anywhere
 * here.
 */
package com.zenrezo.sdkbox.dev;

import android.content.Intent;

import com.zenrezo.sdkbox.ActivityCallbackAdapter;
import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.DefaultAvalonSDKListener;
import com.zenrezo.sdkbox.IUser;
import com.zenrezo.sdkbox.SDKTools;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.zenrezo.sdkbox.verify.AvalonToken;
import com.zenrezo.utils.Versions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

public class DevWrapper {
    private static DevWrapper mInstance = null;
    private String devUserId = "";
    private DevUser mUserAdapter = null;
    /**
     * Set only on a successful auth, and then copied into each successful token.
     */
    private boolean isLogined = false;

    private static String TAG = "DevWrapper";

    public DevWrapper() {
        setActivityCallback();
        AvalonSDK.getInstance().setSDKListener(new DefaultAvalonSDKListener(){
                /**
                 * 登录的回调
                 *
                 * @param data
                 */
                @Override
                public void onLoginResult(String  data) {
                    // Only the error case is reported from here. A response without "error" is
                    // just logged, so success has to come through onAuthResult. The error value
                    // must parse as an int because it becomes the result code, sent with an empty
                    // map.
                    JsonParser parser=new JsonParser();
                    JsonObject jb= (JsonObject) parser.parse(data);
                    if(jb.has("error")){
                        HashMap<String, String> params = new HashMap<>();
                        actionUserResult(jb.get("error").getAsInt(),params);
                    }
                    SDKTools.logD("LeiTingSDKListener", "登陆结果"+data);
                }

                @Override
                public void onAuthResult(AvalonToken authResult) {
                    // A null or unsuccessful token reports kLoginFail with an error message. On
                    // success, the channel, the zone from AvalonUser and the guest account are
                    // written into the token before it is converted to a map.
                    if(authResult!=null&&authResult.isSuc()){
                        authResult.setChannel(Versions.VERSION_CHANNEL_DEV);
                        authResult.setZoneId(AvalonUser.getInstance().getZoneId());
                        authResult.setAccount(Versions.VERSION_ACCOUNT_GUEST);
                        isLogined = true;
                        authResult.setLogined(isLogined);
                        actionUserResult(AvalonUser.kLoginSuccess,SDKTools.utoken2map(authResult));
                    }else{
                        HashMap<String, String> params = new HashMap<>();
                        params.put("error", "验证失败");
                        actionUserResult(AvalonUser.kLoginFail,params);
                    }

                }
        });
    }

    /**
     * The first call builds the instance, and that also replaces the SDK listener and the activity
     * callback.
     */
    public static DevWrapper getInstance() {
        if (mInstance == null)
            mInstance = new DevWrapper();

        return mInstance;
    }

    /**
     * 在用户模块初始化时调用
     */
    public void registerAdapter(Object adapter) {
        // Objects that are not IUser are ignored, and a later registration replaces the earlier
        // adapter.
        if (adapter instanceof IUser) {
            mUserAdapter = (DevUser) adapter;
        }
    }

    private void setActivityCallback() {
        // Every lifecycle hook is left empty, so this channel reacts to no activity events.
        AvalonSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onRestart() {
            }

            @Override
            public void onNewIntent(Intent newIntent) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }
        });
    }

    /**
     * 在SDK监听回调中调用接口，回传用户的验证结果
     */
    public void actionUserResult(int code, HashMap<String, String> msg) {
        // With no registered adapter, the result is silently discarded.
        if (mUserAdapter != null) {
            mUserAdapter.actionUserResult(code, msg);
        }
    }

    public void actionPayResult(int code, HashMap<String, String> msg) {

    }


}
