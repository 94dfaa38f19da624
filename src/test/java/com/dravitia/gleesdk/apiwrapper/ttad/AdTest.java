/*
 * Exercises the three ad kinds through their IronSource-named actions and events. The rewarded
 * video loads only when asked: the first availability check answers false, the load then reports
 * availability, and a show runs to the end. The fullscreen video is ready after init and loads
 * again after closing. The banner sits at the bottom of the content and is removed again.
 */
package com.dravitia.gleesdk.apiwrapper.ttad;

import static example.ExampleGame.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import example.ExampleGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * The answer of an action whose logic returns an empty string.
     */
    private static final List<String> NO_DATA = Arrays.asList("");
    private static final List<String> AVAILABLE = Arrays.asList("{\"available\":true}");

    private static List<String> call(String method) throws InterruptedException {
        return ExampleGame.call("ironsrc:IronSource." + method, "{}");
    }

    private static List<String> listen(String method) {
        return ExampleGame.listen("ironsrc:" + method);
    }

    /**
     * Expects exactly one event, carrying the data emitIronSrc builds for the method.
     */
    private static void assertEmitted(String method, List<String> received) {
        assertEquals(Arrays.asList("{\"method\":\"" + method + "\",\"params\":{}}"), received);
    }

    @Test
    public void rewardedVideoLoadsOnRequestAndPlaysToTheEnd() throws Exception {
        start();
        List<String> availability = listen("onRewardedVideoAvailabilityChanged");
        List<String> started = listen("onRewardedVideoAdStarted");
        List<String> rewarded = listen("onRewardedVideoAdRewarded");
        List<String> closed = listen("onRewardedVideoAdClosed");
        call("init");
        // Before any load, a show does nothing yet still answers.
        assertEquals(NO_DATA, call("showRewardedVideo"));
        assertTrue(started.isEmpty());

        assertEquals(Arrays.asList("{\"available\":false}"), call("isRewardedVideoAvailable"));
        // The false answer started a load, which call waited for, so the event has already
        // arrived.
        assertEquals(Arrays.asList("{\"method\":\"onRewardedVideoAvailabilityChanged\",\"params\":{\"available\":true}}"),
                availability);
        assertEquals(AVAILABLE, call("isRewardedVideoAvailable"));

        assertEquals(NO_DATA, call("showRewardedVideo"));
        assertEmitted("onRewardedVideoAdStarted", started);
        assertEmitted("onRewardedVideoAdRewarded", rewarded);
        assertEmitted("onRewardedVideoAdClosed", closed);
        // The close started another load, which reported availability a second time.
        assertEquals(2, availability.size());
    }

    @Test
    public void fullscreenVideoIsReadyAfterInitAndReloadsAfterClose() throws Exception {
        start();
        List<String> ready = listen("onInterstitialAdReady");
        List<String> opened = listen("onInterstitialAdOpened");
        List<String> closed = listen("onInterstitialAdClosed");
        call("init");
        assertEmitted("onInterstitialAdReady", ready);
        assertEquals(AVAILABLE, call("isInterstitialReady"));

        assertEquals(NO_DATA, call("showInterstitial"));
        assertEmitted("onInterstitialAdOpened", opened);
        assertEmitted("onInterstitialAdClosed", closed);
        // Closing loaded the next video, so ready fired twice.
        assertEquals(2, ready.size());
    }

    @Test
    public void bannerIsPutAtTheBottomOfTheContentAndRemoved() throws Exception {
        ViewGroup content = start().findViewById(android.R.id.content);
        List<String> loaded = listen("onBannerAdLoaded");
        call("init");
        assertEquals(NO_DATA, call("loadBanner"));
        assertEmitted("onBannerAdLoaded", loaded);
        // Child 0 is the banner: once the banner is destroyed, the content is empty.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);

        assertEquals(NO_DATA, call("destroyBanner"));
        assertEquals(0, content.getChildCount());
    }
}
