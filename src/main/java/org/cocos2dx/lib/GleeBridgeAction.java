/*
 * Native logic for a named action; it may answer through the callback later.
 */
package org.cocos2dx.lib;

public interface GleeBridgeAction {
    void logic(String action, GleeBridgeCallback callback);
}
