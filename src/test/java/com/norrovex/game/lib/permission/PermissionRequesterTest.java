/*
 * Robolectric tests of PermissionRequester, which takes a JSON array of permission group names and
 * answers through PermissionCallback. The callback records each answer as a string in order, so
 * the tests check both which answers come and their sequence. One test grants the permissions
 * beforehand so no request is made. The other reads the request Robolectric captured and feeds
 * back a denial of every permission.
 */
package com.norrovex.game.lib.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private final List<String> answers = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onAllGranted() {
            answers.add("all granted");
        }

        @Override
        public void onDeniedList(List<String> permissions) {
            answers.add("denied " + permissions);
        }

        @Override
        public void onOnlyDenied() {
            answers.add("only denied");
        }
    };

    @Test
    public void grantedGroupsAnswerAllGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Camera and microphone are already granted, so the CAMERA and MICROPHONE groups need no
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionRequester.requestPermissions(activity, "[\"CAMERA\",\"MICROPHONE\"]", callback);
        // The answer is delivered through the main looper, so the looper is idled before
        // asserting.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("all granted"), answers);
    }

    @Test
    public void aDeniedGroupAnswersOnlyDenied() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only LOCATION's two permissions end up in the request; UNKNOWN adds none.
        PermissionRequester.requestPermissions(activity, "[\"LOCATION\",\"UNKNOWN\"]", callback);
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(asked.requestedPermissions));
        // Denies both permissions, as a user turning down the dialog would.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // A denial produces two answers: first the denied list naming the permissions, then only
        // denied.
        assertEquals("only denied", answers.get(answers.size() - 1));
        assertTrue(answers.get(answers.size() - 2).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
    }
}
