/*
 * Called on the UI thread, runOnUiThread runs the task before it returns. Cocos2d-x instead queues
 * the task for its GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the Cocos2d-x engine's activity: there is no GL view here, so GL tasks run on the UI thread. */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
