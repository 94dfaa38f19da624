/*
 * Checks the bridge once the game activity has started. A registered ad action answers with an
 * empty string, and an unknown action gets no answer at all. An event emitted through BridgeAPI
 * reaches its listener with the data unchanged.
 */
package com.dravitia.gleesdk;

import static example.ExampleGame.call;
import static example.ExampleGame.listen;
import static example.ExampleGame.start;
import static org.junit.Assert.assertEquals;

import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GleeSDKTest {
    @Test
    public void startRegistersActionsThatAnswerAndEventsReachListeners() throws Exception {
        start();
        assertEquals(Arrays.asList(""), call("ironsrc:IronSource.setRewardedVideoListener", "{}"));
        assertEquals(Collections.emptyList(), call("nosuch:action", "{}"));
        List<String> received = listen("test:event");
        BridgeAPI.INSTANCE.emit("test:event", "{}");
        assertEquals(Arrays.asList("{}"), received);
    }
}
