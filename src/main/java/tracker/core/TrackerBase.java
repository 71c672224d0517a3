package tracker.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 数据采集端基类
 */
public abstract class TrackerBase {
    /**
     * 数据采集端的初始化功能。数据采集端的初始化逻辑应在该函数中实现
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void applicationAttachBaseContext(Application applicationContext);

    public abstract void applicationOnCreate(Application applicationContext);

    public abstract void setOpenGLContext(GL10 gl);

    /**
     * 设置是否打印log日志
     */
    public abstract void setDebugMode(boolean debug);

    /**
     * 设置玩家角色 等级
     */
    public abstract void setPlayerLevel(int level);

    /**
     * 游戏开始
     */
    public abstract void startLevel(String levelName);

    /**
     * 游戏失败
     */
    public abstract void failLevel(String levelName, String cause);

    /**
     * 游戏结束
     */
    public abstract void finishLevel(String levelName, String duration);

    public abstract void bonus(String itemid, int itemNum, double itemPrice, int currency);

    public abstract void use(String item, int itemnumber, double money);

    public abstract void buy(String item, int itemnumber, double money);

    public abstract void bonus(double coin, int cause);

    /**
     * 真实货币支付
     */
    public abstract void pay(double cash, double coin, int source);

    /**
     * 真实货币支付
     */
    public abstract void pay(double cash, String item, int amount, double price, int source);

    /**
     * 事件采集
     */
    public abstract void event(Context context, String eventID, HashMap<String, String> attributes);

    /*事件采集*/
    public abstract void eventValue(Context context, String eventName, HashMap<String, String> parameters, int value);

    public abstract void event(Context context, String eventId, String eventLabel);

    public abstract void event(Context context, String eventId);

    /**
     * 用户帐号登录
     */
    public abstract void profileSignIn(String accountId);

    public abstract void profileSignIn(String provider, String id);

    /**
     * 用户帐号注销
     */
    public abstract void profileSignOff();

    public void setAccountId(String accountId) {
    }

    /**
     * 监听页面
     */
    public void onPageStart(String Id) {
    }

    /**
     * 监听页面退出
     */
    public void onPageEnd(String Id) {
    }

    /**
     * 首次打开app埋点
     */
    public void setFirstLaunchEvent(Context context, List<String> listName) {

    }

    /**
     * 添加公共属性
     */
    public void trackCommonParameter(Map<String, Object> commonParameter) {
    }

    public void trackCustomParameter(String nativePrice) {
    }
}
