package org.cocos2dx.lib;

/** Stand-in for the Cocos2d-x engine's helper: keeps the running activity. */
public class Cocos2dxHelper {
    private static Cocos2dxActivity sActivity;

    public static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static Cocos2dxActivity getActivity() {
        return sActivity;
    }
}
