/*
 * Tracks a running spending count in a named SharedPreferences file, clears it when the calendar
 * month changes, and uses that count with a numeric level to decide whether a new amount should be
 * refused with a message dialog. loadPrefs must run first, because every other method reads or
 * writes prefs and would fail on null. handleResult records a successful result, reportAndCheck is
 * called before a new amount, and both refresh count from SdkHolder.appService when it is set.
 * Stored keys and message texts are produced at run time by the decrypt helpers.
 */
package app.core.carrier;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.config.ConfigReader;

import app.sdk.core.lib.plugin.SdkHolder;
import app.sdk.core.lib.plugin.AppServiceApi;
import app.util.DeviceInfo;
import app.util.Logger2;
import app.util.UiHandler;
import app.util.MmkvStore;
import app.core.SdkBridge;
import app.config.remote.SplashConfig;

import java.util.Calendar;

public class QuotaManager {
	/**
	 * Stays null until loadPrefs runs.
	 */
	public SharedPreferences prefs = null;
	/**
	 * -1 means the level has not been loaded yet; reportAndCheck loads it once and keeps it for
	 * later calls.
	 */
	public int level = -1;
	public int count = 0;
	/**
	 * Zeroes the stored and in-memory count when the month field of the current time differs from
	 * that of the stored timestamp.
	 */
	public void resetIfNewMonth()
	{
		
		Calendar calendar = Calendar.getInstance();

		long now = System.currentTimeMillis();
		
		calendar.setTimeInMillis(now);

		 int nowmonth = calendar.get(Calendar.MONTH);
		 
		 
		 // With no stored timestamp the default is now, so both months match and nothing is reset.
		 long time = prefs.getLong(Base64DecryptUtils.decrypt(
					new byte[]{},
					104), now);
		 
		calendar.setTimeInMillis(time);
		
		int setmonth = calendar.get(Calendar.MONTH);
		
		// Example: a timestamp from March read in April gives 2 vs 3, so the count is cleared.
		if (nowmonth != setmonth) {
			
			prefs.edit()
					.putInt(Base64DecryptUtils.decrypt(
							new byte[]{},
							219), 0).apply();
			count = 0;
		}
	}
	
	/**
	 * Builds the dialog inside a Runnable on the UI thread, so it may be called from any thread.
	 */
	public final void showDialog(final String msg){
		
        UiHandler.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                final Dialog dialog = new Dialog(SdkBridge.getSdk().getSafeContext(), R.style.jw1);

                dialog.setCancelable(true);
                // Back can close the dialog, but a tap outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                // 设置透明背景
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    final WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;

                    }
                    window.setAttributes(lp);
                }

                LayoutInflater localinflater = LayoutInflater.from(SdkBridge.getSdk().getSafeContext());
                final LinearLayout layout = (LinearLayout) localinflater.inflate(R.layout.hws, null);
                TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
                TextView tv_OK = (TextView) layout.findViewById(R.id.tv_OK);


                int width = DeviceInfo.getScreenSize(SdkBridge.getSdk().getSafeContext()).getFirst();
                // The content is four fifths of the screen width, e.g. 864 px on a 1080 px screen.
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                        width * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

                dialog.setContentView(layout, margin);
                tv_OK.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                tv_content.setText(msg);
                dialog.show();

            }
        });

	}
	
	public void loadPrefs(String file)
	{
		// Reads the saved count and then applies the monthly reset, so a count left from a past
		// month starts at 0.
		prefs = PaySdkManager.getSharedInstance().getApplication().getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
		
		 count = prefs.getInt(Base64DecryptUtils.decrypt(
					new byte[]{},
					236), 0);
		
		resetIfNewMonth();
	}
	
		/**
		 * Adds the amount to the in-memory count and saves it, and separately adds the amount to
		 * the total from getStoredCount under a second key.
		 */
		public void addCount(int currentMoney)
	{
		count += currentMoney;
		prefs.edit().putInt(Base64DecryptUtils.decrypt(
				new byte[]{},
				18), getCount()).apply();
		prefs.edit()
				.putInt(Base64DecryptUtils.decrypt(
						new byte[]{},
						202), getStoredCount() + currentMoney).apply();
	}
	
	/**
	 * Returns true when a dialog was shown and the amount should be refused, and false otherwise,
	 * including whenever the config check skips the whole check.
	 */
	public boolean reportAndCheck(int futureMoney)
	{
		String countKey = ConfigReader.getConfigValue(Base64DecryptUtils
				.decrypt(new byte[] {},
						152));
		if ((countKey != null && !countKey
				.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 84)))|| SplashConfig.getInstance().isEnableVideo()) {
			
			try
			{
				AppServiceApi appSvcApi = SdkHolder.appService;
				
				if(appSvcApi != null)
				{
					// Any error from the service is swallowed, and the local count is kept.
					count = appSvcApi.fetchCount();
				}
				
			}catch(Throwable t)
			{
				
			}
			
			
			
			if(level == -1)
			{
				String levelStr = MmkvStore.getString(Base64DecryptUtils
						.decrypt(new byte[] {}, 27), "");

				if (TextUtils.isEmpty(levelStr)) {
					
					levelStr = MmkvStore.getString(
							HexDecryptUtils.decrypt(new byte[] {},
									53),
							Base64DecryptUtils.decrypt(new byte[] {}, 254));

				} else {
					
					levelStr = MmkvStore.getString(
							Base64DecryptUtils.decrypt(new byte[] {}, 51),
							Base64DecryptUtils.decrypt(new byte[] {}, 7));
				}

				// Integer.parseInt throws NumberFormatException if the stored text is not a
				// number.
				level = Integer.parseInt(levelStr);

			}
			
			   String showText = "";
		        String msgNochExists = Base64DecryptUtils
					.decrypt(new byte[] {}, 41);
		        String msgLevelOver  = Base64DecryptUtils.decrypt(
						new byte[] {},
						95);
		        String msgEnd1  = HexDecryptUtils.decrypt(new byte[] {}, 193);
		        String msgEnd2  = Base64DecryptUtils.decrypt(new byte[] {}, 197);

		        
		        String pretext = Base64DecryptUtils.decrypt(
						new byte[] {},
						166)
					+ count + HexDecryptUtils.decrypt(new byte[] {}, 78) + level;

		        Logger2.logInfo(HexDecryptUtils.decrypt(
						new byte[] {},
						230), pretext);
		        	
		    			        
		        // Levels below 0, 0–7, 8–15 and 16–17 each get their own rule; 18 and above never
		        // set a message. Amounts are shown divided by 100.
		        if(level < 0)
		        {
		        	showText = msgNochExists;
		        }else if(level < 8)
		        {
		        	showText = msgEnd2;
		        }else if(level < 16)
		        {
		        	

		        	int badaaaa = 0;
		        	
		        	// Example: count 15000 and futureMoney 6000 break the 5000 single-amount
		        	// limit, so the remainder is 20000−15000=5000, shown as 50.0.
		        	if(futureMoney > 5000 || count + futureMoney > 20000)
		        	{
		        		badaaaa = 20000 - count;
		        		// Floors the remainder at 0 once count is already over the monthly cap.
		        		if(badaaaa < 0)
		        			badaaaa = 0;
		        		
		        		showText = msgLevelOver + (badaaaa / 100.0f) + msgEnd1;
		        	}
		        	        	
		        }else if(level < 18)
		        {
		        	
		        	
		        	int badaaaa = 0;
		        	
		        	// Same rule with limits doubled: 10000 for one amount and 40000 in total.
		        	if(futureMoney > 10000 || count + futureMoney > 40000)
		        	{
		        		badaaaa = 40000 - count;
		        		if(badaaaa < 0)
		        			badaaaa = 0;
		        		
		        		showText = HexDecryptUtils.decrypt(
								new byte[] {},
								104) + (badaaaa / 100.0f) + HexDecryptUtils.decrypt(new byte[] {}, 240);
		        				        		
		        	}
		        		
		        }
		        
		    
		        // An empty showText means the amount is allowed.
		        if(!showText.equals(""))
		        {
		        	
		        	showDialog(showText);
		        	
		        	return true;
		        	
		        }
		        
		        
		        
			return false;	
		}else
		{
			return false;
		}

	}
	
	public int getStoredCount()
	{
		return prefs.getInt(HexDecryptUtils.decrypt(new byte[] {}, 16 ), 0);
	}
	
	/**
	 * Runs the monthly reset first, so a result in a new month is not added to last month's count.
	 */
	public void handleResult(ConfigBundle result)
	{
		resetIfNewMonth();
		
		if(0 == result.getResultCode())
		{
			addCount(result.getAmount());
			
			// Saves the time of this successful result.
			prefs.edit()
			.putLong(HexDecryptUtils.decrypt(new byte[] {}, 210), System.currentTimeMillis()).apply();
			
			try
			{
				AppServiceApi appSvcApi = SdkHolder.appService;
				
				if(appSvcApi != null)
				{
				
				
					// Reports the amount and then takes the service's count in place of the local
					// sum; failures are ignored.
					appSvcApi.reportCount(result.getAmount());
					
					count = SdkHolder.appService.fetchCount();
				}
				
			}catch(Throwable t)
			{
				
			}
		}
				
	}
	
	public int getCount()
	{
		return count;
	}
	
}
