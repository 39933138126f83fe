/*
 * Splash screen used as an ISplashListener. onCreate locks the activity to sensor landscape, shows
 * the avalon_splash layout and fades in its avalon_splash_img view over two seconds. When the fade
 * ends it starts the game activity by class name and finishes the splash so it leaves the back
 * stack.
 */
package com.zenrezo.sdkbox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class AvalonSplashAdapter implements ISplashListener {

    /**
     * Set in onCreate. The other methods depend on it, so they must not run before onCreate.
     */
    private Activity context;

    @Override
    public void onCreate(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        context = activity;
        startAnimation();
    }

    public void startAnimation() {
        // Resources are looked up by name, so the layout and the image id must exist in the app
        // package. A missing name gives id 0.
        int layoutsId = context.getResources().getIdentifier("avalon_splash", "layout", context.getPackageName());
        context.setContentView(layoutsId);
        appendAnimation();
    }

    public void appendAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
        anim.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 plays the fade once, so REVERSE never comes into effect and
        // onAnimationEnd fires after 2000 ms.
        anim.setRepeatCount(0);
        anim.setDuration(2000);
        ImageView img = context.findViewById(context.getResources().getIdentifier("avalon_splash_img", "id", context.getPackageName()));
        img.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startGameActivity() {
        // A missing class or a failed start is only logged, and the splash stays on screen.
        try {
            Class activityClass = Class.forName("org.cocos2dx.lua.AppActivity");
            Intent intent = new Intent(context, activityClass);
            context.startActivity(intent);
            context.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
