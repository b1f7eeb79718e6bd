/*
 * Drives AppActivity through its lifecycle and calls a separate AdView as the game does. Results
 * are read back from logs: the bridge logs each script under its own tag, and AdView logs its
 * messages under "AdView".
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** AppActivity started as Android starts it, and AdView called as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
    /**
     * setup() runs create, start and resume, so onCreate's two loads have already happened when
     * each test body starts.
     */
    private final ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
    /**
     * This instance is never given init. The tests expect it to act on the ads loaded by the
     * activity's own AdView.
     */
    private final AdView game = new AdView();

    /**
     * Collects the message text of every item logged under the tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> texts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            texts.add(item.msg);
        }
        return texts;
    }

    private static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * Counts only exact matches, so a message with extra text after it is not counted. That is why
     * the loaded check below uses startsWith.
     */
    private static int count(String text) {
        return Collections.frequency(logs("AdView"), text);
    }

    @Test
    public void startLoadsTheVideoAndEachShowPlaysIt() {
        game.showAd(AdView.m_VideoAdId);
        game.showAd(AdView.m_VideoAdId);
        // Each full play ends in adCallBack(false), and the reward message is logged once per
        // show.
        assertEquals(Arrays.asList("adCallBack(false)", "adCallBack(false)"), scripts());
        assertEquals(2, count("视频onAdReward"));
    }

    @Test
    public void closedInterstitialLoadsTheNextWithNoCallback() {
        game.showAd(AdView.m_interstitial_ID);
        game.showAd(AdView.m_interstitial_ID);
        assertEquals(2, count("插屏onAdShown"));
        int loaded = 0;
        for (String text : logs("AdView")) {
            loaded += text.startsWith("插屏onFullScreenInterstitialAdLoaded") ? 1 : 0;
        }
        // Three loads are expected: one from onCreate and one after each of the two closes.
        assertEquals(3, loaded);
        // A played interstitial never calls the script.
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void otherIdIsIgnored() {
        // Clears the logs from setup. An unknown id must then log nothing at all, whether from
        // AdView or from the bridge.
        ShadowLog.reset();
        game.loadAd("other");
        game.showAd("other");
        assertTrue(ShadowLog.getLogs().isEmpty());
    }

    @Test
    public void droppedVideoReportsTrueThenLoadsTheNext() {
        // With the video dropped, the first show reports true without playing. A new video is
        // loaded, so the second show plays and reports false.
        game.onDestroy(AdView.m_VideoAdId);
        game.showAd(AdView.m_VideoAdId);
        game.showAd(AdView.m_VideoAdId);
        assertEquals(Arrays.asList("adCallBack(true)", "adCallBack(false)"), scripts());
    }

    @Test
    public void renderErrorReportsTrueAndDropsTheVideo() {
        // finish() makes isFinishing true, which the stubs check. The first show fails to render
        // and drops the video, and the render-fail message is logged only once. Both shows
        // therefore report true.
        app.get().finish();
        game.showAd(AdView.m_VideoAdId);
        game.showAd(AdView.m_VideoAdId);
        assertEquals(Arrays.asList("adCallBack(true)", "adCallBack(true)"), scripts());
        assertEquals(1, count("视频onAdRenderFail"));
    }

    @Test
    public void destroyingTheAppDropsBothAds() {
        // Runs the activity through onDestroy, which calls onDestroyAll. Both ads then report
        // true, including the interstitial, which sends nothing after a normal play.
        app.pause().stop().destroy();
        game.showAd(AdView.m_VideoAdId);
        game.showAd(AdView.m_interstitial_ID);
        assertEquals(Arrays.asList("adCallBack(true)", "adCallBack(true)"), scripts());
    }
}
