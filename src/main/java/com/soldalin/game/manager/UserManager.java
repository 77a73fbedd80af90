/*
 * Keeps the current user in memory, loading it lazily from preferences on first read and writing
 * it back on save, and pushes user fields to SdkBridge as extra data whenever the user is saved.
 */
package com.soldalin.game.manager;

import android.text.TextUtils;

import app.core.SdkBridge;

import com.soldalin.game.app.SPConstant;
import com.soldalin.game.model.UserInfo;
import com.soldalin.game.util.SPUtils;

import java.util.HashMap;

public class UserManager {

    private static volatile UserManager instance;

    private UserManager() {}

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    private UserInfo userinfo;


    /**
     * Reads the cached field directly rather than through getUserInfo, so before any load or save
     * every value is "0".
     */
    public HashMap<String, String> getAliLogParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", userinfo != null ? userinfo.uuid : "0");
        map.put("cid", userinfo != null ? userinfo.cid : "0");
        map.put("ct", userinfo != null ? userinfo.create_time  : "0");
        map.put("fu", userinfo != null ? userinfo.fu : "0");
        return map;
    }

    public UserInfo getUserInfo() {
        // Only a non-null result stays cached; when nothing is stored, each call reads preferences
        // again.
        if (userinfo == null) {
            userinfo = SPUtils.getInstance().getObject(SPConstant.USER_INFO, UserInfo.class);
        }
        return userinfo;
    }

    public boolean isLogin() {
        // Logged in means a stored user whose token is non-empty.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().token);
    }

    public void saveUserInfo(UserInfo userinfo) {
        // The field is set first so getAliLogParams reports the new user, or zeros when clearing
        // with null; a null user is persisted by writing a null string under the key.
        UserManager.this.userinfo = userinfo;

        //log params
        SdkBridge.getInstance().addExtraData(getAliLogParams());

        if (userinfo == null) {
            SPUtils.getInstance().putString(SPConstant.USER_INFO, null);
        } else {
            SPUtils.getInstance().putObject(SPConstant.USER_INFO, userinfo);
        }
    }

}
