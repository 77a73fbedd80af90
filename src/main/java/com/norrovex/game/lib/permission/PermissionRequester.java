/*
 * Turns a JSON array of permission group names into Android permission strings and requests them
 * through PermissionX, reporting the result to a PermissionCallback. Names outside the switch are
 * skipped, and one group can expand to several permissions, so the requested list may be longer or
 * shorter than the input.
 */
package com.norrovex.game.lib.permission;

import android.Manifest;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.permissionx.guolindev.PermissionX;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 申请权限帮助类
 */
public class PermissionRequester {

    /**
     * For example, ["CAMERA","LOCATION"] becomes CAMERA, ACCESS_COARSE_LOCATION and
     * ACCESS_FINE_LOCATION; a repeated group name adds its permissions again, since nothing
     * removes duplicates.
     */
    public static void requestPermissions(FragmentActivity activity, String permissionArrays, PermissionCallback callback) {
        List<String> permissionList = new Gson().fromJson(permissionArrays, new TypeToken<List<String>>() {
        }.getType());
        // Gson returns null for null input or the text "null", and "[]" gives an empty list, so
        // all three throw here; malformed JSON already throws inside Gson.
        if (permissionList == null || permissionList.isEmpty()) {
            throw new NullPointerException("申请权限的参数为空，无法调用申请异常");
        }
        List<String> androidList = new ArrayList<>();
        for (String permissionValue : permissionList) {
            // A switch on a String throws NullPointerException on null, so an array such as
            // ["CAMERA", null] fails at that element.
            switch (permissionValue) {
                case "SENSORS":
                    // BODY_SENSORS exists only from API 20 (KITKAT_WATCH), so on older devices
                    // "SENSORS" adds nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        androidList.add(Manifest.permission.BODY_SENSORS);
                    }
                    break;
                case "LOCATION":
                    androidList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    androidList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                case "STORAGE":
                    androidList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    androidList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case "PHONE_STATE":
                    androidList.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case "ACCOUNTS":
                    androidList.add(Manifest.permission.GET_ACCOUNTS);
                    break;
                case "CALENDAR":
                    androidList.add(Manifest.permission.READ_CALENDAR);
                    androidList.add(Manifest.permission.WRITE_CALENDAR);
                    break;
                case "CONTACTS":
                    androidList.add(Manifest.permission.READ_CONTACTS);
                    androidList.add(Manifest.permission.WRITE_CONTACTS);
                    break;
                case "SMS":
                    androidList.add(Manifest.permission.SEND_SMS);
                    androidList.add(Manifest.permission.RECEIVE_SMS);
                    androidList.add(Manifest.permission.READ_SMS);
                    androidList.add(Manifest.permission.RECEIVE_MMS);
                    break;
                case "CAMERA":
                    androidList.add(Manifest.permission.CAMERA);
                    break;
                case "MICROPHONE":
                    androidList.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case "CALL_PHONE":
                    androidList.add(Manifest.permission.CALL_PHONE);
                    androidList.add(Manifest.permission.READ_CALL_LOG);
                    androidList.add(Manifest.permission.WRITE_CALL_LOG);
                    break;
                // Unknown names are ignored; if every name is unknown, the empty list is still
                // passed on to the request.
                default:
                    break;
            }
        }
        requestPermissionList(activity, androidList, callback);
    }

    private static void requestPermissionList(FragmentActivity activity, List<String> permissions, PermissionCallback callback) {
        // With no activity nothing is requested and the callback is never called.
        if (activity == null) {
            return;
        }
        PermissionX.init(activity).permissions(permissions).request((allGranted, grantedList, deniedList) -> {
            // A null callback still lets the permission request run; only its result is discarded.
            if (callback == null) {
                return;
            }
            if (allGranted) {
                callback.onAllGranted();
            } else {
                callback.onGrantedList(grantedList);
                callback.onDeniedList(deniedList);
                callback.onOnlyDenied();
            }
        });
    }

}
