package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the Cocos2d-x engine's activity: no engine, only what the SDK calls. */
public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnUiThreadSafe(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
