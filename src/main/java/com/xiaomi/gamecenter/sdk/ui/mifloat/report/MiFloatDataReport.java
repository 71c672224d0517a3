/*
 * Sends analytics events for the floating window and its menu. Each report method first lets
 * PatchProxy take over the call. Otherwise it builds a OneTrackEventBean from a decoded page name,
 * a decoded event name and sometimes an event id, and hands it to the DataCollectFactory singleton
 * through trackClick. The report methods share no state with one another; only setAppEntry writes
 * the static appEntry field.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenuItemInfo;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

public class MiFloatDataReport {
	/**
	 * The log tag is formed by appending a decoded suffix to Logger.DEF_TAG, and is computed once
	 * when the class loads.
	 */
	private static final String logTag = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{}, 169);
	private static MiAppEntry appEntry;
	// Set by the hot-patch framework when a patch replaces methods of this class.
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Replaces any previously stored entry in the static field, then calls ReportData.startEvent.
	 * When PatchProxy reports isSupported, both steps are skipped.
	 */
	public static void setAppEntry(MiAppEntry miAppEntry) {
		if (PatchProxy.proxy(new Object[]{miAppEntry}, null, changeQuickRedirect, true, 1371, new Class[]{MiAppEntry.class}, Void.TYPE).isSupported) {
			return;
		}
		appEntry = miAppEntry;
		ReportData.startEvent();
	}

	/**
	 * The show, close and dismiss events carry only a page name and an event name, with no event
	 * id, and all three are sent through trackClick like every other event here.
	 */
	public static void reportFloatShow() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1372, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(HexDecryptUtils.decrypt(new byte[]{}, 73))
			.curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 133))
			.build());
	}

	public static void reportFloatClose() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1373, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(HexDecryptUtils.decrypt(new byte[]{}, 184))
			.curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 17))
			.build());
	}

	public static void reportFloatDismiss() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1376, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 120))
			.curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 75))
			.build());
	}

	/**
	 * Unlike the other fixed events, the menu-show event also sets a decoded constant as its event
	 * id.
	 */
	public static void reportMenuShow() {
		if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1375, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 32))
			.curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 133))
			.curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 14))
			.build());
	}

	/**
	 * The event id comes from the menu item, so passing a null item throws NullPointerException
	 * when getEventId is called.
	 */
	public static void reportMenuItemClick(MiFloatMenuItemInfo miFloatMenuItemInfo) {
		if (PatchProxy.proxy(new Object[]{miFloatMenuItemInfo}, null, changeQuickRedirect, true, 1374, new Class[]{MiFloatMenuItemInfo.class}, Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(HexDecryptUtils.decrypt(new byte[]{}, 53))
			.curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 65))
			.curpageEventId(miFloatMenuItemInfo.getEventId())
			.build());
	}

	/**
	 * The three WithId methods pass the caller's string through unchanged as the event id. They
	 * differ only in their decoded page and event names.
	 */
	public static void reportFloatClickWithId(String str) {
		if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1377, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 96))
			.curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 226))
			.curpageEventId(str)
			.build());
	}

	public static void reportFloatCloseWithId(String str) {
		if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1378, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
		.curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 169))
		.curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 233))
		.curpageEventId(str)
			.build());
	}

	/**
	 * Uses the hex decoder for the page name but the Base64 decoder for the event name.
	 */
	public static void reportMenuClickWithId(String str) {
		if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1379, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
			.curpageName(HexDecryptUtils.decrypt(new byte[]{}, 242))
			.curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 221))
			.curpageEventId(str)
			.build());
	}
}
