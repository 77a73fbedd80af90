package com.soldalin.game.manager;

import lib.sdk.ads.model.AdConfigData;

import c.a.f_2;

import com.soldalin.game.app.App;
import com.soldalin.game.app.Constant;
import com.soldalin.game.model.Response;
import com.soldalin.game.network.RetrofitConfig;
import com.soldalin.game.network.RetrofitDao;
import com.soldalin.game.network.compose.ComposeResponse;
import com.soldalin.game.util.SystemUtils;

public class DataManager {

    /**
     * Sends platform, version code as text and App.CHANNEL. If App.onCreate has not set the
     * channel yet, it sends "gp". This call skips the basic build setup.
     */
    public static f_2<Response<AdConfigData>> getAdConfig(){
        RetrofitConfig config = new RetrofitConfig();
        config.setBasicBuild = false;
        return RetrofitDao.build(config)
                .getAdConfig(Constant.PLATFORM, SystemUtils.getVersionCode() + "", App.CHANNEL)
                .c(ComposeResponse.newCompose());
    }
}
