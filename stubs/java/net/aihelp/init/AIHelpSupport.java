// Stand-in for the AIHelp SDK entry point (AIHelpSupport) for this project, with only the members
// the project calls. It logs what it is handed under the tag "AIHelp".
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelp";

    private static volatile boolean initialized = false;
    private static volatile OnAIHelpInitializedCallback initCallback;

    private AIHelpSupport() {
    }

    public static void init(Context ctx, String appKey, String domain, String appId) {
        Log.i(TAG, "init appKey=" + appKey + ", domain=" + domain + ", appId=" + appId);
        initialized = true;
        // Initialisation is reported asynchronously; the callback is read when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnAIHelpInitializedCallback callback = initCallback;
                if (callback != null) {
                    callback.onAIHelpInitialized();
                }
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initCallback = callback;
    }

    public static void updateSDKLanguage(String lang) {
        Log.i(TAG, "updateSDKLanguage " + lang);
    }

    public static void updateUserInfo(UserConfig config) {
        Log.i(TAG, "updateUserInfo " + config);
    }

    public static void showAllFAQSections(FaqConfig config) {
        Log.i(TAG, "showAllFAQSections " + config);
    }
}
