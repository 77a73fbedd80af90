package com.soldalin.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.server.GameServer;
import standin.server.OssEndpoint;

/**
 * The start, not a test: runs the app as Android starts it and plays the game's part from the
 * calls file named by -Dcalls. A JSON line goes to AppNative.cocosCallAndroid, a line "name arg"
 * calls AppNative.name(arg). It prints each script line the game gets ([cocos]) and each screen
 * the app asks the host to start ([host] start).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private Application app;

    @Test
    public void run() throws Exception {
        Path root = Paths.get("").toAbsolutePath();
        GameServer server = new GameServer(root.resolve("stubs/standin/server/ad-config.json"));
        OssEndpoint storage = new OssEndpoint(root.resolve("target/oss"));
        System.setProperty("game.api.url", server.baseUrl());
        System.out.println("[host] game server " + server.baseUrl() + " , storage endpoint " + storage.endpoint());
        try {
            app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c3e9a4d7e61");
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(AppActivity.class, launch).setup().windowFocusChanged(true);
            settle();
            String calls = System.getProperty("calls");
            if (calls != null) {
                for (String line : Files.readAllLines(Paths.get(calls))) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    System.out.println("[game] " + line);
                    play(line.trim());
                    settle();
                }
            }
        } finally {
            server.stop();
            storage.stop();
        }
    }

    private void play(String line) throws Exception {
        if (line.startsWith("{")) {
            AppNative.cocosCallAndroid(line);
            return;
        }
        String[] call = line.split(" ", 2);
        AppNative.class.getMethod(call[0], String.class).invoke(null, call.length > 1 ? call[1] : "");
    }

    /** Runs the main looper, posted delays included, until the app's background work is done. */
    private void settle() throws InterruptedException {
        for (int quiet = 0, round = 0; quiet < 10 && round < 300; round++) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("[host] start " + started + (started.getExtras() == null ? "" : " " + started.getExtras()));
            }
            quiet = ran ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }
}
