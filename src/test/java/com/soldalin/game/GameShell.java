/*
 * Boots the app under Robolectric as a fresh process would, then lets tests and GameHost send
 * bridge calls, drain the main looper and read the script lines the app evaluated. start must run
 * first: it sets app and screen and resets seen, and call, settle, until and scripts all depend on
 * them. settle is the one place queued main-thread work runs and started activities are collected
 * into started. scripts hands out evaluated lines in order, each only once.
 */
package com.soldalin.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

/**
 * Plays the host and the game for the shell's tests and for GameHost: starts the app's launcher
 * screen, sends the game's calls and collects the script lines the game gets back.
 */
public class GameShell {
    public Application app;
    public ActivityController<AppActivity> screen;
    /** Every screen the app asked the host to start, oldest first. */
    public final List<Intent> started = new ArrayList<>();
    /**
     * Index into the bridge's evaluated list of the first line that scripts has not yet returned.
     */
    private int seen;

    /** Clears the singletons an earlier test left bound to its own application. */
    private static void forgetEarlierApp() throws ReflectiveOperationException {
        // Each pair is a class and a static field that may still hold an object built for an
        // earlier test's application; nulling it makes the next use build one for the current
        // application. A missing class or field throws and aborts start.
        String[][] singletons = {{"com.soldalin.game.util.SPUtils", "mAppInstance"}, {"app.ads.core.SharedPrefsStore", "instance"},
                {"app.ads.loader.AdLoaderDispatcher", "instance"}, {"com.soldalin.game.RemoteConfigManager", "mInstance"},
                {"com.norrovex.pay.GPLoadImpl", "INSTANCE"}, {"com.norrovex.hwlib.AnalyticsProxy", "instance"},
                {"com.soldalin.game.util.DeviceUuidFactory", "mInstance"}, {"com.soldalin.game.util.DeviceUuidFactory", "uuid"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Runs after the fields above are cleared, so the ad manager's current strategy is applied
        // again with those singletons reset.
        AdManager.getInstance().applyStrategy(AdManager.getInstance().getConfig().getStrategy());
    }

    /**
     * Turns the app's process exit into a printed line and a SecurityException "exit &lt;status&gt;",
     * as the host ends the process; answers the security manager to put back.
     */
    public static SecurityManager trapExit() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so installing this manager changes only what
            // happens on exit.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                System.out.println("[host] the app ended its process (exit " + status + ")");
                throw new SecurityException("exit " + status);
            }
        });
        return previous;
    }

    public GameShell start() throws Exception {
        return start(null);
    }

    /** Starts the launcher screen, with the extras of launchExtras if given. */
    public GameShell start(Intent launchExtras) throws Exception {
        app = RuntimeEnvironment.getApplication();
        forgetEarlierApp();
        // What Android does at process start: the device's id, the wall clock, the manifest's
        // WorkManager initializer (in the package's own process).
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c3e9a4d7e61");
        // Drops any WorkManager left by an earlier test; initialize throws if an instance is
        // already set.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        // Moves the shadow wall clock to the real time, so time values the app reads are current.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launchExtras != null) launch.putExtras(launchExtras);
        // setup takes the activity through create, start and resume; the focus change then tells
        // the screen its window is shown.
        screen = Robolectric.buildActivity(AppActivity.class, launch).setup().windowFocusChanged(true);
        // Lines already evaluated before this launch count as seen, so the first scripts call
        // returns only what this start produced from its settle onward.
        seen = Cocos2dxJavascriptJavaBridge.getEvaluated().size();
        settle();
        return this;
    }

    /** Sends one bridge call, as the game's script does, and lets the app finish with it. */
    public List<String> call(String method, String params, String callback) throws InterruptedException {
        // Gson serialises the method, params and callback into the JSON message the game's script
        // would send.
        AppNative.cocosCallAndroid(new com.google.gson.Gson().toJson(new CocosBridge(method, params, callback)));
        settle();
        return scripts();
    }

    /** The script lines the game got since the last look. */
    public List<String> scripts() {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluated();
        // Math.min keeps subList from throwing if the list is now shorter than seen; in that case
        // nothing is returned and seen drops to the new size.
        List<String> fresh = new ArrayList<>(all.subList(Math.min(seen, all.size()), all.size()));
        seen = all.size();
        return fresh;
    }

    /** Settles until done holds, for work that answers from another thread; at most about ten seconds. */
    public void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // A settle lasts at least ten quiet rounds of 20 ms, about 200 ms, so 50 rounds is about
        // ten seconds. On timeout it returns without error and leaves the caller's assertion to
        // fail.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) settle();
    }

    /** Runs the main looper, posted delays included, until the app's background work is done; answers the screens started meanwhile. */
    public List<Intent> settle() throws InterruptedException {
        List<Intent> fresh = new ArrayList<>();
        // Stops after ten rounds in a row that found nothing queued. If work keeps arriving, it
        // stops after 300 rounds, about six seconds of sleeps.
        for (int quiet = 0, round = 0; quiet < 10 && round < 300; round++) {
            // busy is sampled before the tasks run, so any round that found work resets the quiet
            // count; a delayed task counts through its scheduled time.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0;
            // Runs every queued task and advances the clock through posted delays.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                fresh.add(intent);
            }
            quiet = busy ? 0 : quiet + 1;
            // The pause gives work on other threads time to post back to the main looper before
            // the next round looks.
            Thread.sleep(20);
        }
        // Appended to the shared started list as well as returned, so callers can use either.
        started.addAll(fresh);
        return fresh;
    }
}
