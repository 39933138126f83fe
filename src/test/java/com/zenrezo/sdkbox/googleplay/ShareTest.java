package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.facebook.FacebookActivity;
import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonShare;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * Share through AvalonShare and GooglePlayShare: the Facebook dialog and its answer, WeChat and
 * Twitter without their apps, the Twitter composer and its answer, a missing bitmap and an unknown
 * channel, each as the share result at native. One flow: the wrapper keeps the first activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Count of AvalonShare log lines already checked; next reads the line at this index and
     * advances it.
     */
    private int seen;

    @Test
    public void shareResultsReachNative() {
        AppActivity activity = TestSupport.startGame();
        // Android grants this normal permission at install; Robolectric grants none.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        // Channel 1, type 1 with neither image nor thumb: the game does not report at once but
        // starts FacebookActivity for a result.
        share("1", "1", null, null);
        IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", dialog.intent.getComponent().getClassName());
        // Facebook's own screen runs its web dialog; cancelled, it answers as it would to the game.
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, dialog.intent).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The request code from the started intent and the result intent from Facebook's screen go
        // back through the wrapper, which reports the cancel as code 4.
        AvalonSDK.getInstance().onActivityResult(dialog.requestCode, Activity.RESULT_CANCELED, shadowOf(screen).getResultIntent());
        assertEquals("4 cancel", next());

        // Channel 1 with type 2 and an image is refused by the dialog's canShow and reported as
        // code 2, with no screen started.
        share("1", "2", "share_image", null);
        assertEquals("2 canShow return false", next());

        // Channels 2 and 3 with each of types 0, 1 and 2 give six shares and six results, each
        // code 2, because no WeChat app is installed.
        for (String channel : new String[] {"2", "3"}) {
            for (String type : new String[] {"0", "1", "2"}) {
                share(channel, type, channel.equals("2") ? "share_image" : null, "share_thumb.png");
                assertEquals(channel + "/" + type, "2 wechat not installed", next());
            }
        }
        // Channel 2 type 0 with a valid thumb gave "wechat not installed" above, but with a thumb
        // asset that does not exist it gives code 1, so the bitmap is read before the install
        // check.
        share("2", "0", null, "missing.png");
        assertEquals("1 Bitmap is null", next());

        // The Twitter package is not installed yet, so channel 6 fails with code 2.
        share("6", "1", null, "share_thumb.png");
        assertEquals("2 twitter id not exist!!!!", next());

        // Installing a package named com.twitter.android lets the wrapper start the composer; the
        // loop answers it once with RESULT_OK and once with RESULT_CANCELED.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        twitter.applicationInfo = new ApplicationInfo();
        twitter.applicationInfo.packageName = twitter.packageName;
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        String[] results = {"0 success", "4 cancel"};
        int[] answers = {Activity.RESULT_OK, Activity.RESULT_CANCELED};
        for (int i = 0; i < answers.length; i++) {
            share("6", "1", "share_image", null);
            IntentForResult tweet = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("com.twitter.android", tweet.intent.getPackage());
            // The composer is started with request code 1000001, and that same code is passed back
            // unchanged on the next line.
            assertEquals(1000001, tweet.requestCode);
            // The result intent is null in both rounds, so only the result code tells success (0)
            // from cancel (4).
            AvalonSDK.getInstance().onActivityResult(tweet.requestCode, answers[i], null);
            assertEquals(results[i], next());
        }

        // Channel 9 is unknown: the equality with seen proves it adds no share result, and it logs
        // a warning under GoogleplayShare whose message ends with the channel.
        share("9", "0", "share_image", null);
        TestSupport.idle();
        assertEquals(seen, TestSupport.nativeLog("AvalonShare").size());
        // get(0) holds only while this is the first line under that tag in the whole run.
        ShadowLog.LogItem warning = ShadowLog.getLogsForTag("GoogleplayShare").get(0);
        assertEquals(Log.WARN, warning.type);
        assertTrue(warning.msg, warning.msg.endsWith(" 9"));
    }

    /**
     * Builds the map AvalonShare.share reads; the image and thumb keys are left out entirely when
     * null rather than put as empty strings.
     */
    private static void share(String channel, String type, String image, String thumb) {
        HashMap<String, String> info = new HashMap<>();
        info.put("channel", channel);
        info.put("type", type);
        info.put("content", "Come and play");
        info.put("link", "https://example.com/cave");
        info.put("title", "Cave");
        if (image != null) {
            info.put("image", image);
        }
        if (thumb != null) {
            info.put("thumb", thumb);
        }
        AvalonShare.getInstance().share(info);
    }

    /**
     * The next share result at native, as "code msg".
     */
    private String next() {
        // Results may come from other threads through the main looper, so await keeps idling it
        // until a new line appears or twenty seconds pass.
        TestSupport.await("share result", () -> TestSupport.nativeLog("AvalonShare").size() > seen);
        String line = TestSupport.nativeLog("AvalonShare").get(seen++);
        assertTrue(line, line.startsWith("nativeOnShareResult "));
        return line.substring("nativeOnShareResult ".length());
    }
}
