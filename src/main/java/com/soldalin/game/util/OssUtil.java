/*
 * Uploads a local file to Aliyun OSS with temporary STS credentials and reports the result to a
 * Cocos callback. uploadOss parses the JSON into OssData, checks that the token parts are present,
 * and calls aliyunUpload. aliyunUpload builds a fresh client for each call and starts
 * asyncPutObject. The SDK's result is passed through Callback to AppNative.runCocos as the public
 * URL, or as null on any failure.
 */
package com.soldalin.game.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.soldalin.game.AppNative;
import com.soldalin.game.CocosParams;
import com.soldalin.game.app.App;
import com.soldalin.game.model.OssData;
import com.soldalin.game.model.OssToken;
import timber.log.Timber;

import java.io.File;

public class OssUtil {
    /**
     * Bucket, endpoint, domain and the three credential parts all come from the token; the object
     * key is the builder's current text.
     */
    private static void aliyunUpload(OssToken ossToken, StringBuilder key, File destFile, final Callback callback) {
        String StsToken = ossToken.aliyun.SecurityToken;                    // 用户申请的阿里云STSToken
        String AccessKeyId = ossToken.aliyun.AccessKeyId;                    // 用户申请的阿里云AccessKey ID
        String AccessKeySecret = ossToken.aliyun.AccessKeySecret;            // 用户申请的阿里云AccessKey Secret

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, StsToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2);  // 失败后最大重试次数2次

        // The client is built per upload with the application context, so no client state is
        // shared between calls.
        OSS oss = new OSSClient(App.getInstance().getApplicationContext(), ossToken.endpoint, credentialProvider, conf);
        String objectkey = key.toString();
        PutObjectRequest put = new PutObjectRequest(ossToken.bucket, objectkey, destFile.getAbsolutePath());

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Timber.d("PutObject aliyunLog UploadSuccess");
                // The public URL is the domain and object key joined with nothing in between, so
                // the domain must carry its own separator; e.g. domain "d/" and key "a.png" give
                // "d/a.png".
                callback.onSuccess(ossToken.domain + objectkey);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    callback.onFail();
                } else if (serviceException != null) {
                    // 服务异常
                    Timber.e("ErrorCode " + serviceException.getErrorCode());
                    Timber.e("RequestId " + serviceException.getRequestId());
                    Timber.e("HostId " + serviceException.getHostId());
                    Timber.e("RawMessage " + serviceException.getRawMessage());
                    callback.onFail();

                }
            }
        });
    }

    /**
     * callback names the Cocos function to call: it gets CocosParams holding the URL on success,
     * and null on any failure, including each early exit below, which also logs a reason.
     */
    public static void uploadOss(String jsonParams, String callback) {
        if (TextUtils.isEmpty(jsonParams)) {
            AppNative.printAliLog("oss_config_error", "empty");
            AppNative.runCocos(callback, null);
            return;
        }
        OssData data = new com.google.gson.Gson().fromJson(jsonParams, OssData.class);
        if (data.ossToken == null) {
            AppNative.printAliLog("oss_config_error", "token is empty");
            AppNative.runCocos(callback, null);
            return;
        }

        if (data.ossToken.aliyun == null) {
            AppNative.printAliLog("oss_config_error", "aliyun is empty");
            AppNative.runCocos(callback, null);
            return;
        }

        // urlName is used as the whole object key, with no prefix or file name added.
        StringBuilder key = new StringBuilder().append(data.urlName);

        OssUtil.aliyunUpload(data.ossToken, key, new File(data.localPath), new Callback() {
            @Override
            public void onSuccess(String url) {
                AppNative.runCocos(callback, CocosParams.newInstance(url));
            }

            @Override
            public void onFail() {
                AppNative.runCocos(callback, null);
            }
        });
    }

    /**
     * Links the SDK result to the Cocos side: onSuccess receives the full public URL and onFail
     * carries no detail.
     */
    public interface Callback {
        void onSuccess(String url);

        void onFail();
    }
}
