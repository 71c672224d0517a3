/*
 * Coordinates in-app payment orders: it builds order parameter maps, hands orders to MarketBridge
 * either as direct startPay calls or as a JSON order, and sends analytics events along the way.
 * The map-based orderPay overloads fill orderTempInfo with the current order's data. They then
 * install a trade-id callback that copies that map, under the returned order number, into
 * payRecords. payRecords is persisted through AppContextHolder and later read or removed by
 * getPayGiftParam. Order status work runs on worker threads, with consumeOrderLocked and
 * getUnshippedOrderList blocking their caller on a latch. Lifecycle and feature calls are
 * forwarded to PaySdkManager's shared instance.
 */
package app.core.carrier;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.market.MarketBridge;
import com.reyun.tracking.utils.az;
import com.tracker.bridge.AnalyticsBridge;
import com.wm.rc.AdProvider;

import app.core.SdkBridge;
import app.http.client.HttpRequester;
import app.base.instance.InstanceRegistry;
import app.sdk.core.lib.plugin.SdkHolder;
import app.sdk.core.lib.plugin.ApproveDialog;
import app.util.Logger2;
import app.util.UiHandler;
import app.util.AppContextHolder;
import app.util.StringCodec;
import app.core.model.ChargeError;
import app.core.model.ChargeResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayManager extends InstanceRegistry {
	/**
	 * Keyed by order number; each value is a copy of orderTempInfo taken when that order number
	 * arrived. When null or empty it is reloaded from the AppContextHolder store before use.
	 */
	private HashMap<String, HashMap<String, String>> payRecords = new HashMap<>();
	/**
	 * Reassigned, not cleared, by the parameterized orderPay overloads, so a map returned earlier
	 * by getOrderTempInfo stops being the live one after the next order.
	 */
	private HashMap<String, String> orderTempInfo = new HashMap();
	/**
	 * Read on the worker thread of getUnshippedOrderListInThread when results are ready; while
	 * null, results are dropped.
	 */
	private OrderPayManager.UnshippedCallback unshippedCallback = null;

	/**
	 * Every number is stored as a decimal string. couponPrice is concatenated with "", so a null
	 * argument is stored as the text "null".
	 */
	private HashMap<String, String> buildPayParams(int amount, int quantity, int count, String dev, String reward, int pay, String orderid, String couponPrice) {
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 131));
		HashMap<String, String> params = new HashMap<>();
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), amount + "");
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 237), quantity + "");
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), orderid);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), count + "");
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 19), dev);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), reward);
		String value;
		// Integer division: quantity 600 with pay 3 stores "200", and quantity 10 with pay 3
		// stores "3". The zero test avoids an ArithmeticException and stores quantity unchanged
		// under a different key.
		if (pay != 0) {
			value = "" + quantity / pay;
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), value);
		} else {
			value = "" + quantity;
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), value);
		}

		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), pay + "");
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), couponPrice + "");
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 236));
		return params;
	}

	/**
	 * Returns the live map, not a copy, so callers see and can change this manager's state.
	 */
	public static HashMap tempInfoOf(OrderPayManager manager) {
		return manager.orderTempInfo;
	}

	public static OrderPayManager.UnshippedCallback unshippedCallbackOf(OrderPayManager manager) {
		return manager.unshippedCallback;
	}

	public static OrderPayManager getInstance() {
		// The registry hands out one instance per class; the cast relies on it being registered
		// under OrderPayManager.class.
		return (OrderPayManager)InstanceRegistry.getInstance(OrderPayManager.class);
	}

	/**
	 * A zero id stores status 0 and any other id stores status 1.
	 */
	public void recordOrderStatus(String order, int id) {
		if (id == 0) {
			// An existing record is reused so that its other fields are kept and only the status
			// changes.
			ConfigBundle record = ReportManager.getInstance().legacyRequest(order);
			if (record != null) {
				record.setStatus(0);
				PaySdkManager.getSharedInstance().saveRecord(record);
			} else {
				// With no stored record, a new one is saved carrying only a type, the order number
				// and the status.
				ConfigBundle bundle = new ConfigBundle();
				bundle.setType(HexDecryptUtils.decrypt(new byte[]{}, 71));
				bundle.setOrderNo(order);
				bundle.setStatus(0);
				PaySdkManager.getSharedInstance().saveRecord(bundle);
				Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 203));
			}
		} else {
			ConfigBundle record = ReportManager.getInstance().legacyRequest(order);
			if (record != null) {
				record.setStatus(1);
				PaySdkManager.getSharedInstance().saveRecord(record);
			} else {
				ConfigBundle bundle = new ConfigBundle();
				bundle.setType(HexDecryptUtils.decrypt(new byte[]{}, 27));
				bundle.setOrderNo(order);
				bundle.setStatus(1);
				PaySdkManager.getSharedInstance().saveRecord(bundle);
				Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 143));
			}
		}

	}

	public void activityOnActivityResult(Activity act, int req, int resDeep, Intent intent) {
		PaySdkManager.getSharedInstance().activityOnActivityResult(act, req, resDeep, intent);
	}

	public void activityOnCreate(Activity act) {
		PaySdkManager.getSharedInstance().activityOnCreate(act);
	}

	public void activityOnDestroy(Activity act) {
		PaySdkManager.getSharedInstance().activityOnDestroy(act);
	}

	public void activityOnNewIntent(Intent intent) {
		PaySdkManager.getSharedInstance().activityOnNewIntent(intent);
	}

	public void activityOnPause(Activity act) {
		PaySdkManager.getSharedInstance().activityOnPause(act);
	}

	public void activityOnResume(Activity act) {
		PaySdkManager.getSharedInstance().activityOnResume(act);
	}

	public void activityOnStart(Activity act) {
		PaySdkManager.getSharedInstance().activityOnStart(act);
	}

	public void applicationAttachBaseContext(Application app, Context ctx) {
		PaySdkManager.getSharedInstance().applicationAttachBaseContext(app, ctx);
	}

	public void applicationOnCreate(Application app) {
		PaySdkManager.getSharedInstance().applicationOnCreate(app);
	}

	public void checkOrderId(final String orderId) {
		// An empty id starts no thread; a null id throws NullPointerException here.
		if (orderId.length() > 0) {
			(new Thread() {
				public void run() {
					String en_url = az.fMeecAmZcKYNKxBDUUi(HexDecryptUtils.decrypt(new byte[]{}, 44), 
						Base64DecryptUtils.decrypt(new byte[]{}, 130));
					JSONObject obj = new JSONObject();

					try {
						obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), orderId);
						// The order id travels as encoded JSON appended to the URL. The blocking
						// HTTP call runs on this worker thread, not the caller's.
						en_url = en_url + StringCodec.encodeFromString(obj.toString());
						String res = (new HttpRequester()).get(en_url).getText();
						// An empty response records no status at all.
						if(!TextUtils.isEmpty(res)) {
							obj = new JSONObject(res);
							if(obj.has(HexDecryptUtils.decrypt(new byte[]{}, 239)) && obj.getString(Base64DecryptUtils.decrypt(new byte[]{}, 39)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 145)) && obj.has(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
								obj = new JSONObject(obj.getString(HexDecryptUtils.decrypt(new byte[]{}, 80)));
								if (obj.has(HexDecryptUtils.decrypt(new byte[]{}, 114)) && obj.getString(HexDecryptUtils.decrypt(new byte[]{}, 20)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
									// Status 0 needs both the outer and the nested checks to pass.
									// Any other parseable response ends in status 1.
									OrderPayManager.this.recordOrderStatus(orderId, 0);
									return;
								}

								OrderPayManager.this.recordOrderStatus(orderId, 1);
							} else {
								Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 167), res);
								OrderPayManager.this.recordOrderStatus(orderId, 1);
							}
						}
					} catch (JSONException e) {
						// A malformed response is only printed, and no status is recorded.
						e.printStackTrace();
					}
				}
			}).start();
		}

	}

	/**
	 * The trade-id callbacks skip saving when this map is empty. Clearing it before an order
	 * number arrives therefore keeps that order out of payRecords.
	 */
	public void clearOrderTempInfo() {
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 18));
		this.orderTempInfo.clear();
	}

	public String consumeOrderLocked(final String orderind) {
		final CountDownLatch countdown = new CountDownLatch(1);
		// A one-element array lets the anonymous thread hand a value back, since captured locals
		// must be final.
		final String order[]=new String[1];
		(new Thread(new Runnable() {
			public void run() {
				try {
					ChargeError record = ReportManager.getInstance().checkStatus(orderind);
					if (record == null) {
						order[0] = "";
					} else {
						JSONObject json = new JSONObject();

						try {
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 111), record.getOrderNo());
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), record.getProductName());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 242), record.getStatus());
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 2), record.getReason());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 74), record.getPayTime());
							order[0] = json.toString();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} finally {
					// Counting down in finally releases the waiting caller even if checkStatus
					// throws.
					countdown.countDown();
				}

			}
		})).start();

		try {
			// Blocks the calling thread until the lookup ends. An interrupt returns early,
			// possibly with order[0] still null.
			countdown.await();
		}catch (InterruptedException e){
			e.printStackTrace();
		}

		String tag= HexDecryptUtils.decrypt(new byte[]{}, 183)+order[0];
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 112), tag);
		// Returns "" when no record exists and the JSON text otherwise. It returns null if
		// building the JSON failed or the wait was interrupted first.
		return order[0];
	}

	public FeeInfo getDefaultFeeInfo() {
		// Null when no channel exists for the default pay type.
		return this.getFeeInfo(this.getDefaultPayType());
	}

	public int getDefaultPayType() {
		return MarketBridge.getDefaultPayType2();
	}

	public FeeInfo getFeeInfo(int id) {
		// Null comes back when PaySdkManager knows no channel with this id.
		AdProvider app_channel = PaySdkManager.getSharedInstance().findChannel(id);
		if (app_channel != null) {
			return app_channel.getAdSession();
		}
		return null;
	}

	public int getMarketType() {
		return MarketBridge.getMarketType2();
	}

	public HashMap<String, String> getOrderTempInfo() {
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 118));
		// The live map is returned; a later parameterized orderPay replaces the field, so hold no
		// long-lived reference.
		return this.orderTempInfo;
	}

	/**
	 * Always clears orderTempInfo first, then returns the stored parameters for order, or null if
	 * that order is unknown. With reset, the entry is also removed and the store rewritten.
	 */
	public HashMap<String, String> getPayGiftParam(String order, boolean reset) {
		String msg=Base64DecryptUtils.decrypt(new byte[]{}, 153)+order;
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 85), msg);
		this.orderTempInfo.clear();
		// True when payRecords is null or empty; the second half of the test is reached only for a
		// non-null map.
		if(this.payRecords == null || this.payRecords != null && this.payRecords.isEmpty()) {
			this.payRecords = AppContextHolder.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 102));
			Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 120),
					Base64DecryptUtils.decrypt(new byte[]{}, 59));
			if(this.payRecords == null) {
				// With no persisted store the method returns null, and orderTempInfo has already
				// been cleared.
				return null;
			}
		}
		HashMap<String, String> params=payRecords.get(order);
		if(reset){
			String rem=Base64DecryptUtils.decrypt(new byte[]{}, 63)+order;
			Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 222), rem);
			// params was fetched above, so the removed entry is still returned.
			this.payRecords.remove(order);
			HashMap<String, Object> map = new HashMap<>();
			// The remaining records are turned back into JSON objects and written. Unlike
			// putPayMap, an empty map is still written here, so removing the last order empties
			// the store.
			for (String k :payRecords.keySet() ){
				HashMap<String, String> m=this.payRecords.get(k);
				org.json.JSONObject json = new org.json.JSONObject(m);
				map.put(k, json);
			}
			AppContextHolder.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 53), map);
		}
		String siz=HexDecryptUtils.decrypt(new byte[]{}, 194)+this.payRecords.size();
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 239), siz);
		return params;
	}

	public int getPayOperator() {
		return MarketBridge.getAppFlag();
	}

	/**
	 * Produces a JSON object: status 200 with one entry per record, or -1 with an empty array.
	 * Like consumeOrderLocked, it blocks the caller until the worker finishes.
	 */
	public String getUnshippedOrderList() {
		final CountDownLatch countdown = new CountDownLatch(1);
		final String order[]=new String[1];
		(new Thread(new Runnable() {
			public void run() {
				JSONObject object = new JSONObject();
				List<ChargeResult> records = ReportManager.getInstance().fetchItems();

				try {
					// A null list and an empty list give the same -1 result.
					if (records != null && records.size() != 0) {
						JSONArray array = new JSONArray();

						for(int i = 0; i < records.size(); ++i) {
							JSONObject json = new JSONObject();
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), records.get(i).getProductName());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 17), records.get(i).getOrderNo());
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), records.get(i).getAmount());
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), records.get(i).getStatus());
							json.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), records.get(i).getPayTime());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 169), records.get(i).getChannel());
							json.put(HexDecryptUtils.decrypt(new byte[]{}, 97), records.get(i).getRemark());
							// Indexed put keeps the array in the same order as the record list.
							array.put(i, json);
						}

						object.put(HexDecryptUtils.decrypt(new byte[]{}, 50), 200);
						object.put(HexDecryptUtils.decrypt(new byte[]{}, 120), array);
					} else {
						object.put(HexDecryptUtils.decrypt(new byte[]{}, 190), -1);
						object.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), new JSONArray());
					}

					order[0] = object.toString();
				} catch (JSONException e) {
					// After a JSON error order[0] stays null, and null is returned to the caller.
					Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 218) + e.toString());
				} finally {
					countdown.countDown();
				}

			}
		})).start();

		try {
			countdown.await();
		}catch (InterruptedException e){
			e.printStackTrace();
		}

		String tag= HexDecryptUtils.decrypt(new byte[]{}, 237)+order[0];
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 1), tag);
		return order[0];
	}

	/**
	 * Asynchronous form of getUnshippedOrderList. It returns at once and reports through
	 * unshippedCallback: code 1 with records, 0 with none, -1 on a JSON error.
	 */
	public void getUnshippedOrderListInThread() {
		(new Thread(new Runnable() {
			public void run() {
				JSONObject object = new JSONObject();
				List<ChargeResult> records = ReportManager.getInstance().fetchItems();

				try {
					int statusCode;
					if (records != null && records.size() != 0) {
						JSONArray array = new JSONArray();

						for(int i = 0; i < records.size(); ++i) {
							JSONObject product = new JSONObject();
							product.put(HexDecryptUtils.decrypt(new byte[]{}, 191), records.get(i).getProductName());
							product.put(Base64DecryptUtils.decrypt(new byte[]{}, 138), records.get(i).getOrderNo());
							product.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), records.get(i).getAmount());
							product.put(Base64DecryptUtils.decrypt(new byte[]{}, 141), records.get(i).getStatus());
							product.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), records.get(i).getPayTime());
							product.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), records.get(i).getChannel());
							product.put(HexDecryptUtils.decrypt(new byte[]{}, 176), records.get(i).getRemark());
							array.put(i, product);
						}

						object.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), 200);
						object.put(HexDecryptUtils.decrypt(new byte[]{}, 41), array);
						statusCode = 1;
					} else {
						object.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), -1);
						object.put(HexDecryptUtils.decrypt(new byte[]{}, 126), new JSONArray());
						statusCode = 0;
					}

					Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 236) + object.toString());
					// The callback is read when the result is ready, so it must be set before
					// then.
					if (unshippedCallback != null) {
						OrderPayManager.this.unshippedCallback.onOrderListResult(statusCode, object.toString());
					}
				} catch (JSONException e) {
					// Fallback payload for the error case. If even that fails to build, the
					// callback is not called.
					try {
						JSONObject json = new JSONObject();
						json.put(HexDecryptUtils.decrypt(new byte[]{}, 253), -1);
						json.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), new JSONArray());
						if (unshippedCallback != null) {
							OrderPayManager.this.unshippedCallback.onOrderListResult(-1, json.toString());
						}
					} catch (JSONException alt) {}
				}

			}
		})).start();
	}

	public void init(Context ctx) {
		PaySdkManager.getSharedInstance().init(ctx);
	}

	public boolean isCertificationed() {
		return PaySdkManager.getSharedInstance().isCertificationed();
	}

	public boolean isExitGame() {
		return PaySdkManager.getSharedInstance().isExitGame();
	}

	public boolean isMoreGame() {
		return PaySdkManager.getSharedInstance().isMoreGame();
	}

	public boolean openAppraise() {
		return PaySdkManager.getSharedInstance().openAppraise();
	}

	public void openCertification(PaySdkManager.CertificationListener listener) {
		PaySdkManager.getSharedInstance().openCertification(listener);
	}

	public void openExitGame() {
		PaySdkManager.getSharedInstance().openExitGame();
	}

	public boolean openMarket(String link) {
		return PaySdkManager.getSharedInstance().openMarket(link);
	}

	public void openMoreGame() {
		PaySdkManager.getSharedInstance().openMoreGame();
	}

	public void orderPay(int mode) {
		// Goes through orderPay(int, String) with an empty product id, so the price comes from the
		// default fee table.
		orderPay(mode, "");
	}

	public void orderPay(int pay, int amount) {
		// Uses the default pay type and an empty reward string.
		orderPay(pay, amount, this.getDefaultPayType(), "");
	}

	public void orderPay(int amount, int quantity, int count, String reward) {
		// Passed straight to MarketBridge with an empty last argument. No orderTempInfo is built,
		// so no payRecords entry results.
		MarketBridge.startPay(amount, quantity, count, reward, "");
	}

	public void orderPay(int mode, int amount, int pay, String couponPrice, String channel) {
		MarketBridge.startPay(mode, amount, pay, couponPrice, channel);
	}

	public void orderPay(int amount, int quantity, int count, String reward, String pay, int couponPrice, String orderid, String channel, String remark, String dev) {
		Log.d(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 183));
		// The temp info is replaced before payment starts, so the callback installed below sees
		// this order's data.
		this.orderTempInfo = this.buildPayParams(amount, quantity, count, reward, pay, couponPrice, orderid, channel);
		HashMap<String, String> params = new HashMap<>();
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), az.GpLzsXOcqY());
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 139), az.sCTDHlvU());
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 107), reward);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 110), pay);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), quantity + "");
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), couponPrice + "");
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), channel);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 101), count + "");
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), orderid);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), dev);
		// Epoch milliseconds, stored in the temp info with the order data.
		String time = String.valueOf(System.currentTimeMillis());
		this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 163), time);
		AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(), HexDecryptUtils.decrypt(new byte[]{}, 66), params);
		// Installed before payment so an order number delivered during payment is captured. An
		// order number of zero or one character is ignored.
		MarketBridge.setFailCallback(new PaySdkManager.PayResultCallback() {
			public void onOrder(ConfigBundle record) {
				String orderNo = record.getTradeId();
				String tag = Base64DecryptUtils.decrypt(new byte[]{}, 183) + orderNo;
				Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 34), tag);
				if (orderNo != null && orderNo.length() > 1) {
					Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 17));
					// Nothing is persisted if the temp info was emptied in the meantime, for
					// example by clearOrderTempInfo or getPayGiftParam.
					if (OrderPayManager.this.orderTempInfo != null && !OrderPayManager.this.orderTempInfo.isEmpty()) {
						OrderPayManager.this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 120), orderNo);
						tag = Base64DecryptUtils.decrypt(new byte[]{}, 195) + orderNo;
						Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 247), tag);
						OrderPayManager.this.putPayMap(orderNo, OrderPayManager.this.orderTempInfo);
					}
				}

			}

			public void onFail() {
			}
		});
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 140));
		// Continues through orderPay(int, String) with amount as the fee-table key and remark as
		// the product id. If no fee item matches, no payment starts, though the analytics event
		// and callback are already in place.
		this.orderPay(amount, remark);
	}

	public void orderPay(int pay, int amount, String reward) {
		orderPay(pay, amount, getDefaultPayType(), reward);
	}

	public void orderPay(int pay, String productId) {
		// Nothing happens, silently, when there is no fee table or no item for pay. Otherwise the
		// item's price is used as the amount.
		FeeInfo info = getDefaultFeeInfo();
		if (info != null) {
			FeeInfo.FeeItem item = info.findItem(pay);
			if (item != null) {
				orderPay(pay, item.getPrice(), getDefaultPayType(), productId);
			}
		}
	}

	public void orderPay(int pay, HashMap<String, String> params) {
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 191),
				HexDecryptUtils.decrypt(new byte[]{}, 145));
		// Missing keys fall back to defaults. A present but non-numeric value makes
		// Integer.parseInt throw NumberFormatException before any order work.
		int amount = Integer.parseInt((params.get(Base64DecryptUtils.decrypt(new byte[]{}, 145)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 200) : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 224))));
		String msg=Base64DecryptUtils.decrypt(new byte[]{}, 40)+amount;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 241), msg);
		int quantity=Integer.parseInt((params.get(HexDecryptUtils.decrypt(new byte[]{}, 125)) == null ?
						HexDecryptUtils.decrypt(new byte[]{}, 78) :
						params.get(Base64DecryptUtils.decrypt(new byte[]{}, 178))));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 239)+quantity;
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 141), msg);
		int count=Integer.parseInt((params.get(Base64DecryptUtils.decrypt(new byte[]{}, 122)) == null ?
						"0" :
						params.get(Base64DecryptUtils.decrypt(new byte[]{}, 191))));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 155)+count;
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 6), msg);
		String productId=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 90)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 107)));
		msg=Base64DecryptUtils.decrypt(new byte[]{}, 73)+productId;
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 59), msg);
		String memo=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 17)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 65)));
		int lifetime=Integer.parseInt((params.get(HexDecryptUtils.decrypt(new byte[]{}, 23)) == null ?
						HexDecryptUtils.decrypt(new byte[]{}, 113) :
						params.get(HexDecryptUtils.decrypt(new byte[]{}, 231))));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 59)+lifetime;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 40), msg);
		String extra=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 104)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
		msg=Base64DecryptUtils.decrypt(new byte[]{}, 178)+extra;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 50), msg);
		String orderExtra=(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 100)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 142)));
		msg=Base64DecryptUtils.decrypt(new byte[]{}, 246)+orderExtra;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 201), msg);
		String note=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 52)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 194)));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 40)+note;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 207), msg);
		String description=(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 67)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 90)));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 247)+description;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 94), msg);
		String product=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 32)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
		msg=Base64DecryptUtils.decrypt(new byte[]{}, 76)+product;
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 50), msg);
		String source=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 0)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 252)));
		msg=Base64DecryptUtils.decrypt(new byte[]{}, 119)+source;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 232), msg);
		String channel=(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 93)) == null ?
				HexDecryptUtils.decrypt(new byte[]{}, 5) :
				params.get(HexDecryptUtils.decrypt(new byte[]{}, 210)));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 179)+channel;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 170), msg);
		String custom=(params.get(HexDecryptUtils.decrypt(new byte[]{}, 2)) == null ?
				"" :
				params.get(Base64DecryptUtils.decrypt(new byte[]{}, 106)));
		msg=HexDecryptUtils.decrypt(new byte[]{}, 11)+custom;
		Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 155), msg);
		// With pay 0 the caller's params are used as given; otherwise the default fee table
		// supplies the price for the item found by amount.
		if (pay == 0) {
			msg=Base64DecryptUtils.decrypt(new byte[]{}, 168)+pay;
			Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 165), msg);
		} else {
			msg=Base64DecryptUtils.decrypt(new byte[]{}, 69)+pay;
			Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 140), msg);
			FeeInfo info = getDefaultFeeInfo();
			if (info != null) {
				FeeInfo.FeeItem item = info.findItem(amount);
				if (item == null) {
					Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 84));
					// An unknown item returns before any temp info, analytics or order is
					// produced.
					return;
				}

				// The quantity becomes the item price: an item priced 600 sets quantity to 600 and
				// writes "600" into params for the order sent below.
				quantity = item.getPrice();
				String val = item.getName();
				String price = Integer.toString(quantity);
				params.put(HexDecryptUtils.decrypt(new byte[]{}, 238), price);
				params.put(HexDecryptUtils.decrypt(new byte[]{}, 67), val);
				// The item id is written only when the caller gave no description.
				if (description == null || description.length() <= 0) {
					String id = item.getId();
					params.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), id);
				}
			}
		}
		// The description test above used the caller's value; from here on, the analytics map and
		// temp info carry memo instead.
		description=memo;
		this.orderTempInfo = this.buildPayParams(amount, quantity, count, productId, description, lifetime, extra, orderExtra);
		HashMap<String, String> map = new HashMap<>();
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 32), az.GpLzsXOcqY());
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 8), az.sCTDHlvU());
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 148), productId);
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), description);
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), quantity + "");
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), lifetime + "");
		map.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), orderExtra);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 57), count + "");
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 5), extra);
		map.put(HexDecryptUtils.decrypt(new byte[]{}, 192), channel);
		// Keys from the custom JSON are merged after the standard ones and so override them in the
		// analytics event. A parse failure is logged and the order still proceeds without them.
		if (custom != null && custom.length() > 0) {
			try {
				HashMap<String, String> result = AppContextHolder.parseJsonMap(custom);
				map.putAll(result);
				this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 139), custom);
			} catch (Exception e) {
				msg=HexDecryptUtils.decrypt(new byte[]{}, 208) + e.toString();
				Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 83), msg);
			}
		}

		String time = String.valueOf(System.currentTimeMillis());
		this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 141), time);
		AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(), HexDecryptUtils.decrypt(new byte[]{}, 22), map);
		// Same capture as in the ten-argument overload: once an order number longer than one
		// character arrives, the non-empty temp info is tagged with it and persisted.
		MarketBridge.setFailCallback(new PaySdkManager.PayResultCallback() {
			public void onOrder(ConfigBundle record) {
				String orderNo = record.getTradeId();
				if (orderNo != null && orderNo.length() > 1) {
					if (OrderPayManager.this.orderTempInfo != null && !OrderPayManager.this.orderTempInfo.isEmpty()) {
						OrderPayManager.this.orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), orderNo);
						OrderPayManager.this.putPayMap(orderNo, OrderPayManager.this.orderTempInfo);
					}
				}

			}

			public void onFail() {
			}
		});
		// A copy is sent, so the pay-type key the Map overload may add does not land in the
		// caller's map. The fee item fields written above are already in params.
		this.orderPay(new HashMap(params));
	}

	/**
	 * A null map is ignored. The default pay type is added only when the key is missing, and it is
	 * added to the map passed in.
	 */
	public void orderPay(Map<String, Object> map) {
		if (map != null) {
			if (!map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 33))) {
				Integer pay = getDefaultPayType();
				map.put(HexDecryptUtils.decrypt(new byte[]{}, 75), pay);
			}

			JSONObject msg = new JSONObject(map);
			MarketBridge.sendOrderJson(msg.toString());
		}
	}

	/**
	 * Stores a copy of innerMap under orderNo and rewrites the whole persisted record set.
	 */
	public void putPayMap(String orderNo, HashMap<String, String> innerMap) {
		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 147));
		if(this.payRecords == null || this.payRecords != null && this.payRecords.isEmpty()) {
			Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 59),
					Base64DecryptUtils.decrypt(new byte[]{}, 113));
			this.payRecords = AppContextHolder.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 82));
			if (this.payRecords == null) {
				Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 175),
						Base64DecryptUtils.decrypt(new byte[]{}, 2));
				// With no persisted store, the records start from an empty map.
				this.payRecords = new HashMap();
			} else {
				Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 110),
						Base64DecryptUtils.decrypt(new byte[]{}, 196));
			}
		}

		Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 108),
				HexDecryptUtils.decrypt(new byte[]{}, 86));
		// A shallow clone; the values are immutable strings, so later changes to orderTempInfo do
		// not alter the stored record.
		HashMap<String, String> copyMap = (HashMap)innerMap.clone();
		// A repeated order number overwrites the earlier record.
		this.payRecords.put(orderNo, copyMap);
		// Each record is stored as a JSONObject, matching the form getPayGiftParam rewrites on
		// reset.
		HashMap<String, Object> map = new HashMap<>();
		Set set = this.payRecords.keySet();
		Iterator ite = set.iterator();

		while(ite.hasNext()) {
			String key = (String)ite.next();
			HashMap<String, String> innerMaps = this.payRecords.get(key);
			org.json.JSONObject json = new org.json.JSONObject(innerMaps);
			map.put(key, json);
		}

		if(!map.isEmpty()) {
			AppContextHolder.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 242), map);
		}
	}

	public void setCCertificationListener(PaySdkManager.CertificationListener listener) {
		PaySdkManager.getSharedInstance().setCCertificationListener(listener);
	}

	public void setGameExitCallback(Runnable runnable) {
		PaySdkManager.getSharedInstance().setGameExitCallback(runnable);
	}

	public void setOpenExitGameCallback(Runnable runnable) {
		PaySdkManager.getSharedInstance().setOpenExitGameCallback(runnable);
	}

	public void setPayResultCallback(PaySdkManager.ChannelCallback callback) {
		MarketBridge.setResultCallback(callback);
	}

	public void setTradeIdListener(PaySdkManager.PayResultCallback callback) {
		// This is the same MarketBridge.setFailCallback that the map-based orderPay overloads call
		// with their own callback.
		MarketBridge.setFailCallback(callback);
	}

	public void setUnshippedCallback(OrderPayManager.UnshippedCallback callback) {
		this.unshippedCallback = callback;
	}

	public void setvivoPrivilegeGame(final Runnable task) {
		// The task is handed to PaySdkManager on the UI thread, so this method can return before
		// that happens.
		UiHandler.runOnUiThread(new Runnable() {
			public void run() {
				PaySdkManager.getSharedInstance().setvivoPrivilegeGame(task);
			}
		});
	}

	public void showApproveCommonDialog() {
            // The dialog is shown only when SdkHolder holds a lifecycle callbacks object.
            ApproveDialog lcb = SdkHolder.lifecycleCallbacks;
			if (lcb != null) {
				lcb.showDialog();
			}
	}

	/**
	 * Channels 11 and 10 are the alternatives offered after a failed payment. Two usable ones show
	 * the dialog, one starts payment through it directly, and none does nothing.
	 */
	public void showPayFailDialog(Context ctx, final ConfigBundle record) {
		final PromoDialog dialog = new PromoDialog(ctx);
		int optional = 0;
		AdProvider firstChannel = PaySdkManager.getSharedInstance().findChannel(11);
		AdProvider secondChannel = PaySdkManager.getSharedInstance().findChannel(10);
		final String productName = record.getProductName();
		// The record's fields are copied into a map so that each alternative gets its own
		// ConfigBundle, and record itself is untouched until the dialog closes.
		final HashMap<String, String> recordMap = ConfigBundle.toMap(record);
		dialog.setCloseListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing the dialog sends an analytics event from the current temp info, if any.
				// It then marks the record with status 2 and dispatches it.
				HashMap<String, String> info = OrderPayManager.this.getOrderTempInfo();
				if (info != null && !info.isEmpty()) {
					HashMap<String, String> params = new HashMap<>();
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 184), az.GpLzsXOcqY());
					params.put(Base64DecryptUtils.decrypt(new byte[]{}, 75), az.sCTDHlvU());
					params.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), info.get(HexDecryptUtils.decrypt(new byte[]{}, 249)));
					params.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 149), info.get(HexDecryptUtils.decrypt(new byte[]{}, 162)));
					params.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), info.get(HexDecryptUtils.decrypt(new byte[]{}, 171)));
					params.put(HexDecryptUtils.decrypt(new byte[]{}, 104), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 50)));
					params.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 118)));
					String val = info.get(HexDecryptUtils.decrypt(new byte[]{}, 119));
					if (val != null && val.length() > 0) {
						try {
							HashMap<String, String> map = AppContextHolder.parseJsonMap(val);
							params.putAll(map);
						} catch (Exception e) {
							val=HexDecryptUtils.decrypt(new byte[]{}, 97) + e.toString();
							Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 2), val);
						}
					}
					AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(), HexDecryptUtils.decrypt(new byte[]{}, 252), params);
				}
				record.setStatus(2);
				PaySdkManager.getSharedInstance().dispatchOrder(record);
				dialog.dismiss();
			}
		});
		int featureId = 0;
		// A channel counts only when its isClosed() returns true; it then gets a button that
		// re-orders through the Map overload with the record's amount, quantity, name, pay type
		// and product id.
		if (firstChannel != null && firstChannel.isClosed()) {
			final ConfigBundle bundle2 = new ConfigBundle(recordMap);
			bundle2.setKind(2);
			bundle2.setChannelId(11);
			dialog.setConfirmListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					Map<String, Object> payParams = new HashMap<>();
					Integer val3 = bundle2.getAmount();
					payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), val3);
					val3 = bundle2.getQuantity();
					payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 241), val3);
					String val2 = productName;
					payParams.put(HexDecryptUtils.decrypt(new byte[]{}, 106), val2);
					val3 = bundle2.getPayType();
					payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), val3);
					val2 = bundle2.getProductId();
					payParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), val2);
					OrderPayManager.this.orderPay(payParams);
				}
			});
			// featureId keeps the last enabled channel; it is only used when exactly one channel
			// was enabled.
			featureId = 11;
			optional = optional + 1;
		}

		if (secondChannel != null && secondChannel.isClosed()) {
			final ConfigBundle bundle3 = new ConfigBundle(recordMap);
			bundle3.setKind(2);
			bundle3.setChannelId(10);
			dialog.setCancelListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					Map<String, Object> parameters = new HashMap<>();
					Integer number = bundle3.getAmount();
					parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 155), number);
					number = bundle3.getQuantity();
					parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), number);
					String str = productName;
					parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), str);
					number = bundle3.getPayType();
					parameters.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), number);
					str = bundle3.getProductId();
					parameters.put(HexDecryptUtils.decrypt(new byte[]{}, 43), str);
					OrderPayManager.this.orderPay(parameters);
				}
			});
			featureId = 10;
			optional = optional + 1;
		}

		// With zero options nothing is shown, and the record is neither given status 2 nor
		// dispatched.
		if (optional > 1) {
			dialog.show();
		} else if (optional == 1) {
			// Only one alternative channel is available: pay through it without asking
			MarketBridge.startPay(record.getAmount(), record.getQuantity(), featureId, record.getProductId(), record.getExtraInfo());
		}

	}

	/**
	 * Receives the status code (1, 0 or -1) and the JSON text from getUnshippedOrderListInThread,
	 * on its worker thread.
	 */
	public interface UnshippedCallback {
		void onOrderListResult(int statusCode, String result);
	}
}
