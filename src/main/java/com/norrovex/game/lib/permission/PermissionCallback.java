/*
 * Permission-result hooks: two required outcomes, plus optional granted and denied list hooks that
 * do nothing by default.
 */
package com.norrovex.game.lib.permission;

import java.util.List;

/**
 * @describe 申请权限结果回调
 */
public abstract class PermissionCallback {

    public abstract void onAllGranted();

    public void onGrantedList(List<String> permissions) {
    }

    public void onDeniedList(List<String> permissions) {
    }

    public abstract void onOnlyDenied();

}
