/*
 * Works out the app's install channel by trying three sources in turn: HumeSDK, then TurboHelper,
 * then a value read from the installed APK file through ZIPHelper. resolveChannel stops at the
 * first non-empty result and caches it in channel, so later calls return it without reading again.
 * Each reader that accepts a value also stores its unshortened form in rawChannel, which
 * getChannel returns. A trailing numeric suffix such as "_123" is stripped from the cached channel
 * but kept in rawChannel.
 */
package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import app.apk.ZIPHelper;
import app.base.instance.InstanceRegistry;
import app.util.Logger2;

import java.io.File;

public class ChannelManager extends InstanceRegistry
{

	/**
	 * Null means not yet resolved; once resolveChannel has run it is never null, at worst "".
	 */
	public String channel = null;
	/**
	 * Stays null when no reader accepted a value; getChannel then turns it into "" so it is not
	 * resolved again.
	 */
	public String rawChannel = null;

	public static ChannelManager getDefault()
	{
		return (ChannelManager) getInstance(ChannelManager.class);
	}

	public String resolveChannel(Context context)
	{
		if (this.channel == null)
		{
			// 获取渠道1
			this.channel = this.readCsjChannel(context);

			Logger2.logTrace("", "csj_channel: " + this.channel);

			// Any non-empty value stops the chain, including the "error_csj" marker, so the later
			// sources are then never read.
			if (TextUtils.isEmpty(this.channel))
			{
				this.channel = this.readKuaishouChannel(context);
			}

			Logger2.logTrace("", "kuaishou_channel: " + this.channel);

			if (TextUtils.isEmpty(this.channel))
			{
				this.channel = this.readChannelFromApk(context);
			}

			Logger2.logTrace("", "gdt_channel: " + this.channel);

			if (TextUtils.isEmpty(this.channel))
			{
				this.channel = "";
			}
		}

		return this.channel;
	}

	public String getChannel(Context context)
	{
		if (this.rawChannel == null)
		{
			this.resolveChannel(context);

			// If channel was already cached, resolveChannel returns without reading anything, so
			// only this step can replace a missing raw value.
			if (TextUtils.isEmpty(this.rawChannel))
			{
				this.rawChannel = "";
			}
		}

		return this.rawChannel;
	}

	public final String readCsjChannel(Context context)
	{
		String channel = "";

		try
		{
			if (context != null)
			{
				channel = HumeSDK.getChannel(context);

				if (TextUtils.isEmpty(channel))
				{
					return "";
				}

				if (channel.length() <= 0)
				{
					return channel;
				}

				// A value longer than 30 characters becomes a marker, and rawChannel is left
				// unchanged.
				if (channel.length() > 30)
				{
					channel = "error_csj";
					return channel;
				}

				this.rawChannel = channel;

				// "name_123" is reduced to "name"
				if (channel.contains("_"))
				{
					String[] items = channel.split("_");

					if (items.length == 2)
					{
						try
						{
							Integer.parseInt(items[1]);

							channel = channel.split("_")[0];
						}
						catch (Exception ignored)
						{

						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		return channel;
	}

	public final String readKuaishouChannel(Context context)
	{
		String channel = "";

		try
		{
			if (context != null)
			{
				channel = TurboHelper.getChannel(context);

				if (TextUtils.isEmpty(channel))
				{
					return "";
				}

				if (channel.length() > 0)
				{
					// Same 30-character limit as the HumeSDK reader, with its own marker, which
					// likewise ends the chain in resolveChannel.
					if (channel.length() > 30)
					{
						channel = "error_kuaishou";
						return channel;
					}

					this.rawChannel = channel;

					// "name_123" is reduced to "name"
					if (channel.contains("_"))
					{
						String[] items = channel.split("_");

						if (items.length == 2)
						{
							try
							{
								Integer.parseInt(items[1]);

								channel = channel.split("_")[0];
							}
							catch (Throwable e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		return channel;
	}

	public final String readChannelFromApk(Context context)
	{
		String channel = "";

		// A null path means the application info could not be read, and the result stays "".
		String apkPath = getApkPath(context);
		if (apkPath != null)
		{
			channel = this.readChannelFromFile(new File(apkPath));
		}

		return channel;
	}


	public static String getApkPath(Context context)
	{
		String apkPath = null;

		try
		{
			// A null context throws here; the catch prints the stack trace and the method returns
			// null.
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			if (applicationInfo == null)
			{
				return null;
			}

			// sourceDir is the path of the installed base APK file.
			apkPath = applicationInfo.sourceDir;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		return apkPath;
	}

	public final String readChannelFromFile(File file)
	{
		String channel = "";

		try
		{
			channel = ZIPHelper.readChannel(file);

			if (channel == null)
			{
				// The fallback runs only when the first read returns null; an empty string from
				// the first read is not retried.
				channel = ZIPHelper.readChannelFallback(file);
			}

			if (TextUtils.isEmpty(channel))
			{
				return "";
			}

			// This source has a tighter limit: 10 or more characters gives "" instead of a marker,
			// so resolveChannel ends with an empty channel.
			if (channel.length() >= 10)
			{
				channel = "";
				return channel;
			}

			this.rawChannel = channel;

			// "name_123" is reduced to "name"
			if (channel.contains("_"))
			{
				String[] items = channel.split("_");

				if (items.length == 2)
				{
					try
					{
						Integer.parseInt(items[1]);

						channel = channel.split("_")[0];
					}
					catch (Throwable e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		return channel;
	}

}
