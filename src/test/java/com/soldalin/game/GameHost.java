/*
 * Drives the whole app as a scripted session. It starts the game server and the storage endpoint,
 * publishes the server's base URL as game.api.url, then boots the launcher screen through
 * GameShell. Each non-blank line of the -Dcalls file that does not start with # is played as a
 * bridge call; GameShell.settle then runs the app's queued work, and the host prints the screens,
 * the newest toast and any new notifications. The loop ends when the app tries to exit its process
 * or the game screen is finishing. The finally block restores the security manager and stops both
 * servers whatever happened.
 */
package com.soldalin.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import standin.server.GameServer;
import standin.server.OssEndpoint;

/**
 * The start, not a test: runs the app as Android starts it and plays the game's part from the
 * calls file named by -Dcalls. A JSON line goes to AppNative.cocosCallAndroid, a line "name arg"
 * calls AppNative.name(arg); "${storage}" in a line stands for the storage stand-in's endpoint.
 * It prints each script line the game gets ([cocos]) and each screen the app asks the host to
 * start ([host] start).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private final GameShell shell = new GameShell();
    /**
     * The last toast already printed, compared by reference so the same toast is never printed
     * twice across lines.
     */
    private Toast toast;
    /**
     * Notifications already printed, held by object identity: the notification manager's shadow
     * returns the whole list on every call, and only objects not seen before get printed.
     */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void run() throws Exception {
        Path root = Paths.get("").toAbsolutePath();
        GameServer server = new GameServer(root.resolve("stubs/standin/server/ad-config.json"));
        OssEndpoint storage = new OssEndpoint(root.resolve("target/oss"));
        // Set before shell.start, so requests made during startup already go to this server.
        System.setProperty("game.api.url", server.baseUrl());
        System.out.println("[host] game server " + server.baseUrl() + " , storage endpoint " + storage.endpoint());
        // Installed before start, so an exit during startup or any later line becomes a
        // SecurityException instead of ending the JVM.
        SecurityManager previous = GameShell.trapExit();
        try {
            shell.start();
            String calls = System.getProperty("calls");
            if (calls != null) {
                for (String line : Files.readAllLines(Paths.get(calls))) {
                    if (line.trim().isEmpty() || line.startsWith("#")) continue;
                    System.out.println("[game] " + line);
                    // The line is trimmed before ${storage} is replaced and before play splits it.
                    play(line.trim().replace("${storage}", storage.endpoint()));
                    List<Intent> started;
                    try {
                        // The app's queued work runs inside settle, so a trapped exit surfaces
                        // here and ends the session without printing that line's screens.
                        started = shell.settle();
                    } catch (SecurityException exit) {
                        break;
                    }
                    for (Intent screen : started) {
                        System.out.println("[host] start " + screen + (screen.getExtras() == null ? "" : " " + screen.getExtras()));
                    }
                    // ShadowToast keeps only the latest toast, so if one line shows two toasts
                    // only the second is printed; a line that shows none prints nothing.
                    if (ShadowToast.getLatestToast() != toast) {
                        toast = ShadowToast.getLatestToast();
                        System.out.println("[host] toast " + ShadowToast.getTextOfLatestToast());
                    }
                    List<Notification> posted = shadowOf((NotificationManager) shell.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                    for (Notification notification : posted) {
                        // add answers false for a notification already printed on an earlier line.
                        if (!notified.add(notification)) continue;
                        System.out.println("[host] notification " + notification.extras.getString(Notification.EXTRA_TITLE)
                                + " / " + notification.extras.getString(Notification.EXTRA_TEXT) + " on " + notification.getChannelId());
                    }
                    // Checked after every line, so a call that closes the game screen ends the
                    // session even if the file has lines left.
                    if (AppActivity.instance.isFinishing()) {
                        System.out.println("[host] the game screen finished");
                        break;
                    }
                }
            }
        } finally {
            System.setSecurityManager(previous);
            server.stop();
            storage.stop();
        }
    }

    /**
     * A line starting with { goes whole to cocosCallAndroid as the JSON message. Otherwise the
     * first space splits the name from one String argument: "toast Saved twice" calls toast("Saved
     * twice"), and a bare name gets "". The target must be a public static AppNative method taking
     * one String, since getMethod finds only public methods and invoke gets a null receiver.
     */
    private void play(String line) throws Exception {
        if (line.startsWith("{")) {
            AppNative.cocosCallAndroid(line);
            return;
        }
        String[] call = line.split(" ", 2);
        AppNative.class.getMethod(call[0], String.class).invoke(null, call.length > 1 ? call[1] : "");
    }
}
