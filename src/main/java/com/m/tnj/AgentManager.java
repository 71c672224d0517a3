package com.m.tnj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.k.l.SocialAgent;

import app.core.SdkBridge;
import app.sdk.MessageListener;
import app.sdk.ReportData2;
import app.sdk.ReportListener;
import app.text.TextManager;
import app.util.Logger2;
import app.util.MainThread2;
import app.util.KeywordFilter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 代理管理器
 */
public class AgentManager {
	private static AgentManager instance = null;
	private List<SocialAgent> agents = new ArrayList<SocialAgent>();
	private boolean initialized = false;
	private int defaultAgentType = 0;
	private volatile String wxAppid;
	private CopyOnWriteArrayList<MessageListener> wxConfigCallbacks;

	public static AgentManager getInstance()
	{
		if (instance == null)
		{
			instance = new AgentManager();
		}
		return instance;
	}
	
	private void notifyWxAppidListeners() {
        synchronized (AgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 19));
                return;
            }

            for (MessageListener item : wxConfigCallbacks) {
                item.onMessage(wxAppid);
                wxConfigCallbacks.remove(item);
            }
        }
	}

	private static final List<String> configValues = new ArrayList<String>() {
	};

	private void loadConfig(Context aCtx)
	{
		Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 90));
		if (aCtx == null) {
			return;
		}
		configValues.clear();
		try {
			String filepath = TextManager.instance().decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 74));
			Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 197) + filepath);
			List<String> pluginList = KeywordFilter.loadEntries(aCtx,
					filepath);
			Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 214) + pluginList);
			if (pluginList == null || pluginList.size() == 0) {
				Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 152));
				return;
			}
			Iterator<String> iter = pluginList.iterator();
			while (iter.hasNext())
			{
				String xml = iter.next();
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));
				Element pluginElement = document.getDocumentElement();
				if (pluginElement != null)
				{
					Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 219));
					Element nameElement = (Element) pluginElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 103)).item(0);
					if (nameElement != null)
					{
						configValues.add(nameElement.getTextContent());
						Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 220) + nameElement.getTextContent());
					}
				}
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		} catch (ParserConfigurationException ex) {
			ex.printStackTrace();
		} catch (SAXException ex) {
			ex.printStackTrace();
		} catch (Throwable t) {
			Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 20));
			throw t;
		}
		Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 174));
	}

	private void loadAgentClass(String classname)
	{
        String s = HexDecryptUtils.decrypt(new byte[]{}, 105) + classname;
		Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 18), s);
		if (classname == null) {
			return;
		}
		Class parentClass = SocialAgent.class;
		ClassLoader cl = getClass().getClassLoader();
		try {
			Class clz = cl.loadClass(classname);
			if (parentClass.isAssignableFrom(clz))
			{
				final SocialAgent agent = (SocialAgent)clz.newInstance();
				Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 166));
				agent.postTask(SdkBridge.getSdk().getSafeContext(), new Runnable() {
					@Override
					public void run() {
						String s = HexDecryptUtils.decrypt(new byte[]{}, 214) + classname;
						Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 154), s);
						agents.add(agent);
					}
				});

			}
		}
		catch (Exception ex) {
		}
	}
	
	public AgentManager() {
	}
	
	public void init() {
		synchronized(AgentManager.this)
		{
			if (!initialized)
			{
				initialized = true;
				loadConfig(SdkBridge.getSdk().getSafeContext());
				for (String item: configValues) {
					loadAgentClass(item);
				}
				defaultAgentType = 1;
                InputStream in = null;
                try {
                    in = SdkBridge.getSdk().getSafeContext().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 222));
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document document = builder.parse(in);
                    Element rootElement = document.getDocumentElement();
                    if (rootElement != null) {
                        Element nameElement = (Element)rootElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 194)).item(0);
                        if (nameElement != null) {
                            String name = nameElement.getTextContent();
                            if (name.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                                defaultAgentType = 1;
                            }
                            else if (name.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {
                                defaultAgentType = 2;
                            }
                            else if (name.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
                                defaultAgentType = 3;
                            }
                            else if (name.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 147))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                }
                catch (Exception e) {
                }
			}
		}
	}
	public void login(int userId, final int authType) {
		MainThread2.post2(new LoginWithTypeTask(this, userId, authType));
	}
	
	public void login(int userId) {
		MainThread2.post2(new LoginTask(this, userId));
	}

	public void login(final int userId, final ReportListener listener) {
		MainThread2.post2(new Runnable() {
				public void run() {
					SocialAgent agent = AgentManager.getInstance().getAgent(userId);
					if (agent != null)
					{
						agent.setListener(listener);
					}
					else
					{
						listener.onReport(null);
					}
				}
			});
	}

	public void updateUserInfo(int userId, final int authType) {
		MainThread2.post2(new UpdateUserInfoTask(this, userId, authType));
	}

	public void updateUserInfo(final int userId, final ReportListener listener) {
		MainThread2.post2(new Runnable() {
				public void run() {
					SocialAgent agent = AgentManager.getInstance().getAgent(userId);
					if (agent != null)
					{
						agent.attach(listener);
					}
					else
					{
						listener.onReport(null);
					}
				}
			});
	}

	public HashMap<String, String> getLoginResult(final int userId) {
		SocialAgent agent = AgentManager.getInstance().getAgent(userId);
		if (agent != null)
		{
			ReportData2 data = agent.getApiClient();
			if (data != null)
			{
				HashMap<String, String> result = new HashMap<String, String>();
				data.setParams(result);
				return result;
			}
		}
		return null;
	}

	public HashMap<String, String> getUserInfo(final int userId) {
		SocialAgent agent = AgentManager.getInstance().getAgent(userId);
		if (agent != null)
		{
			ReportData2 data = agent.getUserInfoData();
			if (data != null)
			{
				HashMap<String, String> result = new HashMap<String, String>();
				data.setParams(result);
				return result;
			}
		}
		return null;
	}

	public void setUserInfo(final int userId, final HashMap<String, String> userInfo) {
		SocialAgent agent = AgentManager.getInstance().getAgent(userId);
		if (agent != null)
		{
			agent.onInfoReceived(userInfo);
		}
	}

	public void openWxCustomer(final String wxUserId, final String wxServiceId, final ReportListener listener) {
		MainThread2.post2(new Runnable() {
				public void run() {
					SocialAgent agent = AgentManager.getInstance().getAgent(1);
					if (agent != null)
					{
						agent.requestToken(wxUserId, wxServiceId, listener);
					}
					else
					{
						listener.onReport(null);
					}
				}
			});
	}

	public void openApplication(final int userId) {
		MainThread2.post2(new Runnable() {
				public void run() {
					SocialAgent agent = AgentManager.getInstance().getAgent(userId);
					if (agent != null)
					{
						agent.release();
					}
				}
			});

	}

	public void launchPage(int channel, String appId, String url) {
		if (channel == 3)
		{
			try {
				SdkBridge.getSdk().getSafeContext().getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 108), 0);
				Context context = SdkBridge.getSdk().getSafeContext();
				Intent it = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 86), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 103) + appId));
				context.startActivity(it);
			}
			catch (Exception e) {
				Context context = SdkBridge.getSdk().getSafeContext();
				Intent it = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 147), Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 193) + url));
				context.startActivity(it);
			}
		}
	}

	public void launchMiniProgram(final int userId, final String appId, final String processId) {
		SocialAgent agent = AgentManager.getInstance().getAgent(userId);
		if (agent != null)
		{
			agent.onTokenReceived(appId, processId);
		}
	}

	public void activityOnCreate(Activity activity) {
		// 初始化
		init();
		for (SocialAgent item: agents) {
			item.onActivityAttached(activity);
		}		
	}

	public void activityOnStop(Activity activity) {
		for (SocialAgent item: agents) {
			item.onActivityStopped(activity);
		}
	}

	public void activityonStart(Activity activity) {
		for (SocialAgent item: agents) {
			item.onActivityStarted(activity);
		}
	}

	public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
		for (SocialAgent item: agents) {
			item.onActivityCreated(activity, outState);
		}
	}

	public void activityOnResume(Activity activity) {
		for (SocialAgent item: agents) {
			item.onActivityResumed(activity);
		}
	}

	public void activityOnRestart(Activity activity) {
		for (SocialAgent item: agents) {
			item.onActivityRestarted(activity);
		}
	}

	public void activityOnPause(Activity activity) {
		for (SocialAgent item: agents) {
			item.onActivityPaused(activity);
		}
	}

	public void activityOnNewIntent(Activity activity, Intent intent) {
		for (SocialAgent item: agents) {
			item.onActivityNewIntent(activity, intent);
		}
	}

	public void activityOnDestroy(Activity activity) {
		for (SocialAgent item: agents) {
			item.onActivityDestroyed(activity);
		}
	}

	public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
		for (SocialAgent item: agents) {
			item.onConfigurationChanged(activity, newConfig);
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (SocialAgent item: agents) {
			item.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	public void invite(final HashMap<String, String> params)
	{
		MainThread2.post2(new Runnable() {
			public void run() {
				if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 195)) != null) {
					SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 141))));
					if (agent != null) {
						agent.requestData(params, new ReportListener() {
							@Override
							public void onReport(ReportData2 message) {
							}
						});
					}
				}
			}
		});
	}
	
	public Boolean inviteEnable(HashMap<String, String> params)
	{
		if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 24)) != null)
		{
			SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 31))));
			if (agent != null)
			{
				return agent.isEnabled();
			}
		}
		return false;
	}
	
	public void logout(final int userId)
	{
		MainThread2.post2(new Runnable() {
				public void run() {
					SocialAgent agent = AgentManager.getInstance().getAgent(userId);
					if (agent != null)
					{
						agent.detach();
					}
				}
			});				
	}
	public void share(final HashMap<String, String> params)
	{
		MainThread2.post2(new Runnable() {
				public void run() {
					if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 146)) != null) {
						SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 25))));
						if (agent != null) {
							agent.submitData(params, new ReportListener() {
								@Override
								public void onReport(ReportData2 message) {
									if (message != null) {
										 HashMap<String, String> result = new HashMap<String, String>();
										 message.setParams(result);
										 com.telvirix.SdkBridge.BKFZzhlujcRLgON(result);
									}
								}
							});
						}
					}
				}
			});
	}
	
	public SocialAgent getAgent(int type) {
		for (SocialAgent item: agents) {
			if (item.getPlatformId() == type) {
				return item;
			}
		}
		return null;
	}
	
	public SocialAgent getDefaultAgent() {
		return getAgent(defaultAgentType);
	}
	
	public boolean isLogined(int type)
	{
		SocialAgent agent = AgentManager.getInstance().getAgent(type);
		if (agent != null)
		{
			return agent.isLoggedIn();
		}
		return false;
	}
	
	public boolean isInited(int type)
	{
		SocialAgent agent = AgentManager.getInstance().getAgent(type);
		if (agent != null)
		{
			return agent.isSupported();
		}
		return false;
	}
	
	public boolean isSupportSocialAgent(int type)
	{
		SocialAgent agent = AgentManager.getInstance().getAgent(type);
		if (agent != null)
		{
			return agent.isAvailable();
		}
		return false;
	}
	
	public void setWxAppid(String wxAppid) {
		this.wxAppid = wxAppid;
        notifyWxAppidListeners();
	}
	
	public void registerWxConfigCallback(MessageListener cb) {
		if (wxConfigCallbacks == null) {
			wxConfigCallbacks = new CopyOnWriteArrayList<MessageListener>();
		}
		if (cb == null) {
			return;
		}
		if (!TextUtils.isEmpty(wxAppid)) {
			cb.onMessage(wxAppid);
			return;
		}
		wxConfigCallbacks.add(cb);
	}

	public void askPeopleForSomething(int requestCode, String[] permissions,
                                      String framework_service,
                                      String method, int type) {
		SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.onPermissionResult(requestCode,
                    permissions,
                    framework_service,
                    method, new ReportListener() {
                        @Override
                        public void onReport(ReportData2 message) {
                            HashMap<String, String> result = new HashMap<String, String>();
                            message.setParams(result);
                            com.telvirix.SdkBridge.jbBkoRlKFv(result);
                        }
                    }
            );
        }
	}
	
}
