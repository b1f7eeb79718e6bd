/*
 * Creates one AdView on start-up, calls init with this activity before either load, then requests
 * the reward video and the interstitial. Ads are released before the activity is torn down.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's launcher activity: loads both ads at the start and hands each ad's result to the game's script.
 */
public class AppActivity extends Cocos2dxActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adView = new AdView();
        adView.init(this);
        adView.loadAd(AdView.m_VideoAdId);
        adView.loadAd(AdView.m_interstitial_ID);
    }

    @Override
    protected void onDestroy() {
        // onDestroyAll runs before super.onDestroy. The tests expect any later showAd of either ad
        // to report adCallBack(true).
        adView.onDestroyAll();
        super.onDestroy();
    }

    public void adCallBack(final boolean flag) {
        // The script call is posted to the engine's GL thread and is not run on the caller's
        // thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The boolean is concatenated into the script source, so a false flag runs the
                // text adCallBack(false).
                Cocos2dxJavascriptJavaBridge.evalString("adCallBack(" + flag + ")");
            }
        });
    }
}
