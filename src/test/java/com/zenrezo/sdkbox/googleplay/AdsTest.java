package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonADS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Ads: a rewarded video loaded and played through AvalonADS reports load, start and
 * finish at native; playing an unloaded video and loading without a code id fail; the advertising
 * id stays empty without Play services.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void loadedVideoPlaysToTheEnd() {
        TestSupport.startGame();
        AvalonADS.getInstance().loadAds(ad("video-1"));
        TestSupport.idle();
        AvalonADS.getInstance().playAds(ad("video-1"));
        TestSupport.idle();

        assertEquals(Arrays.asList("nativeLoadAdsResult 0 video-1", "nativePlayAdsResult 10 video-1",
                "nativePlayAdsResult 11 video-1"), TestSupport.nativeLog("AvalonADS"));
    }

    @Test
    public void unloadedVideoAndMissingCodeIdFailAndAdIdStaysEmpty() {
        TestSupport.startGame();
        AvalonADS.getInstance().playAds(ad("video-2"));
        AvalonADS.getInstance().loadAds(ad(""));
        TestSupport.idle();

        assertEquals(Arrays.asList("nativePlayAdsResult 14 video-2", "nativeLoadAdsResult 2 empty codeId"),
                TestSupport.nativeLog("AvalonADS"));

        // The lookup on its own thread ends in GooglePlayServicesNotAvailableException, caught.
        TestSupport.await("the advertising id lookup",
                () -> TestSupport.nativeLog("GooglePlayAds").contains("获取google广告ID异常2"));
        assertEquals("", AvalonSDK.getInstance().getAdvertisingID());
    }

    private static HashMap<String, String> ad(String codeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("codeId", codeId);
        params.put("userId", "player-1");
        params.put("extraParams", "{}");
        return params;
    }
}
