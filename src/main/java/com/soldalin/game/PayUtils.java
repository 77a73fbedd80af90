/*
 * Dispatches billing commands sent from Cocos. cocosCallAndroid matches cmd against BridgeConst
 * values, parses the JSON info with Gson into a model for that command, and calls the GPLoadImpl
 * singleton. Each result goes back to the Cocos method named by cbStr as (isSuc, requestCode,
 * requestMsg), plus a JSON data string for queries and purchases. The purchase queries and
 * consumption run on a new thread, while init, the SKU detail queries and purchase run on the
 * calling thread. The method returns false only when cmd matches no command, and true otherwise,
 * even before any asynchronous result arrives.
 */
package com.soldalin.game;

import com.google.gson.Gson;
import com.norrovex.hwlib.AnalyticsProxy;
import com.norrovex.pay.GPLoadImpl;
import com.norrovex.pay.PurchaseInfo;
import com.norrovex.pay.SkuModel;
import com.soldalin.game.app.App;
import com.soldalin.game.model.GPConsumeInfo;
import com.soldalin.game.model.GPPurchaseInfo;
import com.soldalin.game.model.GooglePayInit;
import com.soldalin.game.model.QueryPurchaseInfo;

/**
 * APP的谷歌支付类
 **/
public class PayUtils {

    /* Cocos主动调用Android */
    public static boolean cocosCallAndroid(String cmd, String info, final String cbStr){
        if (BridgeConst.GOOGLE_PAY_INIT.getValue().equals(cmd)) {/* 初始化谷歌支付，并载入商品信息 */
            GooglePayInit payInit = new Gson().fromJson(info,GooglePayInit.class);
            initGooglePay(payInit,cbStr);
        }else if (BridgeConst.GOOGLE_QUERY_SKU_DETAIL_ALL.getValue().equals(cmd)) {/* 查询全部商品详情信息 */
            QueryPurchaseInfo param = new Gson().fromJson(info,QueryPurchaseInfo.class);
            // isInApp selects which product kind to query. A null result becomes an empty string,
            // so the fourth Cocos argument is always a string.
            GPLoadImpl.getInstance().querySkuDetailsAll(param.isInApp, false, (isSuc,requestCode,requestMsg,data )->{
                String dataStr = data == null ? "" : new Gson().toJson(data);
                AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg,dataStr));
            });
        }else if (BridgeConst.GOOGLE_QUERY_SKU_DETAIL_SINGLE.getValue().equals(cmd)) {/* 查询单个商品详情信息 */
            QueryPurchaseInfo param = new Gson().fromJson(info,QueryPurchaseInfo.class);
            // Looks up one product by its id.
            GPLoadImpl.getInstance().querySkuDetailSingle(param.id, (isSuc,requestCode,requestMsg,skuInfo)->{
                String dataStr = skuInfo == null ? "" : new Gson().toJson(skuInfo);
                AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg,dataStr));
            });
        }else if (BridgeConst.GOOGLE_PAY_PURCHASE.getValue().equals(cmd)) {/* 购买产品 */
            GPPurchaseInfo purchaseInfo = new Gson().fromJson(info,GPPurchaseInfo.class);
            // The purchase runs against the current activity with the product id and the token
            // from Cocos.
            GPLoadImpl.getInstance().pay(AppActivity.instance, purchaseInfo.id, purchaseInfo.token, (isSuc, requestCode, requestMsg, data)->{
                String dataStr = data == null ? "" : new Gson().toJson(data);
                AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg,dataStr));
            });
        }else if (BridgeConst.GOOGLE_PAY_QUERY_PURCHASE_ALL.getValue().equals(cmd)) {/* 查询全部购买列表 */
            // Parsing happens inside the try block, so a JSON or billing exception is only printed
            // and Cocos gets no callback for that command.
            newThread(()->{
                try {
                    QueryPurchaseInfo param = new Gson().fromJson(info,QueryPurchaseInfo.class);
                    GPLoadImpl.getInstance().queryPurchaseAll(param.isInApp, (isSuc, requestCode, requestMsg, data )->{
                        String dataStr = data == null ? "" : new Gson().toJson(data);
                        AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg,dataStr));
                    });
                } catch (Exception e) { e.printStackTrace(); }
            });
        }else if (BridgeConst.GOOGLE_PAY_QUERY_PURCHASE_SINGLE.getValue().equals(cmd)) {/* 查询单个购买信息 */
            newThread(()->{
                try {
                    QueryPurchaseInfo param = new Gson().fromJson(info,QueryPurchaseInfo.class);
                    GPLoadImpl.getInstance().queryPurchaseSingle(param.id, (isSuc, requestCode, requestMsg, data )->{
                        String dataStr = data == null ? "" : new Gson().toJson(data);
                        AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg,dataStr));
                    });
                } catch (Exception e) { e.printStackTrace(); }
            });
        }else if (BridgeConst.GOOGLE_PAY_CONSUME_PURCHASE.getValue().equals(cmd)) {/* 消耗产品 */
            newThread(()->{
                try {
                    GPConsumeInfo param = new Gson().fromJson(info,GPConsumeInfo.class);
                    PurchaseInfo pinfo = param.purchaseInfo;
                    // Purchase analytics are sent only when isReward is set, skuInfo is present,
                    // and GPLoadImpl knows the product as in-app. Both events use the product id,
                    // currency code and final price from skuInfo. Consumption below runs whether
                    // or not analytics were sent.
                    if (param.isReward && pinfo.skuInfo != null) {
                        SkuModel cinfo = GPLoadImpl.getInstance().getSkuModel(pinfo.productId);
                        if (cinfo != null && cinfo.isInApp) {
                            // 上报内购事件
                            AnalyticsProxy.getInstance().logAppsFlyerPurchase(App.getInstance().getApplicationContext(),pinfo.skuInfo.productId,pinfo.skuInfo.priceCurrencyCode,pinfo.skuInfo.getFinalPrice());
                            AnalyticsProxy.getInstance().logFacebookPurchase(pinfo.skuInfo.productId,pinfo.skuInfo.priceCurrencyCode,pinfo.skuInfo.getFinalPrice());
                        }
                    }
                    GPLoadImpl.getInstance().consumePurchase(pinfo,(isSuc, requestCode, requestMsg)->{
                        // The consume result carries only the three status values and no data
                        // string.
                        AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg));
                    });
                } catch (Exception e) { e.printStackTrace(); }
            });
        }else {
            return false;
        }
        return true;
    }

    /* 初始化谷歌支付 */
    public static void initGooglePay(GooglePayInit param,String cbStr) {
        // A null param, or a null or empty id list, fails at once with (false, -1, message)
        // without calling the billing library.
        if (param == null || param.ids == null || param.ids.size() == 0) {
            AppNative.runCocos(cbStr, CocosParams.newInstance(false,-1,"Google Pay ID 初始化错误"));
            return;
        }
        // The first callback reports the init result to Cocos. The second forwards billing events
        // and messages to the analytics log.
        GPLoadImpl.getInstance().init(AppActivity.instance, param.ids, (isSuc,requestCode,requestMsg)->{
            AppNative.runCocos(cbStr, CocosParams.newInstance(isSuc,requestCode,requestMsg));
        },(event,message)->{
            AppNative.printAliLog(event, message);
        });
    }

    /**
     * Starts a plain, unpooled thread for each call.
     */
    private static void newThread(Runnable runnable) {
        new Thread(){
            @Override
            public void run() {
                runnable.run();
            }
        }.start();
    }

}
