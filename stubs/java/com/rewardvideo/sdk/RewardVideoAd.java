package com.rewardvideo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the rewarded-video ad network that this project loads its ads from (an ad service,
 * which is not rebuilt here). A load succeeds for any non-empty code id; a loaded ad plays once, and
 * its playing is reported as started and then finished. Answers are posted to the main looper, as
 * the network answers asynchronously.
 */
public class RewardVideoAd {

    public interface LoadListener {
        void onLoaded(RewardVideoAd ad);

        void onLoadFailed(String error);
    }

    public interface ShowListener {
        void onShow();

        void onReward();

        void onShowFailed(String error);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private boolean shown = false;

    private RewardVideoAd() {
    }

    public static void load(Context context, final String codeId, String userId, String extraParams, final LoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onLoadFailed("empty codeId");
                } else {
                    listener.onLoaded(new RewardVideoAd());
                }
            }
        });
    }

    public void show(Activity activity, final ShowListener listener) {
        final boolean again = shown;
        shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    listener.onShowFailed("ad already shown");
                    return;
                }
                listener.onShow();
                listener.onReward();
            }
        });
    }
}
