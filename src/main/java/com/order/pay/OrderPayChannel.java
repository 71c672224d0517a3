/*
 * Wraps a two-button payment dialog as an AdProvider. showAd requires this provider to be in its
 * closed state, builds the dialog with createDialog, and then calls bindSecondaryPay and
 * bindPrimaryPay. Those attach channel 11 to the cancel button and channel 10 to the confirm
 * button, and each returns whether its channel was usable. Each bound button sends an order map to
 * OrderPayManager.orderPay and then reports an analytics event built from OrderPayManager's
 * temporary order info, while the close control reports cancellation with result code 2. When only
 * one channel binds, the dialog is skipped and MarketBridge.startPay is called directly; isAdReady
 * is what moves the provider into the closed state showAd checks.
 */
package com.order.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.game.market.MarketBridge;
import com.reyun.tracking.utils.az;
import com.tracker.bridge.AnalyticsBridge;
import com.wm.rc.AdProvider;

import app.util.Logger2;
import app.util.AppContextHolder;
import app.core.SdkBridge;
import app.core.carrier.ConfigBundle;
import app.core.carrier.MessageDialog;
import app.core.carrier.OrderPayManager;
import app.core.carrier.PaySdkManager;

import java.util.HashMap;
import java.util.Set;

/**
 * 订单支付渠道封装
 */
public class OrderPayChannel extends AdProvider {
    /**
     * Builds the dialog from config's price and product name and makes it non-cancelable, so
     * back-press or outside taps cannot dismiss it without a result. It then wires whichever close
     * control the layout has to the cancel flow. It returns null when the dialog has no window, in
     * which case no close handler or progress is set.
     */
    public final MessageDialog createDialog(ConfigBundle config) {
        MessageDialog dialog = new MessageDialog(SdkBridge.getSdk().getSafeContext(),
                config.getPrice(), config.getProductName());
        dialog.setCancelable(false);
        dialog.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 133));

        if (dialog.getWindow() == null) {
            return null;
        }
        // The close button id is resolved by name at run time with getResources().getIdentifier,
        // and the value from az is passed as the default package. Both this lookup's use and
        // findViewById go through the dialog window, so the null-window check above must come
        // first.
        int closeBtnId = SdkBridge.getSdk().getSafeContext().getResources().getIdentifier(
                HexDecryptUtils.decrypt(new byte[]{}, 113),
                HexDecryptUtils.decrypt(new byte[]{}, 24),
                az.EOFmfrtR());
        // A non-null ImageButton gets the cancel handler. Otherwise the code falls back to an
        // ImageView found by a second resource name, and if that is also absent the dialog ends up
        // with no close handler.
        ImageButton closeImg = dialog.getWindow().findViewById(closeBtnId);
        if (closeImg != null){
            //关闭按钮点击事件
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics are sent only when OrderPayManager holds non-empty temporary order
                    // info; the cancel result below is reported either way.
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        // Two fixed entries come from az, then six values are copied out of the
                        // temp info under new keys. A missing source key stores a null value,
                        // which HashMap accepts.
                        HashMap<String,String> maps = new HashMap<>();
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 19), az.GpLzsXOcqY());
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), az.sCTDHlvU());
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 203), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 48)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 31)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 55), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 60)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 65)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 75), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 0)));
                        // This value is a JSON string whose parsed pairs are merged last with
                        // putAll, so a parsed key equal to one of the fixed keys replaces that
                        // value. A parse failure is only logged at debug level, and the event
                        // still goes out with the fixed entries.
                        String extra = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                        if (extra != null && extra.length() > 0){
                            try {
                                HashMap<String, String> extraMaps = AppContextHolder.parseJsonMap(extra);
                                maps.putAll(extraMaps);
                            }catch (Exception e){
                                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 137),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 29) + e.toString());
                            }
                        }
                        AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                                HexDecryptUtils.decrypt(new byte[]{}, 137),maps);
                    }
                    //执行取消支付回调
                    config.setResultCode(2);
                    // Result code 2 is set on config before handleAdResult so the value it
                    // receives carries the cancellation, and the dialog is dismissed only after
                    // the result has been handed over.
                    handleAdResult(config);
                    dialog.dismiss();
                }
            });
        }else {
            //找不到关闭按钮时使用关闭图片
            int closeImgId = SdkBridge.getSdk().getSafeContext().getResources().getIdentifier(
                    HexDecryptUtils.decrypt(new byte[]{}, 95),
                    Base64DecryptUtils.decrypt(new byte[]{}, 146),
                    az.EOFmfrtR());
            ImageView closeView = dialog.getWindow().findViewById(closeImgId);
            // This info log is written whenever the button lookup fails, before it is known
            // whether the fallback image exists.
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 112),
                    Base64DecryptUtils.decrypt(new byte[]{}, 19)
            );
            if (closeView != null){
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same cancel flow as the button handler: log, optional analytics from the
                        // temp info with JSON extras merged last, result code 2, handleAdResult,
                        // then dismiss.
                        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 29),
                                HexDecryptUtils.decrypt(new byte[]{}, 168));
                        HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                            HashMap<String,String> maps = new HashMap<>();
                            maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), az.GpLzsXOcqY());
                            maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), az.sCTDHlvU());
                            maps.put(HexDecryptUtils.decrypt(new byte[]{}, 206), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 54)));
                            maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 178)));
                            maps.put(HexDecryptUtils.decrypt(new byte[]{}, 93), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 236)));
                            maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
                            maps.put(HexDecryptUtils.decrypt(new byte[]{}, 251), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 234)));
                            maps.put(HexDecryptUtils.decrypt(new byte[]{}, 72), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 203)));
                            String extra = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 45));
                            if (extra != null && extra.length() > 0){
                                try {
                                    HashMap<String, String> extraMaps = AppContextHolder.parseJsonMap(extra);
                                    maps.putAll(extraMaps);
                                }catch (Exception e){
                                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 57),
                                            Base64DecryptUtils.decrypt(new byte[]{}, 74) + e.toString());
                                }
                            }
                            AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                                    HexDecryptUtils.decrypt(new byte[]{}, 183),maps);
                        }
                        //执行取消支付回调
                        config.setResultCode(2);
                        handleAdResult(config);
                        dialog.dismiss();
                    }
                });
            }
        }
        // Progress is applied only on the path that returns a dialog, after the close handler is
        // wired.
        dialog.setProgress(config.getProgress());

        return dialog;
    }

    /**
     * 设置主支付
     */
    public final boolean bindPrimaryPay(final MessageDialog dialog, final ConfigBundle config) {
        // Channel 10 is used only when PaySdkManager finds it and it reports isClosed(). Otherwise
        // nothing is attached and false tells showAd that this channel is unavailable.
        AdProvider adProvider = PaySdkManager.getSharedInstance().findChannel(10);
        if (adProvider != null && adProvider.isClosed()) {
            // Whatever result channel 10 reports through this callback dismisses the dialog, so a
            // finished primary payment closes the dialog without a separate dismiss in the click
            // handler.
            adProvider.setCallback(new AdProvider.ResultListener() {
                @Override
                public void onResult(ConfigBundle bundle) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // A separate bundle is built from config's map and stamped with pay mode 2 and pay
            // type 10. The click handler reads product id, price, pay type, order number,
            // description and extras from this bundle, but takes the product name from config.
            ConfigBundle bundle = new ConfigBundle(ConfigBundle.toMap(config));
            bundle.setPayMode(2);
            bundle.setPayType(10);
            // The confirm button starts this payment, while bindSecondaryPay uses the cancel
            // button for channel 11, so each dialog button maps to one channel.
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> bundleMap = new HashMap<String, Object>();
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 87), bundle.getProductId());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), bundle.getPrice());
                    bundleMap.put(HexDecryptUtils.decrypt(new byte[]{}, 113), config.getProductName());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), bundle.getPayType());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), bundle.getOrderNo());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), bundle.getDescription());

                    // Extras are added after the six fixed entries, so an extras key equal to a
                    // fixed key overrides that value in the map sent to orderPay.
                    HashMap extra = bundle.getExtras();
                    if (extra != null && !extra.isEmpty()) {
                        for (String key : (Set<String>) extra.keySet()) {
                            bundleMap.put(key, extra.get(key));
                        }
                    }
                    // The temp info is read only after orderPay returns, so the analytics event
                    // reflects whatever state orderPay left in OrderPayManager.
                    OrderPayManager.getInstance().orderPay(bundleMap);
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap<String,String> maps = new HashMap<>();
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), az.GpLzsXOcqY());
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 210), az.sCTDHlvU());
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 153), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 147)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 51), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 219)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 255)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 42), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 117)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 137), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 134)));
                        // Unlike the close events, this event also carries the channel number as a
                        // string, here 10, alongside the fixed entries and the parsed JSON extras.
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 138),String.valueOf(10));
                        String extraInfo = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 55));
                        if (extraInfo != null && extraInfo.length() > 0){
                            try {
                                HashMap<String, String> extraMaps = AppContextHolder.parseJsonMap(extraInfo);
                                maps.putAll(extraMaps);
                            }catch (Exception e){
                                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 239),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 153) + e.toString());
                            }
                        }
                        AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                                HexDecryptUtils.decrypt(new byte[]{}, 222),maps);
                    }
                }
            });
            // True means the callback and confirm listener are both in place; showAd needs this
            // and the secondary result to decide between showing the dialog and paying directly.
            return true;
        }
        return false;

    }


    /**
     * 设置备用支付
     */
    public final boolean bindSecondaryPay(final MessageDialog dialog, final ConfigBundle config) {
        // Mirrors bindPrimaryPay for channel 11. It binds the cancel button instead of confirm,
        // stamps the bundle with pay type 11, and puts 11 into the analytics event; the channel
        // callback likewise dismisses the dialog on any result.
        AdProvider adProvider = PaySdkManager.getSharedInstance().findChannel(11);
        if (adProvider != null && adProvider.isClosed()) {
            adProvider.setCallback(new AdProvider.ResultListener() {
                @Override
                public void onResult(ConfigBundle bundle) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            ConfigBundle bundle = new ConfigBundle(ConfigBundle.toMap(config));
            bundle.setPayMode(2);
            bundle.setPayType(11);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> bundleMap = new HashMap<String, Object>();
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), bundle.getProductId());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), bundle.getPrice());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 50), config.getProductName());
                    bundleMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), bundle.getPayType());
                    bundleMap.put(HexDecryptUtils.decrypt(new byte[]{}, 73), bundle.getOrderNo());
                    bundleMap.put(HexDecryptUtils.decrypt(new byte[]{}, 95), bundle.getDescription());

                    HashMap extra = bundle.getExtras();
                    if (extra != null && !extra.isEmpty()) {
                        for (String key : (Set<String>) extra.keySet()) {
                            bundleMap.put(key, extra.get(key));
                        }
                    }
                    // As in the primary flow, orderPay runs before the temp info is read for the
                    // event.
                    OrderPayManager.getInstance().orderPay(bundleMap);
                    HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap<String,String> maps = new HashMap<>();
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 131), az.GpLzsXOcqY());
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 77), az.sCTDHlvU());
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 241)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 189), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 61)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 96), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 225)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
                        maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 83), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 174)));
                        maps.put(HexDecryptUtils.decrypt(new byte[]{}, 112), String.valueOf(11));
                        String extraInfo = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 180));
                        if (extraInfo != null && extraInfo.length() > 0){
                            try {
                                HashMap<String, String> extraMaps = AppContextHolder.parseJsonMap(extraInfo);
                                maps.putAll(extraMaps);
                            }catch (Exception e){
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 211) + e.toString());
                            }
                        }
                        AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                                HexDecryptUtils.decrypt(new byte[]{}, 44),maps);
                    }
                }
            });
            return true;
        }
        return false;
    }


    @Override
    public String getAdId() {
        return HexDecryptUtils.decrypt(new byte[]{}, 111);
    }

    @Override
    public int getAdType() {
        return 13;
    }


    /**
     * 当前渠道可否展示广告
     */
    @Override
    public boolean isAdReady(Context context) {
        // A provider already in the closed state counts as ready. Otherwise a successful loadAd
        // notifies PaySdkManager and then close() sets the closed state, so later calls take the
        // first branch; a failed load returns false and leaves the state unchanged.
        if (isClosed()) {
            return true;
        }
        if (loadAd(context)) {
            PaySdkManager.getSharedInstance().notifyChannelCallback(this);
            close();
            return true;
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, ConfigBundle config) {
        // Without the closed state set by isAdReady, the call ends at once with result code -2
        // through handleAdResult and no dialog is built.
        if (!isClosed()) {
            config.setResultCode(-2);
            handleAdResult(config);
            return;
        }

        // Secondary binds first and primary second, and both run before show() so each button has
        // its listener when the dialog appears.
        MessageDialog dialog = createDialog(config);
        boolean checkSecondPay = bindSecondaryPay(dialog, config);
        boolean checkPrimPay = bindPrimaryPay(dialog, config);
        // payType starts at 11 and matters only in the single-channel branch. With checkSecondPay
        // false and checkPrimPay true, !checkSecondPay is true and 10 is passed; with
        // checkSecondPay true and checkPrimPay false, payType 11 is passed.
        int payType = 11;
        // The dialog is shown only when both channels are bound, followed by an analytics event
        // built the same way as the close events. When neither binds, the method returns with no
        // dialog shown and no result reported.
        if (checkSecondPay && checkPrimPay) {
            dialog.show();
            HashMap<String, String> orderTempInfo = OrderPayManager.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap<String,String> maps = new HashMap<>();
                maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), az.GpLzsXOcqY());
                maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 182), az.sCTDHlvU());
                maps.put(HexDecryptUtils.decrypt(new byte[]{}, 3), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 171)));
                maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 80)));
                maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 35)));
                maps.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 99)));
                maps.put(HexDecryptUtils.decrypt(new byte[]{}, 226), orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 250)));
                String extra = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 124));
                if (extra != null && extra.length() > 0){
                    try {
                        HashMap<String, String> extraMaps = AppContextHolder.parseJsonMap(extra);
                        maps.putAll(extraMaps);
                    }catch (Exception e){
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 158),
                                HexDecryptUtils.decrypt(new byte[]{}, 181) + e.toString());
                    }
                }
                AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                        HexDecryptUtils.decrypt(new byte[]{}, 226),maps);
            }
        } else if (checkSecondPay || checkPrimPay) {
            //只有一个渠道可用时直接走该渠道
            MarketBridge.startPay(config.getAmount(), config.getQuantity(), !checkSecondPay ? 10 : payType,
                    config.getProductId(), config.getExtraInfo());
        }
    }

    @Override
    public int getAdPlatform() {
        return 2;
    }
}
