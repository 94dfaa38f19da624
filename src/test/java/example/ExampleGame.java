/*
 * Gives the tests a running game and a script runner. start sets the manifest meta-data the SDK
 * reads and creates GameActivity. call runs a bridge action and waits for the work it set off, and
 * listen collects an event's data. play reads the file named by the calls property and runs each
 * line as an action, or, after "on", as a printing listener.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Runs the game: mvn -q test -Dtest=ExampleGame -Dcalls=FILE, one script call a line. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /** Sets the game's manifest meta-data and starts its activity. */
    public static GameActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // Stored as integers; BridgeAPI.getMetaValue turns them into their decimal text.
        meta.putInt("TTAD_ADVERT_APPID", 5001);
        meta.putInt("TTAD_VEDIO_ADVERT_SLOTID", 9451);
        meta.putInt("TTAD_FULLSCREEN_ADVERT_SLOTID", 9452);
        meta.putInt("TTAD_BANNER_ADVERT_SLOTID", 9453);
        meta.putString("WECHAT_APPID", "wx1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Calls an action as the script does, then lets queued work and the threads it started finish. */
    public static void call(String action, String args, GleeBridgeCallback callback) throws InterruptedException {
        // Threads already alive are left out, so only work started by this call holds up the wait.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        GleeBridge.callAction(action, args, callback);
        // After 8 seconds the wait ends without error, even if work is still running.
        for (long deadline = System.currentTimeMillis() + 8000; System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Set<Thread> running = new HashSet<>(Thread.getAllStackTraces().keySet());
            running.removeAll(before);
            // Waiting threads count as done, so an idle worker blocked for its next task does not
            // hold the loop until the deadline.
            running.removeIf(thread -> thread.isDaemon() || thread.getState() == Thread.State.WAITING
                    || !thread.isAlive());
            // Both must hold in one pass, since posted work can start threads and threads can post
            // work.
            if (running.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    public static List<String> call(String action, String args) throws InterruptedException {
        List<String> results = new ArrayList<>();
        call(action, args, results::add);
        return results;
    }

    public static List<String> listen(String event) {
        List<String> received = new ArrayList<>();
        GleeBridge.addListener(event, received::add);
        return received;
    }

    @Test
    public void play() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits at the first run of whitespace: "ironsrc:IronSource.init" alone gets {} as
            // its arguments, and a blank line is skipped.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].equals("on")) {
                GleeBridge.addListener(call[1], data -> System.out.println(call[1] + " <- " + data));
            } else if (!call[0].isEmpty()) {
                call(call[0], call.length > 1 ? call[1] : "{}", result -> System.out.println(call[0] + " -> " + result));
            }
        }
    }
}
