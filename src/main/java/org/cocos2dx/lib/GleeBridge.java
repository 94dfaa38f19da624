/*
 * Links the game script to native code by name. Actions sit in one map and run with the script's
 * argument string and a callback. Events go to every listener added for that name, in the order
 * added. Both maps are static, so registrations last for the whole process.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GleeBridge {
    private static final Map<String, GleeBridgeAction> sActions = new HashMap<>();
    private static final Map<String, List<GleeBridgeCallback>> sListeners = new HashMap<>();

    public static void registerAction(String name, GleeBridgeAction action) {
        // A second registration under the same name replaces the first.
        sActions.put(name, action);
    }

    public static void callAction(String name, String args, GleeBridgeCallback callback) {
        GleeBridgeAction action = sActions.get(name);
        if (null == action) {
            Log.e("GleeBridge", "unknown action " + name);
            // An unknown name is only logged, so its callback is never called.
            return;
        }
        action.logic(args, callback);
    }

    public static void addListener(String event, GleeBridgeCallback callback) {
        List<GleeBridgeCallback> listeners = sListeners.get(event);
        if (null == listeners) {
            listeners = new ArrayList<>();
            sListeners.put(event, listeners);
        }
        listeners.add(callback);
    }

    public static void emit(String event, String data) {
        List<GleeBridgeCallback> listeners = sListeners.get(event);
        if (null != listeners) {
            for (GleeBridgeCallback listener : listeners) {
                listener.onCallback(data);
            }
        }
    }
}
