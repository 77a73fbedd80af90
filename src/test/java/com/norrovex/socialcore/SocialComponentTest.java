/*
 * Drives SocialComponent's Facebook login and share through the HandlerActivity it starts, and
 * checks how unknown platforms and unsupported actions are refused. setUp registers two platforms
 * under the keys facebook and hw_system and creates a game activity. It also installs the
 * com.facebook.katana package, so the app-present branch is taken unless a test removes it.
 * facebookAnswers plays the round trip: it launches the HandlerActivity intent the component asked
 * for, answers the screen that HandlerActivity started for a result, and returns that screen's
 * intent so tests can inspect what was sent. Every SocialResult is appended to results in order.
 */
package com.norrovex.socialcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.norrovex.socialcore.platform.PlatformInfo;
import com.norrovex.socialcore.model.ShareEntity;
import com.norrovex.socialcore.model.SocialResult;
import com.norrovex.socialcore.util.MapBuilder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.social.facebook.FacebookPlatform;
import lib.sdk.hw.HwSystemPlatform;

@RunWith(RobolectricTestRunner.class)
public class SocialComponentTest {
    private Activity game;
    private final List<SocialResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        MapBuilder.Builder social = MapBuilder.builder();
        social.put("facebook", PlatformInfo.of(FacebookPlatform.class));
        social.put("hw_system", PlatformInfo.of(HwSystemPlatform.class));
        SocialComponent.init(false, social.build());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Robolectric's package manager now reports the Facebook app as installed.
        // withoutTheFacebookAppLoginFailsAtOnce removes it again.
        shadowOf(game.getPackageManager()).installPackage(facebook);
    }

    /** Runs the HandlerActivity that the component asked for, and answers Facebook's screen. */
    private Intent facebookAnswers(int resultCode, Intent data) {
        // This throws NullPointerException if the component started no activity, which is what a
        // refusal before launch looks like.
        Intent handler = shadowOf(game).getNextStartedActivity();
        assertEquals(HandlerActivity.class.getName(), handler.getComponent().getClassName());
        Activity handlerActivity = Robolectric.buildActivity(HandlerActivity.class, handler).setup().get();
        ShadowActivity.IntentForResult facebookScreen = shadowOf(handlerActivity).getNextStartedActivityForResult();
        // The result goes back with the screen's own intent, so it matches the pending request and
        // reaches the handler's onActivityResult.
        shadowOf(handlerActivity).receiveResult(facebookScreen.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
        // The handler must finish itself once it has forwarded the result, or it would stay on top
        // of the game.
        assertTrue(handlerActivity.isFinishing());
        return facebookScreen.intent;
    }

    private void share(int type) {
        ShareEntity entity = ShareEntity.of(type).setWebUrl("https://example.org/page").setDescription("come play")
                .setImageUrl("/sdcard/shot.png").setVideoPath("/sdcard/clip.mp4");
        SocialComponent.getInstance().share(game, "facebook", "share_fb", entity, results::add);
    }

    @Test
    public void loginAnswersWithTheFacebookUser() throws Exception {
        SocialComponent.getInstance().login(game, "facebook", "login_fb", results::add);
        Intent login = facebookAnswers(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok")
                .putExtra("user", "{\"id\":\"42\",\"email\":\"a@b.c\",\"name\":\"Ann\",\"birthday\":\"x\"}"));
        // Login asks Facebook for exactly public_profile and email, in that order.
        assertEquals(Arrays.asList("public_profile", "email"), login.getStringArrayListExtra("permissions"));
        assertEquals(1, results.size());
        // 100 is the success code.
        assertEquals(100, results.get(0).getCode());
        JSONObject user = (JSONObject) results.get(0).getData().get("fb_user_info");
        // The birthday field sent by Facebook is dropped, and only id, email and name reach
        // fb_user_info, in that order.
        assertEquals("{\"id\":\"42\",\"email\":\"a@b.c\",\"name\":\"Ann\"}", user.toString());
    }

    @Test
    public void aCancelledLoginIsReportedOnceAsCancel() {
        SocialComponent.getInstance().login(game, "facebook", "login_fb", results::add);
        facebookAnswers(Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, results.size());
        // A cancelled screen yields exactly one result with code -101.
        assertEquals(-101, results.get(0).getCode());
        assertEquals("Login cancelled", results.get(0).getMessage());
    }

    @Test
    public void withoutTheFacebookAppLoginFailsAtOnce() {
        // Removing the app makes login answer -102 synchronously, and no HandlerActivity is
        // started.
        shadowOf(game.getPackageManager()).removePackage("com.facebook.katana");
        SocialComponent.getInstance().login(game, "facebook", "login_fb", results::add);
        assertEquals(-102, results.get(0).getCode());
        assertEquals("Facebook is not installed", results.get(0).getMessage());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void linksPhotosAndVideosAreSharedOrCancelled() {
        // Type 1 sends the web URL with the description as the quote, type 2 the image, and type 5
        // the video. The cancelled photo share gets -101 between two successes of 100.
        share(1);
        Intent link = facebookAnswers(Activity.RESULT_OK, new Intent().putExtra("postId", "p1"));
        assertEquals("link https://example.org/page quote come play", link.getStringExtra("content"));
        share(2);
        assertEquals("photo file:///sdcard/shot.png", facebookAnswers(Activity.RESULT_CANCELED, new Intent()).getStringExtra("content"));
        share(5);
        assertEquals("video file:///sdcard/clip.mp4", facebookAnswers(Activity.RESULT_OK, new Intent().putExtra("postId", "p3")).getStringExtra("content"));
        assertEquals(Arrays.asList(100, -101, 100), Arrays.asList(results.get(0).getCode(), results.get(1).getCode(), results.get(2).getCode()));
        assertEquals("Shared", results.get(0).getMessage());
    }

    @Test
    public void shareTypesFourAndSixAreRefused() {
        // Types 4 and 6 are answered synchronously with a refusal, and no activity is started for
        // either.
        share(4);
        share(6);
        assertEquals(2, results.size());
        assertEquals("Facebook does not support this share type", results.get(1).getMessage());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void anUnknownPlatformIsRefusedAndTheSystemPlatformRefusesEveryAction() {
        // An unregistered key is refused with its name before any activity starts.
        SocialComponent.getInstance().login(game, "twitter", "login_tw", results::add);
        assertEquals("Unknown platform: twitter", results.get(0).getMessage());
        assertNull(shadowOf(game).getNextStartedActivity());
        // hw_system is registered, so HandlerActivity does start. The platform refuses the action
        // by name there, and the handler then finishes.
        SocialComponent.getInstance().login(game, "hw_system", "login_hw", results::add);
        Activity handler = Robolectric.buildActivity(HandlerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("Unsupported action: login_hw", results.get(1).getMessage());
        assertTrue(handler.isFinishing());
    }
}
