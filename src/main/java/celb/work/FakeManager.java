package celb.work;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import celb.utils.MyLogger;
import celb.utils.RandomUtil;
import celb.utils.StringUtils;

import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yyxx.infa.u2jgame;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeManager {
    private MyLogger mLogger;
    private static final Object mInstanceSync = new Object();
    private static FakeManager mSignalManagerInstance;
    private static String app_id = "";
    private static String channel_id = "";
    private static String url = "";
    private static String msg = "";
    private static String version = "0.2";
    private static Activity mAct = null;

    public static final String TAG = FakeManager.class.getSimpleName();

    private FakeManager(){
        mLogger = MyLogger.getLogger(FakeManager.class.getSimpleName());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String version = AppUtils.getAppVersionName();
        RequestParams params = new RequestParams();
        params.put("app_id", app_id);
        params.put("channel_id", channel_id);
        params.put("version", version);
        params.put("nonce", RandomUtil.random(1000_000));
        client.get("" + app_id  + ".json", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onRetry(int retryNo) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String res = new String(response);
                            if (statusCode != 200) {
                                mLogger.v("FaManager return code: "
                                        + String.valueOf(statusCode) + res);
                                return;
                            }
                            parser(res);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] errorResponse, Throwable e) {
                        mLogger.e(" FaManager get data onFailure: ");
                    }
                });
    }
    private static FakeManager _getSignalManager() {
        synchronized (mInstanceSync) {
            if (mSignalManagerInstance == null) {
                mSignalManagerInstance = new FakeManager();
            }
        }
        return mSignalManagerInstance;
    }
    public static void initNetMgr(String app_id, String channel_id, Activity activity) {
        FakeManager.app_id = app_id;
        FakeManager.channel_id = channel_id;
        FakeManager.mAct = activity;
        _getSignalManager();
    }
    private void parser(String res) {
        String json = res;
        JSONObject json_data = null;
        try {
            mLogger.d("tag 151 FakeInfo json is = " + json);
            json_data = new JSONObject(json);

        }catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            int errcode = json_data.getInt("code");
            json_data.getString("msg");
            if (errcode != 0) {
                return;
            }
            if (!json_data.has("")) {
                return;
            }
            JSONObject obj = json_data.getJSONObject("");
            if (obj == null) {
                return;
            }
            if (obj.has("")) {
                obj.optInt("");
            }
            if (!obj.has("status")) {
                return;
            }
            int status = obj.optInt("status");
            if (status == 0) {
                if (obj.has("msg")) {
                    msg = obj.optString("msg");
                    if (!StringUtils.isEmpty(msg)) {
                        u2jgame.toast(msg);
                    }
                }
                if (obj.has("url")) {

                    url = obj.optString("url");
                    if (!StringUtils.isEmpty(url)) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent();
                                Uri uri = Uri.parse(url);
                                intent.setData(uri);
                                intent.setAction(Intent.ACTION_VIEW);
                                mAct.startActivity(intent);
                                AppUtils.exitApp();
                            }
                        }, 3000);

                    }
                }
                return;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
