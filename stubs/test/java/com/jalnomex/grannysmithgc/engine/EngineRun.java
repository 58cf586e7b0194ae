// Stand-in for the native game engine: starts Main under Robolectric with the store stand-in
// as the store, sends each line of the file that -Dcommands names to Main.my.command() as the
// engine does, lets a frame pass after each, and prints each command with its reply.
// Run: mvn -q test -Dtest=EngineRun -Dcommands=<file>
package com.jalnomex.grannysmithgc.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.StoreStandIn;
import com.jalnomex.grannysmithgc.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class EngineRun {
    private static final long FRAME_MILLIS = 60;

    @Test
    public void run() throws Exception {
        StoreStandIn.register();
        Robolectric.buildActivity(Main.class).setup();
        frame();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String reply = Main.my.command(line.trim());
            frame();
            System.out.println(line.trim() + " -> " + reply);
        }
    }

    private static void frame() throws InterruptedException {
        Thread.sleep(FRAME_MILLIS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
