/*
 * Receives one string: an action's answer or an event's data.
 */
package org.cocos2dx.lib;

public interface GleeBridgeCallback {
    void onCallback(String result);
}
