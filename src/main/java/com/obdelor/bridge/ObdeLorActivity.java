/*
 * Connects a Unity game to a native SDK facade. Most public methods pass a game call on to the
 * SdkFacade singleton, and many of them post that call to the UI thread through UiHandler. The
 * rest build a result string and send it back to a Unity object with UnityPlayer.UnitySendMessage.
 * SDK results reach this class on the EventBus main thread as CodedEvent, ItemRecord or String
 * events, and the subscriber methods route them to the matching ...CallUnity method. Lifecycle
 * callbacks are passed to ActivityLifecycleHelper, and init, run from onCreate, sets gameManager
 * before the resume, pause and key handlers use it.
 */
package com.obdelor.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.util.Logger2;
import app.util.UiHandler;
import app.util.StringCodec;
import ads.util.display.DensityUtils;
import app.config.remote.SplashConfig;
import app.text.TextManager;
import app.sdk.facade.ItemRecord;
import app.sdk.facade.SdkFacade;
import app.sdk.facade.ActivityLifecycleHelper;
import app.sdk.facade.CodedEvent;
import app.lifecycle.launch.ExternalLauncher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity that hosts the Unity player. It acts as its own LifecycleOwner by handing
 * getLifecycle to the ActivityLifecycleHelper built in the constructor, and SdkFacade is attached
 * to that lifecycle as an observer in init.
 */
public class ObdeLorActivity extends UnityPlayerActivity implements LifecycleOwner, IStart
	{
	/**
	 * The helper and the three lists are created here, before any lifecycle callback. getLifecycle
	 * therefore works even before onCreate, and the Get... methods return zero-length arrays until
	 * a pay result arrives.
	 */
	public ObdeLorActivity() {
		this.gameLifecycle = new ActivityLifecycleHelper(this);
		this.TAG = HexDecryptUtils.decrypt(new byte[]{}, 177);
		this.payList = new ArrayList<>();
		this.tradeList = new ArrayList<>();
		this.tradeInfoList = new ArrayList<>();
	    }

	/**
	 * Set only in init, which onCreate calls. It stays null before that, so isExistModule,
	 * onKeyDown, onKeyUp, onPause and onResume all depend on onCreate having run first.
	 */
	public SdkFacade gameManager;
	public ActivityLifecycleHelper gameLifecycle;
	private String TAG;
	/**
	 * Ids of payments that PayResultCallUnity saw in its first status branch. These are plain
	 * in-memory lists that live only as long as this activity instance. The game reads them with
	 * GetPayList and removes entries one at a time with ClearPayList.
	 */
	public ArrayList<Integer> payList;
	/**
	 * Each entry is s2 + a separator + the pay id, added at the same moment as the matching
	 * payList entry. ClearTradeIdList looks entries up by substring.
	 */
	public ArrayList<String> tradeList;
	/**
	 * Each entry is s2 + a separator + the pay id + a second separator + s1, so it carries one
	 * more field than the matching tradeList entry.
	 */
	public ArrayList<String> tradeInfoList;
	/**
	 * Number of taps counted in the current window of the hidden tap area that test adds. onCreate
	 * resets it, and a fifth tap inside the window sets it back to 0.
	 */
	private int clickTime;
	/**
	 * Time in milliseconds of the first tap in the current window. A value of 0 makes the next tap
	 * look far outside the window, so that tap always starts a new count.
	 */
	private long clickStartTime;

	/**
	 * Sends the ad name s to Unity unchanged. adevent calls this when the item's count equals
	 * CODE_ITEM_CLICK.
	 */
	public void AdClickedCall(String s) {
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 207),
				HexDecryptUtils.decrypt(new byte[]{}, 164), s);


	    }

	/**
	 * The format pattern takes its nine arguments in this fixed order: name, flag, item id, title,
	 * path, subtitle, note and visibility. Reordering them changes the fields the Unity side
	 * reads. The int values are boxed because String.format takes Objects.
	 */
	public void AdResultCall(boolean flag, ItemRecord itemrecord) {
		String s =
				String.format(Base64DecryptUtils.decrypt(new byte[]{}, 128),
						new Object[] {
								itemrecord.getName(), Boolean.valueOf(flag),
								Integer.valueOf(itemrecord.getItemId()), itemrecord.getTitle(), itemrecord.getPath(),
								itemrecord.getSubtitle(), itemrecord.getNote(), Integer.valueOf(itemrecord.getVisibility())
						});

		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 201),
				HexDecryptUtils.decrypt(new byte[]{}, 119), s);
		// A second message to another target carries the record's full toString, so Unity gets
		// both the formatted fields and the raw record.
		UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{}, 87),
				Base64DecryptUtils.decrypt(new byte[]{}, 137),
				itemrecord.toString());

	    }

	public boolean CDKeyIsSupport() {
		return SdkFacade.getInstance().CDKeyIsSupport();

	    }

	/**
	 * Searches by value and then removes by index; remove(j) takes an int position here, not an
	 * Integer object. Only the first match is removed, and the break also keeps the loop from
	 * reading past the shifted list. For example, [5, 7, 5] with i = 5 becomes [7, 5].
	 */
	public void ClearPayList(int i) {
		for (int j = 0; j < payList.size(); j++) {
			if (payList.get(j).intValue() == i) {
				payList.remove(j);
				break;
			}

		    }

	    }

	/**
	 * Removes only the first entry that contains s anywhere, because matching uses contains and
	 * not equals. For example, s = "12" also matches an entry that holds "123". An empty s matches
	 * the first entry.
	 */
	public void ClearTradeIdList(String s) {
		for (int i = 0; i < tradeList.size(); i++) {
			if (tradeList.get(i).contains(s)) {
				tradeList.remove(i);
				break;
			}

		    }

	    }

	/**
	 * Works the same way as ClearTradeIdList but on tradeInfoList: it removes the first entry that
	 * has s as a substring and then stops.
	 */
	public void ClearTradeInfoList(String s) {
		for (int i = 0; i < tradeInfoList.size(); i++) {
			if (tradeInfoList.get(i).contains(s)) {
				tradeInfoList.remove(i);
				break;
			}

		    }

	    }

	/**
	 * Copies the list into a new array and logs each entry on the way. The caller gets a snapshot,
	 * so later changes to the array do not touch tradeList.
	 */
	public String[] GetLostTradeIdList() {
		String as[] = new String[tradeList.size()];
		for (int i = 0; i < tradeList.size(); i++) {
			Log.e(TAG,
					Base64DecryptUtils.decrypt(new byte[]{}, 105)
							+ tradeList.get(i));
			as[i] = tradeList.get(i);
		    }

		return as;
	    }

	/**
	 * Copies tradeInfoList into a new array without logging, in list order.
	 */
	public String[] GetLostTradeInfoList() {
		String as[] = new String[tradeInfoList.size()];
		for (int i = 0; i < tradeInfoList.size(); i++)
			as[i] = tradeInfoList.get(i);

		return as;
	    }

	/**
	 * Unboxes each stored Integer into a new int array. An empty payList gives a zero-length
	 * array.
	 */
	public int[] GetPayList() {
		int ai[] = new int[payList.size()];
		for (int i = 0; i < payList.size(); i++)
			ai[i] = payList.get(i).intValue();

		return ai;
	    }


	public void OpenWebGLGame(String s) {
		SdkFacade.getInstance().OpenWebGLGame(s);

	    }

	/**
	 * Builds the pay-result message from the status s, the pay id i, s1 and s2. It is called from
	 * event case 11. s is compared with equals, so a null status throws. Any status that matches
	 * none of the three constants keeps the default s3.
	 */
	public void PayResultCallUnity(String s, int i, String s1, String s2) {
		// Default first part of the message. It is kept when s matches none of the three known
		// statuses.
		String s3 = HexDecryptUtils.decrypt(new byte[]{}, 181);

		// Only this status records the payment. It adds i to payList and the s2-based entries to
		// both trade lists. For example, with i = 3, s1 = "x" and s2 = "T9", payList gets 3 and
		// tradeList gets "T9" + separator + "3".
		if (s.equals(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
			payList.add(Integer.valueOf(i));
			tradeList.add(s2 + Base64DecryptUtils.decrypt(new byte[]{}, 53)
					+ i);
			tradeInfoList
					.add(s2 + HexDecryptUtils.decrypt(new byte[]{}, 90) + i
							+ Base64DecryptUtils.decrypt(new byte[]{}, 4) + s1);
			Log.e(TAG,
					HexDecryptUtils.decrypt(new byte[]{}, 46)
							+ s2
							+ Base64DecryptUtils.decrypt(new byte[]{}, 66) + i
							+ Base64DecryptUtils.decrypt(new byte[]{}, 33) + s1);
			s3 = i + Base64DecryptUtils.decrypt(new byte[]{}, 232) + s1;
		} else if (s.equals(Base64DecryptUtils.decrypt(new byte[]{}, 50))) {
			s3 = i + Base64DecryptUtils.decrypt(new byte[]{}, 38) + s1;
		} else if (s.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
			s3 = i + Base64DecryptUtils.decrypt(new byte[]{}, 51) + s1;
		    }
		// s2 is always appended last. The Unity side therefore receives the status-dependent part
		// first and s2 after it, whichever branch ran.
		String s4 = s3 + HexDecryptUtils.decrypt(new byte[]{}, 224) + s2;
		Log.e(TAG,
				Base64DecryptUtils.decrypt(new byte[]{}, 227) + s4);
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 2),
				Base64DecryptUtils.decrypt(new byte[]{}, 198), s4);

	    }

	public void TJBonus(double d, int i) {
		SdkFacade.getInstance().bonus(d, i);

	    }

	public void TJBuy(String s, int i, double d) {
		SdkFacade.getInstance().buy(s, i, d);

	    }

	public void TJChargeResult(String s) {

		SdkFacade.getInstance().TJChargeResult(s);
	    }

	public void TJCustomEvent(String s) {

		SdkFacade.getInstance().TJCustomEvent(s);
	    }


	public void TJEventValue(String s, HashMap<String, String> hashmap, int i) {

		SdkFacade.getInstance().TJEventValue(s, hashmap, i);
	    }

	public void TJPay(double d, double d1, int i) {
		SdkFacade.getInstance().TJPay(d, d1, i);

	    }

	public void TJPayAndBuy(double d, String s, int i, double d1, int j) {
		SdkFacade.getInstance().TJPayAndBuy(d, s, i, d1, j);

	    }


	/**
	 * Looks up the facade's default pay type first and inserts it as the second argument of
	 * reportPayResult, between s and the two ints.
	 */
	public void TJPayCharge(String s, int i, int j) {
		int k = SdkFacade.getInstance().getDefaultPayType();

		SdkFacade.getInstance().reportPayResult(s, k, i, j);
	    }

	public void TJProfileSignIn(String s, String s1) {
		SdkFacade.getInstance().profileSignIn(s, s1);

	    }

	public void TJProfileSignOff() {
		SdkFacade.getInstance().profileSignOff();

	    }

	public void TJUse(String s, int i, double d) {
		SdkFacade.getInstance().use(s, i, d);

	    }

	/**
	 * s + "" turns a null s into the text "null", so Unity always receives a non-null string.
	 */
	public void accountLevelUnity(String s) {
		Logger2.logTrace(TAG,
				Base64DecryptUtils.decrypt(new byte[]{}, 17) + s);

		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 192),
				Base64DecryptUtils.decrypt(new byte[]{}, 44), s + "");

	    }

	/**
	 * EventBus delivers ItemRecord posts here on the main thread. getCount acts as the event code.
	 * CODE_ITEM_CLICK reports a click. CODE_ITEM_CLOSED reports a result unless the kind equals
	 * one excluded constant. Every other count is only logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void adevent(ItemRecord itemrecord) {
		if (itemrecord != null) {

			String name = itemrecord.getName();
			String s1 = itemrecord.getKind();
			int value = itemrecord.getStatus();
			Logger2.logInfo(
					HexDecryptUtils.decrypt(new byte[]{},
							117),
					HexDecryptUtils.decrypt(new byte[]{}, 102)
							+ itemrecord.getCount()
							+ Base64DecryptUtils.decrypt(new byte[]{}, 127)
							+ name);


			// A click is forwarded by name only and does not call AdResultCall.
			if (itemrecord.getCount() == CODE_ITEM_CLICK) {// 点击广告触发
				AdClickedCall(name);


			} else if (itemrecord.getCount() == CODE_ITEM_CLOSED
					&& !s1.equals(HexDecryptUtils.decrypt(
					new byte[]{}, 222)))
			{

				Logger2
						.logInfo(
								Base64DecryptUtils
										.decrypt(new byte[]{}, 160),
								HexDecryptUtils
										.decrypt(new byte[]{}, 107)
										+ value);

				// Status 0 counts as success. Any other value, negative or positive, sends flag
				// false along with the same record.
				if (value == 0) {
					AdResultCall(true, itemrecord);
				} else {
					AdResultCall(false, itemrecord);
				}
			}


		}



	}


	/**
	 * Posts the facade call to the UI thread through UiHandler, so this method returns before the
	 * call runs. The other runOnUiThread wrappers below work the same way.
	 */
	public void applicationExit() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().applicationExit();
			}
		});
	}

	/**
	 * Reports a certification result as i + separator + s + separator + j. i starts at 1 and j at
	 * 0. i is read from the JSON, and only when i is 0 is a nested JSON decoded with StringCodec
	 * to read j. An empty or null s skips parsing and sends only s wrapped in two constants.
	 */
	public void authCertifyCallUnity(String s) {
		Logger2.logTrace(TAG, s);
		if (!TextUtils.isEmpty(s)) {
			int i = 1;
			int j = 0;
			// If the outer JSON parses and i becomes 0 but the nested JSON fails, the
			// JSONException branch still sends the message with i as 0 and a final "0".
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.has(HexDecryptUtils.decrypt(new byte[]{}, 108)))
				{
					i = jsonobject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 82));
					if (i == 0
							&& jsonobject
							.has(Base64DecryptUtils.decrypt(new byte[]{}, 217)))
					{
						String s1 = StringCodec
								.decodeToString(jsonobject
										.getString(HexDecryptUtils.decrypt(new byte[]{}, 220)));
						JSONObject jsonobject1 = new JSONObject(s1);
						if (jsonobject1
								.has(Base64DecryptUtils.decrypt(new byte[]{}, 152)))
						{
							j = jsonobject1
									.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 197));
						}
					}
				}
			} catch (JSONException jsonexception) {
				// A parse failure still reports to Unity, with the i value reached so far and a
				// fixed trailing "0", and then returns early so the normal message below is not
				// sent too.
				Logger2
						.logTrace(
								TAG,
								HexDecryptUtils.decrypt(new byte[]{}, 147));
				UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
						115), HexDecryptUtils.decrypt(new byte[]{}, 93), i
						+ Base64DecryptUtils.decrypt(new byte[]{}, 2) + s
						+ HexDecryptUtils.decrypt(new byte[]{}, 19) + "0");
				return;
			} catch (Throwable throwable) {
				// 其他异常也先通知Unity，再继续抛出
				UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
						126), Base64DecryptUtils.decrypt(new byte[]{}, 227), i
						+ HexDecryptUtils.decrypt(new byte[]{}, 138) + s
						+ HexDecryptUtils.decrypt(new byte[]{}, 188) + "0");
				// Other errors are reported the same way and then rethrown, so the caller still
				// sees the failure after Unity has been told.
				throw throwable;
			}
			// Normal path. For example, if i parses to 0 and the nested j is 2, Unity receives "0"
			// + separator + s + separator + "2".
			UnityPlayer
					.UnitySendMessage(
							Base64DecryptUtils.decrypt(new byte[]{},
									233),
							Base64DecryptUtils.decrypt(new byte[]{}, 78),
							i
									+ HexDecryptUtils.decrypt(new byte[]{},
									255)
									+ s
									+ Base64DecryptUtils.decrypt(new byte[]{},
									54) + j);
			return;
		} else {
			// Empty input is not parsed at all. Unity receives s between two constant strings,
			// with no i or j.
			UnityPlayer
					.UnitySendMessage(
							HexDecryptUtils.decrypt(new byte[]{}, 213),
							Base64DecryptUtils
									.decrypt(new byte[]{}, 162),
							Base64DecryptUtils.decrypt(new byte[]{}, 188)
									+ s
									+ HexDecryptUtils.decrypt(new byte[]{},
									245));
			return;
		}
	}

	public int authState() {
		return SdkFacade.getInstance().authState();
	}

	public void cashMoney(int action, String s, String s1, float f, int op) {
		SdkFacade.getInstance().cashMoney(action, s, s1, f, op);
	}

	public void certification(String s, String s1) {
		SdkFacade.getInstance().certification(s, s1);

	}

	public void checkOrderId(String s) {

		SdkFacade.getInstance().checkOrderId(s);

	}

	public void closeAccount() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().closeAccount();
			}
		});

	}

	public void closeAd(final String name) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().closeAd(name);
			}
		});

	}

	public void closeAutoPos(String s) {
		SdkFacade.getInstance().closeAutoPos(s);
	}

	public void closeMSGAD(String s) {
		SdkFacade.getInstance().closeMSGAD(s);
	}

	public String consumePayOrder(String s) {
		return SdkFacade.getInstance().consumePayOrder(s);

	}

	/**
	 * Joins s and s1 with one separator. This is the handler for event code 25.
	 */
	public void coolSplashCallUnity(String s, String s1) {

		Logger2.logTrace(TAG,
				Base64DecryptUtils.decrypt(new byte[]{}, 204) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 165) + s1);
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 167),
				HexDecryptUtils.decrypt(new byte[]{}, 50),
				s + HexDecryptUtils.decrypt(new byte[]{}, 222) + s1);
	}

	public void downloadApp(String url) {
		SdkFacade.getInstance().downloadApp(url);

	}

	/**
	 * Routes a CodedEvent by its code. Arguments are cast by position, so a wrong type throws
	 * ClassCastException on the main thread, and a null Boolean or Integer throws when unboxed.
	 * Codes 10 and 19, and any code above 28, are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(CodedEvent codedEvent) {
		if (codedEvent != null) {
			Object[] args = codedEvent.getArgs();
			switch (codedEvent.getCode()) {
				case 0://登录
					// Code 0 is posted by login's callback with a single Boolean argument.
					loginResultCallUnity((Boolean) args[0]);
					break;
				case 1:// 获取玩家数据
				// Codes 1 and 2 come from getUserInfo and loginAndGetUserInfo, and both are
				// handled by the same method with a Boolean and a String.
				case 2:// 获取玩家信息 & 登录
					getUserInfoResultCallUnity((Boolean) args[0], (String) args[1]);
					break;
				case 3:// 获取推送信息
					requestPushInfoCallUnity((Boolean) args[0]);
					break;
				case 4:// 获取游戏参数
					requestGameParamCallUnity((String) args[0], (Integer) args[1]);
					break;
				case 5:// 获取提现信息
					requestCashInfoCallUnity((Integer) args[0], (Integer) args[1],
							(String) args[2]);
					break;
				case 6:// 积分活动数据
					requestIntegralDataCallUnity((String) args[0], (String) args[1]);
					break;
				case 7:
					requestNetCashInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 8:// 邀请信息
					requestInviteInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 9:
					requestGetSceneNameCallUnity();
					break;
				case 11:// 订单结果
					PayResultCallUnity((String) args[0], (Integer) args[1], (String) args[2],
							(String) args[3]);
					break;
				case 12:// 获取红包群信息
					requestHbGroupInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 13:
					requestQuestionCallUnity((String) args[0], (String) args[1]);
					break;
				case 14:// 发送CDKEY
					requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
					break;
				case 15:// 获取PVP信息
					requestPvpInfoCallUnity((Integer) args[0], (String) args[1], (String) args[2]);
					break;
				case 16:// 调查问卷
					requestSurveyCallUnity((String) args[0], (String) args[1]);
					break;
				case 17:// 版本更新回调
					requestApkUpdateCallUnity((String) args[0]);
					break;
				case 18:// 节点信息回调
					requestGetNodeInfoCallUnity();
					break;
				case 20:// 广告开始回调
					onAdStart((Boolean) args[0], (String) args[1]);
					break;
				case 21:
					msgAdResultCall((String) args[0]);
					break;
				case 22:// 打开微信客服回调
					// Code 22 comes from openWxCustomer's callback. Its two strings may both be ""
					// when the reply did not parse.
					openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
					break;
				case 23:// 上报用户数据后回调
					reportUserDataCallUnity((String) args[0], (Integer) args[1], (String) args[2]);
					break;
				case 24:// 实名认证回调
					authCertifyCallUnity((String) args[0]);
					break;
				case 25:// 闪屏广告回调
					coolSplashCallUnity((String) args[0], (String) args[1]);
					break;
				case 26:// 未发货回调
					unshippedCallUnity((String) args[0], (String) args[1]);
					break;
				case 27:// 问卷调查
					questionnaireUnity((Boolean) args[0]);
					break;
				case 28:// 用户等级回调
					accountLevelUnity((String) args[0]);
					break;
				default:
					break;
			}
		}
	}

	public void exposure(String s, String s1) {
		SdkFacade.getInstance().exposure(s, s1);

	}

	public void failLevel(final String name, final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().failLevel(name, s);
			}
		});
	}

	public void finishLevel(final String name, final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().finishLevel(name, s);
			}
		});

	}

	public void gameHolidays() {
		SdkFacade.getInstance().gameHolidays();
	}

	public void gameSystemBind(String s, String s1, String s2, String s3,
			String s4, int i) {
		SdkFacade.getInstance().gameSystemBind(s, s1, s2, s3, s4, i);
	}



	/**
	 * Goes to the facade's gameSystemLogin with the leading code 1001. gameSystemQuery calls the
	 * same facade method with 1002, so only that number tells the two requests apart.
	 */
	public void gameSystemLogin(String s, String s1, String s2,
			String s3, int i, int j, int k, int l, HashMap<String, String> hashmap, String s4, String s5, String s6) {
		SdkFacade.getInstance().gameSystemLogin(
				1001, s, s1, s2, s3,
				i, j, k, l, hashmap, s4, s5, s6);
	}



	public void gameSystemQuery(String s, String s1,
			String s2, String s3, int i, int j, int k, int l, HashMap<String, String> hashmap, String s4, String s5, String s6) {
		SdkFacade.getInstance().gameSystemLogin(
				1002, s, s1, s2, s3,
				i, j, k, l, hashmap, s4, s5, s6);
	}

	/**
	 * Also uses code 1001, but puts "" in the first string slot, so its three strings move into
	 * the next three slots of the facade's login call.
	 */
	public void gameSystemRegister(String s, String s1,
			String s2, int i, int j, int k, int l, HashMap<String, String> hashmap, String s3, String s4, String s5) {
		SdkFacade.getInstance().gameSystemLogin(
				1001, "", s, s1,
				s2, i, j, k, l, hashmap, s3, s4, s5);

	}

	/**
	 * Reports through gameSystemReport with the leading code 2001.
	 */
	public void gameSystemReport(String s, int i, int j, int k, HashMap<String, String> hashmap, String s1, String s2) {
		SdkFacade.getInstance().gameSystemReport(
				2001, s, i, j, k, hashmap, s1, s2);
	}

	public void getAccountLevel() {
		SdkFacade.getInstance().getAccountLevel();
	}

	public String getAdPositionParam(String s, String s1) {
		return SdkFacade.getInstance().getAdPositionParam(s, s1);
	}

	public String getAndroidId() {
		return SdkFacade.getInstance().getAndroidId();
	}

	public String getAppKey() {
		return SdkFacade.getInstance().getAppKey();
	}

	public String getAppName() {
		return SdkFacade.getInstance().getAppName();
	}

	public String getAppid() {
		return SdkFacade.getInstance().getAppid();
	}

	public String getAssetsFileData(String name) {
		return SdkFacade.getInstance().getAssetsFileData(name);
	}

	/*得到审核开关*/
	public boolean getAuditSwitch() {
		return SdkFacade.getInstance().getAuditSwitch();
	}

	public String getAutoNodeInfo() {
		return SdkFacade.getInstance().getAutoNodeInfo();
	}

	public int getBannerHeight(String s) {
		return SdkFacade.getInstance().getBannerHeight(s);
	}

	public void getBlackConfig(String s) {
		SdkFacade.getInstance().getBlackConfig(s);
	}

	public int getButtonType(int i) {
		return SdkFacade.getInstance().getButtonType(i);
	}

	public String getBuyChannel() {
		return SdkFacade.getInstance().getBuyChannel();
	}

	public String getBuyUserId() {
		return SdkFacade.getInstance().getBuyUserId();
	}

	public void getCashConfig() {
		SdkFacade.getInstance().getCashConfig();
	}

	public String getChannel() {
		return SdkFacade.getInstance().getChannel();
	}

	public int getChargeStatus() {
		return SdkFacade.getInstance().getChargeStatus();
	}

	public void getChatList() {
		SdkFacade.getInstance().getChatList();
	}

	public String getCity() {
		return SdkFacade.getInstance().getCity();
	}

	public String getConfigValue(String key) {
		return SdkFacade.getInstance().getConfigValue(key);
	}

	public String getConfigVigameValue(String key) {
		return SdkFacade.getInstance().getConfigVigameValue(key);
	}

	/*查询订单开关*/
	public boolean getConsumeOrderSwitch() {
		return SdkFacade.getInstance().getConsumeOrderSwitch();
	}

	public int getCurBatteryLev() {
		return SdkFacade.getInstance().getCurBatteryLev();
	}

	public String getCustomSwitch(String s) {
		return SdkFacade.getInstance().getCustomSwitch(s);
	}

	public String getDefaultFeeInfo() {
		return SdkFacade.getInstance().getDefaultFeeInfo();
	}

	public String getDefaultFeeItem(int i) {
		return SdkFacade.getInstance().getDefaultFeeItem(i);
	}

	public int getDefaultPayType() {
		return SdkFacade.getInstance().getDefaultPayType();
	}

	public void getDhmInfo(String s) {
		SdkFacade.getInstance().getDhmInfo(s);
	}

	public String getDnid() {
		return SdkFacade.getInstance().getDnid();
	}

	public long getElapsedRealtime() {
		return SdkFacade.getInstance().getElapsedRealtime();
	}

	public String getFeeInfoByType(int i) {
		return SdkFacade.getInstance().getFeeInfoByType(i);
	}

	public String getFeeItemByTypeAndId(int i, int j) {
		return SdkFacade.getInstance().getFeeItemByTypeAndId(i, j);
	}

	public void getGameNoticeConfig() {
		SdkFacade.getInstance().getGameNoticeConfig();
	}

	public int getGiftCtrlFlagUse(int i) {
		return SdkFacade.getInstance().getGiftCtrlFlagUse(i);
	}

	public void getHbGroupMsg(int i, String s) {
		SdkFacade.getInstance().getHbGroupMsg(i, s);
	}

	public int getHideAdFlag() {
		return SdkFacade.getInstance().getHideAdFlag();
	}

	public String getImei() {
		return SdkFacade.getInstance().getImei();
	}

	public String getImsi() {
		return SdkFacade.getInstance().getImsi();
	}

	public void getIntegralData() {
		SdkFacade.getInstance().getIntegralData();
	}

	public void getInviteDevoteList(int i, int j) {
		SdkFacade.getInstance().getInviteDevoteList(i, j);
	}

	public void getInviteDrawList(int i, int j) {
		SdkFacade.getInstance().getInviteDrawList(i, j);
	}

	public void getInviteInfo() {
		SdkFacade.getInstance().getInviteInfo();
	}

	public String getIp() {
		return SdkFacade.getInstance().getIp();
	}

	public int getIsHarmonyOs() {
		return SdkFacade.getInstance().getIsHarmonyOs();
	}

	public boolean getKeyEnable() {
		return SdkFacade.getInstance().getKeyEnable();
	}

	public String getLaunchOption() {
		return SdkFacade.getInstance().getLaunchOption();
	}

	/**
	 * Hands the Lifecycle of the helper made in the constructor back to the framework. init adds
	 * gameManager to this same object as an observer.
	 */
	@Override
	@NonNull
	public Lifecycle getLifecycle() {
		return gameLifecycle.getLifecycle();
	}

	public void getLoginNoticeConfig() {
		SdkFacade.getInstance().getLoginNoticeConfig();
	}

	public void getLostOrderData() {
		SdkFacade.getInstance().getLostOrderData();
	}

	public void getLostOrderDataV3() {
		SdkFacade.getInstance().getLostOrderDataV3();
	}

	public String getLsn() {
		return SdkFacade.getInstance().getLsn();
	}

	public void getMailConfig(String s) {
		SdkFacade.getInstance().getMailConfig(s);
	}

	public int getMarketType() {
		return SdkFacade.getInstance().getMarketType();
	}

	public int getMusicVolume() {
		return SdkFacade.getInstance().getMusicVolume();
	}

	public String getNativeData(String s) {
		return SdkFacade.getInstance().getNativeData(s);
	}

	public int getNetState() {
		return SdkFacade.getInstance().getNetState();
	}

	public String getOaid() {
		return SdkFacade.getInstance().getOaid();
	}

	public String getOpenGLVersion() {
		return SdkFacade.getInstance().getOpenGLVersion();
	}

	public void getOrderData(String orderId) {
		SdkFacade.getInstance().getOrderData(orderId);
	}

	public void getOrderDataV3(String orderId) {
		SdkFacade.getInstance().getOrderDataV3(orderId);
	}

	public String getPkgName() {
		return SdkFacade.getInstance().getPkgName();
	}

	public String getPrjid() {
		return SdkFacade.getInstance().getPrjid();
	}

	public void getProdouctData() {
		SdkFacade.getInstance().getProdouctData();
	}

	public void getProdouctDataV3() {
		SdkFacade.getInstance().getProdouctDataV3();
	}

	public int getQuestionResState() {
		return SdkFacade.getInstance().getQuestionResState();
	}

	public void getQuestionWinConfig() {
		SdkFacade.getInstance().getQuestionWinConfig();
	}

	public String getRedPacketSwitch() {
		return SdkFacade.getInstance().getRedPacketSwitch();
	}

	public void getReportUserData() {
		SdkFacade.getInstance().getReportUserData();
	}

	public String getSignature() {
		return SdkFacade.getInstance().getSignature();
	}

	public int getSurveyResState() {
		return SdkFacade.getInstance().getSurveyResState();
	}

	public void getSurveyVerForNet() {
		SdkFacade.getInstance().getSurveyVerForNet();
	}

	public void getSurveyWinConfig() {
		SdkFacade.getInstance().getSurveyWinConfig();
	}

	public String getTasksActvitys() {
		return SdkFacade.getInstance().getTasksActvitys();
	}

	public String getUnshippedOrderList() {
		return SdkFacade.getInstance().getUnshippedOrderList();
	}

	public void getUnshippedOrderListInThread() {
		SdkFacade.getInstance().getUnshippedOrderListInThread();
	}

	public String getUpdateInfo() {
		return SdkFacade.getInstance().getUpdateInfo();
	}

	/**
	 * Appends one of two suffix constants, chosen by flag, to s before sending it. A null s
	 * becomes "null" plus the suffix. Event codes 1 and 2 lead here.
	 */
	public void getUserInfoResultCallUnity(boolean flag, String s) {
		if (flag) {
			s = s + HexDecryptUtils.decrypt(new byte[]{}, 106);
		} else {
			s = s + HexDecryptUtils.decrypt(new byte[]{}, 252);
		}
		Logger2.logTrace(
				HexDecryptUtils.decrypt(new byte[]{}, 88),
				HexDecryptUtils.decrypt(new byte[]{}, 91) + s);

		UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
				111), Base64DecryptUtils.decrypt(new byte[]{}, 169), s);
	}



	public void getUserInfo(int i) {
		// The callback does not call Unity directly. It posts CodedEvent(1, flag, s), and event
		// picks that up on the main thread, whatever thread the callback runs on.
		SdkFacade.getInstance().getUserInfo(i, new SdkFacade.BoolResultCallback() {
			@Override
			public void onResult(boolean flag, String s) {
				EventBus.getDefault().post(new CodedEvent(1, flag, s));
			}
		});

	}

	public void getUserSysInfo(String s) {
		SdkFacade.getInstance().getUserSysInfo(s);
	}



	public String getUuid() {
		return SdkFacade.getInstance().getUuid();
	}

	public void getVerForNet() {
		SdkFacade.getInstance().getVerForNet();
	}

	public String getVerName() {
		return SdkFacade.getInstance().getVerName();
	}

	public int getVideoLimitOpenNum() {
		return SdkFacade.getInstance().getVideoLimitOpenNum();
	}

	public void getWeChatInfo(int i) {
		SdkFacade.getInstance().getWeChatInfo(i);
	}

	public String getWifiSSID() {
		return SdkFacade.getInstance().getWifiSSID();
	}

	public String getXyxConfigString() {
		return SdkFacade.getInstance().getXyxConfigString();
	}

	public boolean grantedPermission(String s) {
		return SdkFacade.getInstance().grantedPermission(s);
	}

	public void hideUpdateWin() {
		SdkFacade.getInstance().hideUpdateWin();
	}

	public boolean identityCardVerification(String s) {
		return SdkFacade.getInstance().identityCardVerification(s);
	}

	/**
	 * Order matters. ExternalLauncher gets this activity for showYXDebugDialog. gameManager is set
	 * and given the context before it is added as a lifecycle observer, so any lifecycle event it
	 * gets already has a context.
	 */
	public void init() {
		ExternalLauncher.getInstance().setActivity(this);
		gameManager = SdkFacade.getInstance();
		gameManager.initContext(this);
		getLifecycle().addObserver(gameManager);
	}

	public void initGameConfig(int i) {
		SdkFacade.getInstance().initGameConfig(i);
	}

	public void inviteADReport(int i) {
		SdkFacade.getInstance().inviteADReport(i);
	}

	public void inviteBindWX(String s, String s1, String s2, String s3) {
		SdkFacade.getInstance().inviteBindWX(s, s1, s2, s3);

	}

	public void inviteGetRankInfo() {
		SdkFacade.getInstance().inviteGetRankInfo();
	}

	public void inviteLogin() {
		SdkFacade.getInstance().inviteLogin();
	}

	public void invitePassReport(int i) {
		SdkFacade.getInstance().invitePassReport(i);
	}

	public void inviteShare() {
		SdkFacade.getInstance().inviteShare();
	}

	public void inviteVisit() {
		SdkFacade.getInstance().inviteVisit();
	}

	public void inviteWithDraw(int i, float f) {
		SdkFacade.getInstance().inviteWithDraw(i, f);
	}

	public boolean isAdBeOpenInLevel(String s, int i) {
		return SdkFacade.getInstance().isAdBeOpenInLevel(s, i);
	}

	public boolean isAdReady(String s) {
		return SdkFacade.getInstance().isAdReady(s);
	}

	public boolean isAdTypeExist(String s) {
		return SdkFacade.getInstance().isAdTypeExist(s);
	}

	public boolean isBillingPointExist(String s) {
		return SdkFacade.getInstance().isBillingPointExist(s);
	}

	/**
	 * Uses the gameManager field instead of getInstance, so it must not be called before init has
	 * run.
	 */
	public boolean isExistModule(String s) {
		return gameManager.isExistModule(s);
	}

	public boolean isMoreGameBtn() {
		return SdkFacade.getInstance().isMoreGameBtn();
	}

	public boolean isPayReady() {
		return SdkFacade.getInstance().isPayReady();
	}

	public boolean isSupportExit() {
		return SdkFacade.getInstance().isSupportExit();
	}

	public boolean isSupportSocialAgent(int i) {
		return SdkFacade.getInstance().isSupportSocialAgent(i);
	}

	public void kafkaReport(int i, String s) {
		SdkFacade.getInstance().kafkaReport(i, s);
	}


	/**
	 * The callback drops msg and posts CodedEvent(0, flag), which event passes to
	 * loginResultCallUnity.
	 */
	public void login(int i) {
		SdkFacade.getInstance().login(i, new SdkFacade.BoolResultCallback() {
			@Override
			public void onResult(boolean flag, String msg) {
				EventBus.getDefault().post(new CodedEvent(0, flag));
			}
		});
	}

	/**
	 * Posts code 2 with both flag and msg. event handles this the same way as code 1.
	 */
	public void loginAndGetUserInfo(int type) {
		SdkFacade.getInstance().loginAndGetUserInfo(type, new SdkFacade.BoolResultCallback() {
			@Override
			public void onResult(boolean flag, String msg) {
				EventBus.getDefault().post(new CodedEvent(2, flag, msg));
			}
		});
	}

	/**
	 * Sends one of two constant strings chosen by flag. The original boolean is not passed
	 * through.
	 */
	public void loginResultCallUnity(boolean flag) {
		String s = flag
				? Base64DecryptUtils.decrypt(new byte[]{}, 251)
				: HexDecryptUtils.decrypt(new byte[]{}, 169);
		UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},
				208), HexDecryptUtils.decrypt(new byte[]{}, 37), s);
	}

	/**
	 * Sends s unchanged. This is the handler for event code 21.
	 */
	public void msgAdResultCall(String s) {
		Log.e(HexDecryptUtils.decrypt(new byte[]{}, 13),
				HexDecryptUtils.decrypt(new byte[]{}, 68) + s);
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 109),
				Base64DecryptUtils.decrypt(new byte[]{}, 74), s);
	}

	public String nativeGetConfigString() {
		return SdkFacade.getInstance().nativeGetConfigString();
	}

	public void netCashAwardCoins(int i) {
		SdkFacade.getInstance().netCashAwardCoins(i);
	}

	public void netCashBindAL(String s) {
		SdkFacade.getInstance().netCashBindAL(s);
	}

	public void netCashBindWX(String s, String s1, String s2, String s3) {
		SdkFacade.getInstance().netCashBindWX(s, s1, s2, s3);

	}

	public void netCashCustomWithDraw(String s, float f) {
		SdkFacade.getInstance().netCashCustomWithDraw(s, f);
	}

	public void netCashEnterWallet() {
		SdkFacade.getInstance().netCashEnterWallet();
	}

	public void netCashGetCoins() {
		SdkFacade.getInstance().netCashGetCoins();
	}

	public void netCashGetNewWithDraw(String s, String s1, float f) {
		SdkFacade.getInstance().netCashGetNewWithDraw(s, s1, f);
	}

	public void netCashGetPiggly() {
		SdkFacade.getInstance().netCashGetPiggly();
	}

	public void netCashGetPigglyInfo() {
		SdkFacade.getInstance().netCashGetPigglyInfo();
	}

	public void netCashGetRecordRequire(String s) {
		SdkFacade.getInstance().netCashGetRecordRequire(s);
	}

	public void netCashGetRequireWithDraw(String s, String s1, int i) {
		SdkFacade.getInstance().netCashGetRequireWithDraw(s, s1, i);
	}

	public void netCashGetUserInfo(String s, String s1) {
		SdkFacade.getInstance().netCashGetUserInfo(s, s1);
	}

	public void netCashGetWithDrawConfig() {
		SdkFacade.getInstance().netCashGetWithDrawConfig();
	}

	/**
	 * This two-argument form supplies a constant string as the first argument of the facade's
	 * three-argument netCashLimitWithdraw. netCashWithdraw below does the same.
	 */
	public void netCashLimitWithdraw(int type, float f) {
		SdkFacade.getInstance().netCashLimitWithdraw(
				Base64DecryptUtils.decrypt(new byte[]{}, 228), type,
				f);
	}

	public void netCashLogin() {
		SdkFacade.getInstance().netCashLogin();
	}

	public void netCashQuickAward(int i, String s, int j) {
		SdkFacade.getInstance().netCashQuickAward(i, s, j);
	}

	public void netCashWXLogin(String s, String s1, String s2, String s3) {
		SdkFacade.getInstance().netCashWXLogin(s, s1, s2, s3);
	}

	public void netCashWithDrawCoins(String s, int i, float f) {
		SdkFacade.getInstance().netCashWithDrawCoins(s, i, f);
	}

	public void netCashWithdraw(int type, float f) {
		SdkFacade.getInstance().netCashWithdraw(
				Base64DecryptUtils.decrypt(new byte[]{}, 240), type,
				f);
	}

	public void notifyNotification(final int i, final String s, final long l,
			final int j, final HashMap<String, String> hashmap) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().notifyNotification(i, s, l, j, hashmap);
			}
		});
	}

	/**
	 * The superclass result handling runs first, and then the helper sees the same request code,
	 * result code and intent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Boolean.toString gives "true" or "false", followed by a separator and s. This is the handler
	 * for event code 20.
	 */
	public void onAdStart(boolean flag, String s) {
		String s1 = Boolean.toString(flag)
				+ Base64DecryptUtils.decrypt(new byte[]{}, 194) + s;
		Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 163),
				Base64DecryptUtils.decrypt(new byte[]{}, 171) + s1);

		UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
				37), HexDecryptUtils.decrypt(new byte[]{}, 248),
				s1);
	}

	/**
	 * super.onBackPressed is not called, so Back does not finish the activity by default. The
	 * helper's onFinish decides what happens.
	 */
	@Override
	public void onBackPressed() {
		gameLifecycle.onFinish();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Orientation is set before super.onCreate. Any exception from SplashConfig is swallowed,
		// which leaves the default orientation.
		try {
			setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
		} catch (Exception e) {

		}

		clickStartTime = 0L;
		clickTime = 0;

		// UnityPlayerActivity creates mUnityPlayer here. The exit callback further down relies on
		// that field.
		super.onCreate(bundle);


		// Registered after super.onCreate and unregistered in onDestroy, so the three @Subscribe
		// methods only run while this activity is alive.
		EventBus.getDefault().register(this);

		// init must come before gameLifecycle.onCreate, so gameManager is set and observing when
		// the helper starts.
		init();

		gameLifecycle.onCreate(bundle, this);

		// Two splash settings are applied: a skippable splash hides the update window, and a
		// preload flag of true is passed on as setForceUpdate(true). A failure in either step is
		// swallowed.
		try {
			if (SplashConfig.getInstance().isSkippable()) {
				hideUpdateWin();
			}
			boolean isPreload = SplashConfig.getInstance().isPreload();
			if (isPreload) {
				SdkFacade.getInstance().setForceUpdate(isPreload);
			}
		} catch (Exception e) {

		}

		// When the facade signals exit, the Unity player is destroyed.
		SdkFacade.getInstance().setExitCallBack(new SdkFacade.ExitCallback() {
			@Override
			public void onExit() {

				Logger2.logInfo(
						ObdeLorActivity.this.TAG,
						HexDecryptUtils
								.decrypt(new byte[]{}, 131));
				mUnityPlayer.destroy();
			}
		});


	}

	/**
	 * The superclass is destroyed first, then EventBus delivery stops, and then the helper is
	 * told.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		gameLifecycle.onDestroy();
	}

	/**
	 * When keys are disabled the method returns false, so the key event reaches neither the
	 * superclass nor the Unity player. onPause disables keys, and onResume re-enables them from
	 * isKey.
	 */
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		if (!gameManager.getKeyEnable())
			return false;
		return super.onKeyDown(i, keyevent);
	}

	@Override
	public boolean onKeyUp(int i, KeyEvent keyevent) {
		if (!gameManager.getKeyEnable())
			return false;
		return super.onKeyUp(i, keyevent);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		gameLifecycle.onNewIntent(this, intent);
	}

	public void onPageEnd(final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().onPageEnd(s);
			}
		});

	}

	public void onPageStart(final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().onPageStart(s);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Keys are turned off with a 0L argument while paused. onResume sets them again with 600L.
		gameManager.setKeyEnable(false, 0L);
		gameLifecycle.onPause(this);
	}


	/**
	 * Only CODE_DX_PERMISSION is interpreted. Any other request code is reported to Unity as
	 * PERMISSION_TYPE_ERROR and returns before the superclass is called.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode != CODE_DX_PERMISSION)
		{
			requestPermissionsCallUnity(requestCode, permissions, grantResults, PERMISSION_TYPE_ERROR);
			return;
		}

		// Below API 23 nothing is sent to Unity for code 1; only the superclass is called.
		if (requestCode == 1 && Build.VERSION.SDK_INT >= 23)
		{
			boolean flag = false;
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					flag = true;
				}
			}
			// All granted, including an empty array, gives ALLOW. If any permission is denied,
			// only the first permission is checked for a rationale: no rationale gives PROHIBITED
			// and a rationale gives DENY. For example, grants [0, -1] with no rationale for
			// permissions[0] gives 1.
			if (!flag)
				requestPermissionsCallUnity(requestCode, permissions, grantResults, PERMISSION_TYPE_ALLOW);
			else if (!shouldShowRequestPermissionRationale(permissions[0]))
				requestPermissionsCallUnity(requestCode, permissions, grantResults, PERMISSION_TYPE_PROHIBITED);
			else
				requestPermissionsCallUnity(requestCode, permissions, grantResults, PERMISSION_TYPE_DENY);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Sends Unity a JSON object holding the request code, the result type and one object per
	 * permission. permissions and grantResults must have the same length, because both are indexed
	 * by i.
	 */
	private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int resultType) {
		try {
			JSONObject jsonobject = new JSONObject();
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; i < permissions.length; i++) {
				// Each element is built by joining constant fragments around the permission name
				// and its grant result, then parsed. If a fragment does not form valid JSON, the
				// catch prints the stack trace and nothing is sent.
				String s =Base64DecryptUtils.decrypt(new byte[]{}, 12)
								+ permissions[i]
								+ Base64DecryptUtils
								.decrypt(new byte[]{}, 71)
								+ grantResults[i]
								+ Base64DecryptUtils.decrypt(new byte[]{}, 90);
				jsonarray.put(new JSONObject(s));
			}
			jsonobject.put(HexDecryptUtils.decrypt(new byte[]{}, 198),
					requestCode);
			jsonobject
					.put(HexDecryptUtils.decrypt(new byte[]{}, 117),
							resultType);
			jsonobject.put(Base64DecryptUtils.decrypt(new byte[]{}, 208),
					jsonarray);
			Logger2.logInfo(TAG,
					HexDecryptUtils.decrypt(new byte[]{}, 177)
							+ jsonobject.toString());

			UnityPlayer.UnitySendMessage(
					HexDecryptUtils.decrypt(new byte[]{}, 19),
					Base64DecryptUtils.decrypt(new byte[]{}, 153),
					jsonobject.toString());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The local copy only shortens the two calls below. It refers to the same SdkFacade as the
		// field.
		SdkFacade gameManager = this.gameManager;
		gameManager.setKeyEnable(gameManager.isKey(), 600L);
		gameLifecycle.onResume(this);
		// Focus is reported as true right away, so the helper sees the window as visible on every
		// resume.
		onWindowFocusChanged(true);
		// Adds the hidden tap area every time the activity resumes.
		test();
	}

	@Override
	public void onStart() {
		super.onStart();
		gameLifecycle.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		gameLifecycle.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean flag) {
		super.onWindowFocusChanged(flag);
		// The focus flag is passed to the helper as its visibility state.
		gameLifecycle.onVisibilityChanged(flag);
		Logger2.logInfo(TAG,
				HexDecryptUtils.decrypt(new byte[]{}, 213));
	}

	public void openActivityNotice() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openActivityNotice();
			}
		});
	}

	public void openActivityPage() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openActivityPage();
			}
		});

	}

	public void openActivityWeb(final String name, final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openActivityWeb(name, s);
			}
		});
	}

	public void openAd(final String name) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openAd(name);
			}
		});

	}

	public void openAppraise() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openAppraise();
			}
		});
	}

	public void openAuth() {
		SdkFacade.getInstance().openAuth();
	}

	public void openAutoPos(String s) {
		SdkFacade.getInstance().openAutoPos(s);
	}

	public void openClientCenter(String s, String s1, boolean flag) {
		SdkFacade.getInstance().openClientCenter(s, s1, flag);
	}

	public void openDB() {
		SdkFacade.getInstance().openDB();
	}

	public int openDeepLink(String s) {
		return SdkFacade.getInstance().openDeepLink(s);
	}

	public void openDialogWeb(final String url, final String title) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SdkFacade.getInstance().openDialogWeb(url, title);
			}
		});
	}



	public void openExitGame() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openExitGame();
			}
		});
	}

	public void openFeedback() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openFeedback();
			}
		});
	}

	public void openInnerUrl(final String url) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SdkFacade.getInstance().openInnerUrl(url);
			}
		});
	}

	public void openIntegralActivity() {
		SdkFacade.getInstance().openIntegralActivity();
	}

	public void openMarket(final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openMarket(s);
			}
		});

	}

	public void openMarketPlus(final String s, final String s1) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openMarketPlus(s, s1);
			}
		});

	}

	public void openMiniProgram(final String s, final String s1) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openMiniProgram(s, s1);
			}
		});

	}

	public void openMoreGame() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openMoreGame();
			}
		});

	}

	public void openNewIntegralActivity(String s) {
		SdkFacade.getInstance().openNewIntegralActivity(s);

	}

	public void openNewIntegralActivityV3(String unionCode) {
		SdkFacade.getInstance().openNewIntegralActivityV3(unionCode);

	}

	public boolean openNotificationSettings() {
		return SdkFacade.getInstance().openNotificationSettings();
	}


	public void openPrivacyPolicy() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SdkFacade.getInstance().openPrivacyPolicy();
			}
		});

	}

	public void openQuestionH5(String s) {
		SdkFacade.getInstance().openQuestionH5(s);
	}

	public void openQuestionnaire(String s) {
		SdkFacade.getInstance().openQuestionnaire(s);
	}

	public void openRank() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openRank();
			}
		});
	}

	public void openSurveyH5(String s) {
		SdkFacade.getInstance().openSurveyH5(s);
	}

	public void openUrl(final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openUrl(s);
			}
		});
	}

	public void openUserAgreement() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openUserAgreement();
			}
		});
	}

	public void openUserAgreementByWeb() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openUserAgreementByWeb();
			}
		});
	}

	public void openUserAgreementNoCompany() {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SdkFacade.getInstance().openUserAgreementNoCompany();
			}
		});
	}



	/**
	 * The local s1 inside the callback hides the parameter s1 and holds a field read from the
	 * reply. If the JSON fails, the fields not yet read stay "", and CodedEvent(22, s1, s2) is
	 * still posted every time.
	 */
	public void openWxCustomer(String s, String s1) {
		SdkFacade.getInstance().openWxCustomer(s, s1, new SdkFacade.BoolResultCallback() {
			@Override
			public void onResult(boolean flag, String msg) {
				String s1 = "";
				String s2 = "";
				try {
					JSONObject jsonObject = new JSONObject(msg);
					s1 = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 53));
					s2 = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{}, 18));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventBus.getDefault().post(new CodedEvent(22, s1, s2));

			}
		});

	}

	/**
	 * Joins the two strings with one separator, logs the result and sends it.
	 */
	public void openWxCustomerResultCallUnity(String s, String s1) {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append(s);
		stringbuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 99));
		stringbuilder.append(s1);
		Logger2.logDebug(
				HexDecryptUtils.decrypt(new byte[]{}, 72),
				HexDecryptUtils.decrypt(new byte[]{}, 89)
						+ stringbuilder.toString());
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 251),
				Base64DecryptUtils.decrypt(new byte[]{}, 158),
				stringbuilder.toString());
	}

	/**
	 * Forwards s, i, k and l to the facade's openYsAd on the UI thread.
	 */
	public void openYsAd(final String s, final int i, final int j, final int k, final int l) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openYsAd(
						s, i, k, l);
			}
		});
	}

	/**
	 * Reads an asset file by a constant name and uses its content as the deep link. The facade's
	 * int result is returned as it is.
	 */
	public int openZfbDp() {
		String data = getAssetsFileData(Base64DecryptUtils.decrypt(new byte[]{}, 200));

		return SdkFacade.getInstance().openDeepLink(data);
	}

	/**
	 * The order is placed on the UI thread, and this method returns before the payment has run.
	 */
	public void orderPay(final int payId) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				SdkFacade.getInstance().orderPay(payId);
			}
		});
	}

	public void orderPayWithType(final int payId, final int payType, final int payType1, final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPayWithType(payId, payType, payType1, s);
			}
		});
	}

	public void pullLaunchAppList(String s) {
		SdkFacade.getInstance().pullLaunchAppList(s);
	}

	public void pvpAdReport(int i) {
		SdkFacade.getInstance().pvpAdReport(i);
	}

	public void pvpBindWX(String s, String s1, String s2) {
		SdkFacade.getInstance().pvpBindWX(s, s1, s2);
	}

	public void pvpGameStart(String s) {
		SdkFacade.getInstance().pvpGameStart(s);

	}

	public void pvpLogin(String s, String s1, String s2) {
		SdkFacade.getInstance().pvpLogin(s, s1, s2);

	}

	public void pvpReceiveAward(String s) {
		SdkFacade.getInstance().pvpReceiveAward(s);

	}

	public void pvpTicketReport(int i, int j) {
		SdkFacade.getInstance().pvpTicketReport(i, j);

	}

	public void pvpWithDraw(String s) {
		SdkFacade.getInstance().pvpWithDraw(s);

	}

	public void pvpWithDrawList(int i, int j) {
		SdkFacade.getInstance().pvpWithDrawList(i, j);

	}

	/**
	 * flag + "" sends the text "true" or "false". This is the handler for event code 27.
	 */
	public void questionnaireUnity(boolean flag) {
		Logger2.logTrace(TAG,
				Base64DecryptUtils.decrypt(new byte[]{}, 53) + flag);

		UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
				102), Base64DecryptUtils.decrypt(new byte[]{}, 149),
				flag + "");
	}

	public boolean redeemEnable() {
		return SdkFacade.getInstance().redeemEnable();
	}

	public void replenishmentPayOrder() {
		SdkFacade.getInstance().replenishmentPayOrder();
	}

	public void reportAbTestAction(String act) {
		SdkFacade.getInstance().reportAbTestAction(act);
	}

	public void reportBalance(int balance, int loss) {
		SdkFacade.getInstance().reportBalance(balance, loss);
	}

	public void reportIntegral(final String s) {
		SdkFacade.getInstance().reportIntegral(s);

	}

	public void reportUserData(String s) {
		SdkFacade.getInstance().reportUserData(s);

	}

	/**
	 * Chooses one of two status strings: one when i is 0 and the other for any other value. The
	 * message uses literal "#" separators, so str = "a", i = 0 and s = "b" gives "a#" + status +
	 * "#b". Only s is logged.
	 */
	public void reportUserDataCallUnity(String str, int i, String s) {
		Logger2.logTrace(TAG, s);
		String s1 = i == 0 ? Base64DecryptUtils.decrypt(new byte[]{}, 71)
				: HexDecryptUtils.decrypt(new byte[]{}, 254);
		UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
				248), HexDecryptUtils.decrypt(new byte[]{}, 130),
				str + "#" + s1 + "#" + s);
	}

	public void reportUserGameInfo(final String s, final String s1, final int i, final String s2, final String s3, final String s4, final int j, final int k, final String s5) {
		SdkFacade.getInstance().reportUserGameInfo(s, s1, i, s2, s3, s4, j, k, s5);
	}

	public void requestApkUpdateCallUnity(String s) {
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 69),
				HexDecryptUtils.decrypt(new byte[]{}, 202), s);
	}

	/**
	 * The three parts are joined in the order s, s1, s2 with two separators, so the Unity side
	 * must split them in that order.
	 */
	public void requestCDKeyCallUnity(String s, String s1, String s2) {
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 131),
				Base64DecryptUtils.decrypt(new byte[]{}, 114),
				s
						+ HexDecryptUtils.decrypt(new byte[]{}, 76) + s1
						+ Base64DecryptUtils.decrypt(new byte[]{}, 108) + s2);
	}

	/**
	 * Sends s first, then i, then j, which is a different order from the parameter list.
	 */
	public void requestCashInfoCallUnity(int i, int j, String s) {
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 153),
				HexDecryptUtils.decrypt(new byte[]{}, 88),
				s
						+ HexDecryptUtils.decrypt(new byte[]{}, 253) + i
						+ Base64DecryptUtils.decrypt(new byte[]{}, 119) + j);
	}

	/**
	 * Only i is sent, as text. s is not part of the message.
	 */
	public void requestGameParamCallUnity(String s, int i) {
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 156),
				HexDecryptUtils.decrypt(new byte[]{}, 201), i + "");
	}

	/**
	 * Signals Unity with an empty message string. requestGetSceneNameCallUnity below does the
	 * same.
	 */
	public void requestGetNodeInfoCallUnity() {
		Logger2.logInfo(
				Base64DecryptUtils.decrypt(new byte[]{}, 59),
				HexDecryptUtils.decrypt(new byte[]{}, 37));

		UnityPlayer.UnitySendMessage(HexDecryptUtils.decrypt(new byte[]{},
				132), HexDecryptUtils.decrypt(new byte[]{}, 143), "");
	}

	public void requestGetSceneNameCallUnity() {
		UnityPlayer.UnitySendMessage(Base64DecryptUtils.decrypt(new byte[]{},
				44), HexDecryptUtils.decrypt(new byte[]{}, 91), "");
	}

	/**
	 * Sends i first, followed by s and s1. The invite, net-cash and PvP handlers below use the
	 * same three-part layout.
	 */
	public void requestHbGroupInfoCallUnity(int i, String s, String s1) {
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 48),
				HexDecryptUtils.decrypt(new byte[]{}, 166),
				i
						+ Base64DecryptUtils.decrypt(new byte[]{}, 189) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 87) + s1);
	}

	public void requestIntegralDataCallUnity(String s, String s1) {
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 63),
				HexDecryptUtils.decrypt(new byte[]{}, 125),
				s + Base64DecryptUtils.decrypt(new byte[]{}, 191) + s1);
	}

	public void requestInviteInfoCallUnity(int i, String s, String s1) {
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 179),
				Base64DecryptUtils.decrypt(new byte[]{}, 255),
				i
						+ HexDecryptUtils.decrypt(new byte[]{}, 34) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 223) + s1);
	}

	public void requestNetCashInfoCallUnity(int i, String s, String s1) {
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 149),
				Base64DecryptUtils.decrypt(new byte[]{}, 246),
				i
						+ HexDecryptUtils.decrypt(new byte[]{}, 128) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 9) + s1);
	}

	public void requestPermissions(String permission) {
		SdkFacade.getInstance().requestPermissions(permission);

	}

	/**
	 * Sends one of two constant strings chosen by flag. This is the handler for event code 3.
	 */
	public void requestPushInfoCallUnity(boolean flag) {
		String s = flag ? HexDecryptUtils.decrypt(new byte[]{}, 187)
				: Base64DecryptUtils.decrypt(new byte[]{}, 219);
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 244),
				Base64DecryptUtils.decrypt(new byte[]{}, 232), s);
	}

	public void requestPvpInfoCallUnity(int i, String s, String s1) {
		UnityPlayer.UnitySendMessage(
				HexDecryptUtils.decrypt(new byte[]{}, 240),
				Base64DecryptUtils.decrypt(new byte[]{}, 71),
				i
						+ Base64DecryptUtils.decrypt(new byte[]{}, 82) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 24) + s1);
	}

	public void requestQuestionCallUnity(String s, String s1) {
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 235),
				HexDecryptUtils.decrypt(new byte[]{}, 167),
				s + HexDecryptUtils.decrypt(new byte[]{}, 252) + s1);
	}

	public void requestSurveyCallUnity(String s, String s1) {
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 114),
				Base64DecryptUtils.decrypt(new byte[]{}, 87),
				s + Base64DecryptUtils.decrypt(new byte[]{}, 46) + s1);
	}

	public void requestXyxConfig(String s) {
		SdkFacade.getInstance().requestXyxConfig(s);
	}

	public void setALiYunUpData(final String s) {
		SdkFacade.getInstance().setALiYunUpData(s);

	}

	public void setAccountId(String s) {
		SdkFacade.getInstance().setAccountId(s);
	}

	public void setAuthForceClose(boolean flag) {
		SdkFacade.getInstance().setAuthForceClose(flag);
	}

	/*设置查询订单开关*/
	public void setConsumeOrderSwitch(boolean flag) {
		SdkFacade.getInstance().setConsumeOrderSwitch(flag);
	}

	public void setDomainType(int i) {
		SdkFacade.getInstance().setDomainType(i);
	}

	public void setGameName(String s) {
		SdkFacade.getInstance().setGameName(s);
	}

	public void setGameSystemUrl(String s) {
		SdkFacade.getInstance().setGameSystemUrl(s);
	}

	public void setHideAdFlag(int i) {
		SdkFacade.getInstance().setHideAdFlag(i);
	}

	/**
	 * Passes 0L as the second argument, the same value onPause uses.
	 */
	public void setKeyEnable(boolean flag) {
		SdkFacade.getInstance().setKeyEnable(flag, 0L);
	}

	public void setLogFlag(boolean flag) {
		SdkFacade.getInstance().setLogFlag(flag);
	}

	public void setNodeInfo(String s) {
		SdkFacade.getInstance().setNodeInfo(s);
	}

	public void setPayWxFirst() {
		SdkFacade.getInstance().setPayWxFirst();
	}

	public void setPayZfbFirst() {
		SdkFacade.getInstance().setPayZfbFirst();
	}

	public void setSceneName(String s) {
		SdkFacade.getInstance().setSceneName(s);
	}

	public void setTjParameter(String s) {
		SdkFacade.getInstance().setTjParameter(s);
	}

	public void setTrackArtifact(String s) {
		SdkFacade.getInstance().setTrackArtifact(s);
	}

	/**
	 * The caller's map object itself is used when the runnable runs later, so later changes to it
	 * show up in the share.
	 */
	public void share(final HashMap<String, String> params) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().share(params);
			}
		});
	}

	public void shockPhone() {
		SdkFacade.getInstance().shockPhone();
	}

	public void shockPhoneTime(long l) {
		SdkFacade.getInstance().shockPhoneTime(l);

	}

	public void showMsgAD(String page, String ad_id) {
		SdkFacade.getInstance().showMsgAD(page, ad_id);
	}

	public void showPayFailDialog() {
		SdkFacade.getInstance().showPayFailDialog();
	}

	public void showToast(final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().showToast(s);
			}
		});

	}

	/**
	 * Depends on init having given the activity to ExternalLauncher.
	 */
	public void showYXDebugDialog() {
		ExternalLauncher.getInstance().launch();
	}


	public void startLevel(final String s) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().startLevel(s);
			}
		});
	}

	public void sumbitRankData(final String s, final int i, final int j, final int k, final int l) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().sumbitRankData(
						s, i, j, k, l);
			}
		});
	}

	// 右上角透明区域：2秒内连续点击5次，通过反射调用配置的入口方法
	public void test()
	{
		// Saved in a local because inside the anonymous listener this refers to the listener, and
		// the reflected method needs the activity.
		ObdeLorActivity activity = this;
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		frameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long curTime = System.currentTimeMillis();


				// The window is measured from the first tap, not the last. Taps at 0, 300, 700,
				// 1200 and 1900 ms reach 5 and trigger the call. A tap at 2100 ms after the window
				// started restarts the count at 1.
				if(curTime - clickStartTime < TIME_CLICK_DEBUG){
					++clickTime;
					if(clickTime >= 5)
					{
						// Both counters are reset before the call, so the next tap starts a new
						// window even if the reflected call fails.
						clickTime = 0;
						clickStartTime = 0;

						Logger2.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 188));

						String className = TextManager.instance().decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 254));

						Logger2.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 5) + className);

						try {


							// Needs a public class with a no-argument constructor. Class not
							// found, instantiation errors and invocation errors all land in the
							// catch and are only logged.
							Class clazz = Class.forName(className);
							Object object = clazz.newInstance();
							Class[] cargs = new Class[1];
							Object[] args = new Object[1];
							cargs[0] = Activity.class;
							args[0] = activity;

							// The method name comes from TextManager. A null or empty result falls
							// back to a constant name.
							String methodName = TextManager.instance().transformWith(Base64DecryptUtils.decrypt(new byte[]{}, 140),
									Base64DecryptUtils.decrypt(new byte[]{}, 223));

							if (TextUtils.isEmpty(methodName)) {
								methodName = HexDecryptUtils.decrypt(new byte[]{}, 104);
							}
							// getMethod finds only a public method whose single parameter is
							// exactly Activity; a method taking this activity's own class would
							// not match.
							Method run = clazz.getMethod(methodName, cargs);
							run.invoke(object, args);
						} catch (Exception e) {
							Logger2.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 84) + e.toString());
						}
					}
				}
				else
				{
					clickTime = 1;
					clickStartTime = curTime;
				}


				Logger2.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 202) + clickTime);
			}
		});
		// The tap area is 10 dp wide and 60 dp tall, placed in the top right corner over the Unity
		// view.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				DensityUtils.dpToPx(this, 10.0F), DensityUtils.dpToPx(this, 60.0F));
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		addContentView(frameLayout, layoutParams);


	}

	/**
	 * Wraps s and s1 with constant strings before sending. This is the handler for event code 26.
	 */
	public void unshippedCallUnity(String s, String s1) {
		Logger2.logTrace(TAG,
				Base64DecryptUtils.decrypt(new byte[]{}, 77) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 146) + s1);
		UnityPlayer.UnitySendMessage(
				Base64DecryptUtils.decrypt(new byte[]{}, 122),
				HexDecryptUtils.decrypt(new byte[]{}, 90),
				Base64DecryptUtils.decrypt(new byte[]{}, 219) + s
						+ Base64DecryptUtils.decrypt(new byte[]{}, 24) + s1);
	}

	public void updateADCfg() {
		SdkFacade.getInstance().updateADCfg();
	}

	public void updateOrderState(String s) {
		SdkFacade.getInstance().updateOrderState(s);

	}

	public void updateOrderStateV3(String s) {
		SdkFacade.getInstance().updateOrderStateV3(s);

	}

	public void useCDKey(String s) {
		SdkFacade.getInstance().useCDKey(s);
	}

	public String wordFilter(String s) {
		return SdkFacade.getInstance().wordFilter(s);
	}

	public void wordFilterUpdate() {
		SdkFacade.getInstance().wordFilterUpdate();
	}

	public void xyxAdClickExposure(boolean flag, String s) {
		SdkFacade.getInstance().xyxAdClickExposure(flag, s);

	}




	/**
	 * Overload taking an id, kind, price and count, passed to the facade's four-argument bonus.
	 */
	public void TJBonus(String bonusId, int kind, double price, int num) {
		SdkFacade.getInstance().bonus(bonusId, kind, price, num);
	}

	public void TJCustomEvent(String eventId, String label) {
		SdkFacade.getInstance().TJCustomEvent(eventId, label);
	}

	/**
	 * Turns a JSON object into a string map. Empty keys are skipped, and getString turns
	 * non-string values into text. An empty or null json reports nothing. A parse error is printed
	 * and nothing is reported.
	 */
	public void TJEventValue(String eventId, String json,  int value) {
		try {
			if(TextUtils.isEmpty(json))
				return;
			HashMap<String, String> info = new HashMap<>();
			JSONObject jsonObject = new JSONObject(json);
			Iterator it = jsonObject.keys();
			while (it.hasNext())
			{
				String props = it.next().toString();
				String propsValue = jsonObject.getString(props);
				if(!TextUtils.isEmpty(props))
					info.put(props, propsValue);
			}

			// The value -1 means no value at all, so the map is sent as a custom event. Any other
			// value, including 0, goes to TJEventValue.
			if (value == -1)
			{
				SdkFacade.getInstance().TJCustomEvent(eventId, info);
			}
			else
			{
				SdkFacade.getInstance().TJEventValue(eventId, info, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parse errors are not caught here. Text that is not a number throws NumberFormatException to
	 * the caller, and null throws NullPointerException, before the facade is called.
	 */
	public void TJPay(String moneyText, String goldText,  int source) {
		double money = Double.parseDouble(moneyText);
		double gold = Double.parseDouble(goldText);
		SdkFacade.getInstance().TJPay(money, gold, source);
	}


	/**
	 * Like TJPay, money and price are parsed before the facade call, so bad text stops the report
	 * with an exception.
	 */
	public void TJPayAndBuy(String moneyText, String item, int count, String priceText, int source) {
		double money = Double.parseDouble(moneyText);
		double price = Double.parseDouble(priceText);
		SdkFacade.getInstance().TJPayAndBuy(money, item, count, price, source);
	}


	/**
	 * This overload also uses code 1001 and "" in the first string slot, and it passes the headers
	 * map along with url, method and body.
	 */
	public void gameSystemLogin(String account, String password, String nickname, int sex, int birthYear, int level, int vip, HashMap<String, String> headers, String url, String method, String body) {
		SdkFacade.getInstance().gameSystemLogin(1001,
				"", account, password, nickname, sex, birthYear, level, vip, headers, url, method, body);
	}

	/**
	 * Uses code 1002, like the other gameSystemQuery overload, and passes its arguments in the
	 * order given.
	 */
	public void gameSystemQuery(String account, String password, String nickname, String sex, int birthYear, int level, int vip, int type, String item, String method, String nonce, String signature) {
		SdkFacade.getInstance().gameSystemLogin(1002,
				account, password, nickname, sex, birthYear, level, vip, type, item, method, nonce, signature);
	}

	/**
	 * Uses report code 2001, like the hash-map overload above.
	 */
	public void gameSystemReport(String account, int level, int gold, int vip, String item, String method, String nonce) {
		SdkFacade.getInstance().gameSystemReport(2001,
				account, level, gold, vip, item, method, nonce);
	}

	public void netCashGetRequireWithDraw(String price, String gold, float transform_rate) {
		SdkFacade.getInstance().netCashGetRequireWithDraw(price, gold, transform_rate);
	}

	public void netCashLimitWithdraw(String price, int gold, float transform_rate) {
		SdkFacade.getInstance().netCashLimitWithdraw(price, gold, transform_rate);
	}

	public void netCashWithdraw(String price, int gold, float transform_rate) {
		SdkFacade.getInstance().netCashWithdraw(price, gold, transform_rate);
	}

	/**
	 * Passes position and size to the facade's openAd on the UI thread.
	 */
	public void openAd(final String ad_id, final int pos_x, final int pos_y, final int width, final int height) {
		UiHandler.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				SdkFacade.getInstance().openAd(ad_id, pos_x, pos_y, width, height);
			}

		});
	}

	public void openFeedback(final String feedname) {
		UiHandler.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				SdkFacade.getInstance().openFeedback(feedname);
			}

		});
	}

	/**
	 * Goes to openYsAdLimitSize, not openYsAd, with the size and animation flag.
	 */
	public void openYsAd(final String ad_id, final int pos_x, final int pos_y, final int width, final int height, final int animationFlag) {
		UiHandler.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				SdkFacade.getInstance().openYsAdLimitSize(ad_id, pos_x, pos_y, width, height, animationFlag);
			}

		});
	}

	public void orderPay(final int payId, final int price) {
		UiHandler.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SdkFacade.getInstance().orderPay(payId, price);
			}

		});
	}

	/**
	 * The JSON is turned into the map before anything is posted, so bad input is printed and no
	 * share is started. The map is created inside this method, so only the runnable holds it.
	 */
	public void share(final String params) {
		try {
			JSONObject jsonObj = new JSONObject(params);
			Iterator<String> it = jsonObj.keys();

			final HashMap<String, String> map = new HashMap<String, String>();
			while (it.hasNext())
			{
				String key = it.next();
				map.put(key, jsonObj.getString(key));
			}

			UiHandler.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					SdkFacade.getInstance().share(map);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	public void TJCustomEvent(String eventId, HashMap<String, String> map) {
		SdkFacade.getInstance().TJCustomEvent(eventId, map);
	}

	public void gameSystemLogin(String account, String password, String nickname, int sex, int birthYear, int level, int vip, String url, String method, String body, String bodyType) {
		SdkFacade.getInstance().gameSystemLogin(1001,
				"", account, password, nickname, sex, birthYear, level, vip, url, method, body, bodyType);
	}

	public void openFeedback(final String feedname, final String contact_info)
	{
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().openFeedback(feedname, contact_info);
			}
		});

	}

	public void orderPay(final int payId, final String product_id)
	{
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payId, product_id);
			}
		});

	}
	public void orderPay(final int payId, final int price, final String product_id)
	{
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payId, price, product_id);
			}
		});

	}

	public void orderPay(final int payId, final int price, final int level, final String product_id)
	{
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payId, price, level ,product_id);
			}
		});

	}

	public void orderPay(final int payId, final int price, final String product_id, final String product_name, final int goodsCount, final String token
			, final String rank, final String product_type)
	{
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payId, price, product_id, product_name, goodsCount, token, rank, product_type);
			}
		});

	}

	public void orderPay(final int payId, final int price, final String product_id, final String product_name, final int goodsCount, final String token
			, final String rank, final String product_type, final String pt)
	{
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payId, price, product_id, product_name, goodsCount, token, rank, product_type, pt);
			}
		});

	}


	/**
	 * The same map object is read when the runnable runs, so the caller should not change it after
	 * this call.
	 */
	public void orderPay(final HashMap<String, String> params) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(params);
			}
		});

	}


	public void orderPay(final int payId, final HashMap<String, String> params) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(payId, params);
			}
		});

	}

	public void orderPay(final String orderInfo) {
		UiHandler.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkFacade.getInstance().orderPay(orderInfo);
			}
		});
	}

	/**
	 * The three marker checks run in order, and the first one that msg contains wins. msg is split
	 * with String.split, which treats the separator as a regular expression, and only element 1 is
	 * used. If the separator is missing, split returns one element and split[1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void event(String msg){
		if (!TextUtils.isEmpty(msg) && msg.contains(Base64DecryptUtils.decrypt(new byte[]{}, 166)))
		{
			String[] split = msg.split(HexDecryptUtils.decrypt(new byte[]{}, 14));
			String uid = split[1];
			UnityPlayer.UnitySendMessage(
					HexDecryptUtils.decrypt(new byte[]{}, 178),
					HexDecryptUtils.decrypt(new byte[]{}, 70), uid);
		}
		else if (!TextUtils.isEmpty(msg)
				&& msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 218))) {
			String[] split = msg.split(HexDecryptUtils.decrypt(new byte[]{}, 63));
			// Only the second field is kept. For a message that splits into three fields X, Y and
			// Z, Unity receives a constant prefix followed by Y.
			String contentId = split[1];
			UnityPlayer
					.UnitySendMessage(
							HexDecryptUtils.decrypt(new byte[]{}, 217),
							HexDecryptUtils.decrypt(new byte[]{}, 153),
							Base64DecryptUtils.decrypt(new byte[]{}, 133)
									+ contentId);
		}
		else  if (!TextUtils.isEmpty(msg)
						&& msg.contains(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
			String[] split = msg
					.split(HexDecryptUtils.decrypt(new byte[]{}, 44));
			String params = split[1];

			UnityPlayer
					.UnitySendMessage(
							HexDecryptUtils.decrypt(new byte[]{},
									126),
							Base64DecryptUtils
									.decrypt(new byte[]{}, 21),
							Base64DecryptUtils.decrypt(new byte[]{}, 191)
									+ params);
		}
	}



	/**
	 * The only permission request code that onRequestPermissionsResult interprets. Every other
	 * code is reported as PERMISSION_TYPE_ERROR.
	 */
	private final static int CODE_DX_PERMISSION = 1;
	/**
	 * The four PERMISSION_TYPE values from here on are sent to Unity as the result type: 0 all
	 * granted, 1 denied with no rationale, 2 denied with a rationale, 3 other request code.
	 */
	private final static int PERMISSION_TYPE_ALLOW = 0;
	private final static int PERMISSION_TYPE_PROHIBITED = 1;
	private final static int PERMISSION_TYPE_DENY = 2;
	private final static int PERMISSION_TYPE_ERROR = 3;
	/**
	 * Length of the tap window in milliseconds, measured from the first tap of the window.
	 */
	private static final int TIME_CLICK_DEBUG = 2000;
	/**
	 * Compared with ItemRecord.getCount in adevent: 0 reports a click, and 3 reports a result.
	 */
	private static final int CODE_ITEM_CLICK = 0;
	private static final int CODE_ITEM_CLOSED = 3;

}
