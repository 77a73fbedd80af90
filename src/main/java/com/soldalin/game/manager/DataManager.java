/*
 * Requests ad configuration, identifying the client by platform, version code and resolved
 * channel, and passes the stream through the shared response compose step.
 */
package com.soldalin.game.manager;

import app.ad.model.AdConfig;

import io.reactivex.Flowable;

import com.soldalin.game.app.App;
import com.soldalin.game.app.Constant;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.RetrofitConfig;
import com.soldalin.game.network.RetrofitDao;
import com.soldalin.game.network.compose.ComposeResponse;
import com.soldalin.game.util.SystemUtils;

public class DataManager {

    public static Flowable<Response<AdConfig>> getAdConfig(){
        RetrofitConfig config = new RetrofitConfig();
        // Each call builds its own RetrofitConfig, so turning setBasicBuild off here does not
        // affect other requests.
        config.setBasicBuild = false;
        // App.CHANNEL is read at call time, so a call before App.onCreate sends the default "gp".
        return RetrofitDao.build(config)
                .getAdConfig(Constant.PLATFORM, SystemUtils.getVersionCode() + "", App.CHANNEL)
                .compose(ComposeResponse.newCompose());
    }
}
