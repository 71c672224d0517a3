/*
 * Starts a payment on a fresh background thread by loading a class by reflection, building it with
 * the hosting activity and calling one of its methods with the sign string. The returned string is
 * wrapped in PayResult, and its status picks one of three outcomes, each posted back to the UI
 * thread: start a result query, report an in-progress error code, or report a sign error. onQuery,
 * in turn, reports and calls back code 169 when the query result matches one decoded value.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HyAlipayFragment extends BaseFragment {
	public static final String TAG = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPay(final String payType, final String sgin, String orderInfo) {
		// orderInfo is only logged; the pay call below uses sgin alone.
		Logger.e(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[] {}, 206)+sgin+Base64DecryptUtils.decrypt(new byte[] {}, 160)+orderInfo);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// the pay class is loaded by reflection
					Class<?> c_ = Class.forName(HexDecryptUtils.decrypt(new byte[] {}, 183));
					// The loaded class needs a public constructor taking a single Activity;
					// otherwise getConstructor throws and control goes to the catch block.
					Constructor<?> con_ = c_.getConstructor(new Class[]{Activity.class});
					Object ali = con_.newInstance(getActivity());
					Method m = c_.getMethod(Base64DecryptUtils.decrypt(new byte[] {}, 92), new Class[]{String.class, boolean.class});
					// The invoked method takes a String and a boolean, here sgin and true, and
					// must return a String or the cast throws into the same catch.
					String result = (String) m.invoke(ali, sgin, true);
					@SuppressWarnings("unused")
					PayResult payResult =new PayResult(result); 
					String resultStatus = payResult.getResultStatus();
					Logger.d(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[] {}, 79)+payResult.toString());

					if (resultStatus.equals(Base64DecryptUtils.decrypt(new byte[] {}, 56))) {
						// The dialog and fragment callbacks are posted to the UI thread, because
						// this code runs on the pay thread.
						getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Logger.d(Logger.DEF_TAG,HexDecryptUtils.decrypt(new byte[] {}, 22));
										dialog.setMessage(Base64DecryptUtils.decrypt(new byte[] {}, 219));
										queryResult(payType,  4000,  1000);
								}
						});
					}
					else if(resultStatus.equals(Base64DecryptUtils.decrypt(new byte[] {}, 49))){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callbackErrorcode(err_paying);
							}
						});

					}
					else{
						// Any status equal to neither decoded value, including an unknown one, is
						// handled as a sign error.
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								onCallbackError(err_sign);
							}
						});
					}

				} catch (Exception e) {
					// Any failure in loading, invoking or parsing ends here with only a log, so no
					// callback reaches the caller.
					e.printStackTrace();
					Logger.e(Base64DecryptUtils.decrypt(new byte[] {}, 199), Base64DecryptUtils.decrypt(new byte[] {}, 252));
				}
			}
		};
		// The pay call blocks, so it runs on its own thread and onPay returns at once; no
		// reference to the thread is kept.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	public void onQuery(String result) {
		Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[] {}, 109)+result);
		// Only a result equal to this decoded value leads to action, and the same code 169 is both
		// reported and sent to the callback; any other result is only logged.
		if(result.equals(Base64DecryptUtils.decrypt(new byte[] {}, 71))){
			Logger.d(Logger.DEF_TAG,Base64DecryptUtils.decrypt(new byte[] {}, 66));
			ReporterUtils.getInstance().report(169);
			callbackErrorcode(169);
		}
	}
}
