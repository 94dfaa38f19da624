package example;

import android.os.Bundle;

import com.dravitia.gleesdk.GleeSDK;
import com.dravitia.gleesdk.apiwrapper.ttad.TTAdImpl;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity: the host's part, as a Cocos2d-x game starts the SDK. */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdImpl.setEnabled(true);
        GleeSDK.INSTANCE.init();
    }
}
