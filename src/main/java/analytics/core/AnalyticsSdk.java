/*
 * Central analytics hub: a registry-held singleton that reads plugin class names and monitor event
 * names from XML configuration, creates plugins by reflection, and passes lifecycle, event and
 * payment calls to each enabled plugin. applicationOnCreate stores the Application and parses the
 * configuration, filling the two static name lists and handing the monitor names to EventRecorder.
 * init must run after that, because loadPlugins reads pluginClassNames and each plugin's isEnabled
 * check receives the stored application. Activity callbacks reach the plugins first and then drive
 * ActivityTracker. A map event goes to the plugins, then to ActivityTracker through
 * keyBehaviorEvent, then to EventRecorder.
 */
package analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.boot.Bootstrap;

import app.util.Logger2;
import app.util.KeywordFilter;
import app.util.MmkvStore;
import app.base.instance.InstanceRegistry;
import app.text.TextManager;
import app.config.remote.SplashConfig;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * @describe 统计sdk核心代码
 */
public class AnalyticsSdk extends InstanceRegistry {

    /**
     * Fallback value that getActiveFlag returns when reading the configured or stored value
     * throws; only setActiveFlag changes it.
     */
    private int activeFlag = 0;
    /**
     * Enabled plugins, filled by init through loadPlugins; every dispatch method iterates this
     * list, so before init those calls reach no plugin.
     */
    private final List<SdkPlugin> plugins = new ArrayList<>();
    /**
     * Makes init run its startup steps only once per instance.
     */
    private boolean initialized = false;
    /**
     * Stays null until one of the application callbacks runs; parseMonitorConfig does nothing
     * while it is null, and plugins' isEnabled receives this value.
     */
    private Application application = null;
    /**
     * 插件类名
     */
    private static final List<String> pluginClassNames = new ArrayList<>();
    /**
     * 监控类名
     */
    private static final List<String> monitorEventNames = new ArrayList<>();

    /**
     *  加载插件
     */
    private void loadPlugins() {
        // Names are tried in configuration order, and a name that fails is skipped without
        // stopping the rest.
        for (final String clsName : pluginClassNames) {
            loadPlugin(clsName);
        }
    }

    /**
     * Returns true for an instantiated SdkPlugin even when it is disabled and not kept, and true
     * for an AppFilter. Returns false for null, for a class of neither type, or when loading or
     * instantiation throws, for example with no public no-argument constructor. loadPlugins
     * ignores the result.
     */
    private boolean loadPlugin(String clsName) {
        if (clsName == null) {
            return false;
        }
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},253), clsName);
        try {
            Class<SdkPlugin> pluginClass = SdkPlugin.class;
            Class<?> pluginImplClass = Class.forName(clsName);
            // SdkPlugin is checked first, so a class that is also an AppFilter is treated only as
            // a plugin.
            if (pluginClass.isAssignableFrom(pluginImplClass)) {
                SdkPlugin plugin;
                //生成实例
                plugin = (SdkPlugin) pluginImplClass.newInstance();
                //是否可用
                if (plugin.isEnabled(application)) {
                    // Only enabled plugins are kept. Each name reaches here once per load because
                    // parseMonitorConfig removes duplicate names.
                    plugins.add(plugin);
                }
                return true;
            }else if(AppFilter.class.isAssignableFrom(pluginImplClass)){
                AppFilter filter = (AppFilter) pluginImplClass.newInstance();
                // The filter instance is not kept; it is used only for this call.
                filter.shouldInit(application);
                return true;
            }
        } catch (Exception e) {
            // Any reflective failure is printed and ends in the false return below.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取监控配置文件
     */
    private void parseMonitorConfig() {
        // 清空旧数据
        pluginClassNames.clear();
        // Both static lists are cleared before the application check, so a call with no
        // application leaves them empty rather than stale.
        monitorEventNames.clear();

        if (application == null) {
            return;
        }
        String xml=null;
        try {
            // If the configuration text cannot be obtained, parsing stops and both lists stay
            // empty.
            xml = TextManager.instance().decodeText(HexDecryptUtils.decrypt(new byte[]{},204));
        }catch(Throwable t){
            t.printStackTrace();
            return;
        }
        String tag = Base64DecryptUtils.decrypt(new byte[]{},30);
        List<String> configTexts;
        try {
            Logger2.logTrace(tag,Base64DecryptUtils.decrypt(new byte[]{},223) + xml);
            // The loaded entries are separate XML documents, each parsed on its own in the loop
            // below.
            configTexts = KeywordFilter.loadEntries(application,xml);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        Document doc;
        tag = Base64DecryptUtils.decrypt(new byte[]{},149);
        try {
            Logger2.logDebug(tag, HexDecryptUtils.decrypt(new byte[]{},225) + configTexts.size());
            // Each entry adds at most one plugin name and one monitor name, taken from the first
            // matching element in that entry.
            for(int i=0;i<configTexts.size();i++) {
                String s = configTexts.get(i);
                // 解析数据
                DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
                // 禁止DOCTYPE，防止外部实体；不支持该特性的解析器保持原样
                try {
                    // Parsers that do not support this feature throw ParserConfigurationException;
                    // it is ignored, so parsing goes on with default settings.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                }
                // getBytes uses the platform default charset, so the text is parsed as bytes in
                // that encoding.
                doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes()));
                // 得到xml根元素
                Element root = doc.getDocumentElement();
                if (root != null) {
                    Element pluginElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{},227)).item(0);
                    if (pluginElement != null) {
                        // Duplicate check: if two entries name the same class, it is listed once
                        // and therefore loaded once.
                        if(!pluginClassNames.contains(pluginElement.getTextContent())) {
                            pluginClassNames.add(pluginElement.getTextContent());
                        }
                    }
                    Element monitorElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{},118)).item(0);
                    if (monitorElement != null) {
                        if(!monitorEventNames.contains(monitorElement.getTextContent())) {
                            monitorEventNames.add(monitorElement.getTextContent());
                        }
                    }
                }
            }
        } catch(Throwable e){
            // The try wraps the whole loop, so a parse error in one entry skips all later entries;
            // names already collected are kept.
            e.printStackTrace();
        }

    }

    /**
     * 获取单例
     */
    public static AnalyticsSdk
    getInstance() {
        // The instance is held by InstanceRegistry under this class, and the cast relies on the
        // registry returning an AnalyticsSdk for that key.
        return (AnalyticsSdk) InstanceRegistry.getInstance(AnalyticsSdk.class);
    }

    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (SdkPlugin plugin : plugins) {
            plugin.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity act) {
        for (SdkPlugin plugin : plugins) {
            plugin.onActivityCreate(act);
        }
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},182), HexDecryptUtils.decrypt(new byte[]{},236));
        // The tracker's pauseAll runs after every plugin has handled the creation.
        ActivityTracker.getSharedInstance().pauseAll();
    }

    public void activityOnDestroy(Activity act) {
        for (SdkPlugin plugin : plugins) {
            plugin.onActivityDestroy(act);
        }
        // After the plugins handle destruction, the tracker gets onMainActivityResume with the
        // destroyed activity.
        ActivityTracker.getSharedInstance().onMainActivityResume(act);
    }

    public void activityOnPause(Activity act) {
        for (SdkPlugin plugin : plugins) {
            plugin.onActivityPause(act);
        }
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},32),
                Base64DecryptUtils.decrypt(new byte[]{},60));
        // The tracker is flushed after the plugins handle the pause.
        ActivityTracker.getSharedInstance().flushAll();
    }

    public void activityOnResume(Activity act) {
        for (SdkPlugin plugin : plugins) {
            plugin.onActivityResume(act);
        }
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},209), Base64DecryptUtils.decrypt(new byte[]{},48));
        // The tracker resumes after the plugins handle the resume.
        ActivityTracker.getSharedInstance().resumeAll();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Stores the application early so getApplication returns it even before
        // applicationOnCreate.
        this.application = application;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},207), HexDecryptUtils.decrypt(new byte[]{},215));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;

        // Parsing must come first, because registration reads the monitor list that parsing fills.
        parseMonitorConfig();
        // A new list is passed, so later clears of the static list do not change what
        // EventRecorder received.
        registerMonitorEvent(new ArrayList<>(monitorEventNames));

        String tag = Base64DecryptUtils.decrypt(new byte[]{},4);
        String text = Base64DecryptUtils.decrypt(new byte[]{},174) +
                monitorEventNames.size() + HexDecryptUtils.decrypt(new byte[]{},119) +
                pluginClassNames.size();
        Logger2.logTrace(tag,text);
    }
    
    /**
     * The string-parameter form reaches only the plugins' onEvent; the tracker and EventRecorder
     * are not called.
     */
    public void event(String eventId, String parameters) {
        for (SdkPlugin plugin : plugins) {
            plugin.onEvent(this.getApplication(), eventId, parameters);
        }
    }

    /**
     * 事件上报
     * @param eventId
     * @param parameters
     */
    public void event(String eventId, HashMap<String, String> parameters) {
        // A null map is replaced with an empty one, so the logging, copying and forwarding below
        // never see null.
        if (parameters == null) parameters = new HashMap<>();

        String str = HexDecryptUtils.decrypt(new byte[]{},98) + eventId
                + Base64DecryptUtils.decrypt(new byte[]{},62) + parameters.toString();
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},101), str);

        HashMap<String, String> data = new HashMap<>();

        try {
            if (parameters.size() > 0) {
                data.putAll(parameters);
            }
            for (SdkPlugin plugin : plugins) {
                // Each plugin gets its own copy, so changes one plugin makes do not reach other
                // plugins, the tracker or the recorder.
                plugin.onKeyEvent(this.getApplication(), eventId, new HashMap<>(data));
            }

        } catch (Throwable t) {
            // A throwing plugin stops delivery to the plugins after it, but the tracker and
            // recorder below still get the event.
            t.printStackTrace();
        }

        keyBehaviorEvent(eventId, data);
        EventRecorder.getInstance().recordEvent(eventId,data);
    }

    public int getActiveFlag() {
        // This local hides the field, which is read only in the catch branch.
        int activeFlag = 0;
        try{

            String str = SplashConfig.getInstance()
                    .getConfigValue(Base64DecryptUtils.decrypt(new byte[]{},235));
            if(!TextUtils.isEmpty(str)){
                // A configured value takes priority and is saved through saveLaunchCount; for
                // example "3" returns 3. A non-numeric value throws here and the field fallback is
                // returned.
                activeFlag = Integer.parseInt(str);
                ActivityTracker.getSharedInstance().saveLaunchCount(activeFlag);
            }else {
                // With no configured value, the stored int is returned, defaulting to 0.
                activeFlag = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{},239),0);
            }

        }catch(Throwable t){
            t.printStackTrace();
            String str = HexDecryptUtils.decrypt(new byte[]{},35) + t;
            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{},245), str);
            // Any failure above returns the value last given to setActiveFlag, which is 0 by
            // default.
            activeFlag = this.activeFlag;
        }
        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 初始化，只执行一次
     */
    public void init() {
        String tag = Base64DecryptUtils.decrypt(new byte[]{},121);
        String text = Base64DecryptUtils.decrypt(new byte[]{},53);
        Logger2.logTrace(tag,text);
        // The trace above is logged on every call, but only the first call goes past this check.
        if (initialized) return;
        initialized = true;
        // Bootstrap starts before plugins load, and ActivityTracker initialises after them.
        Bootstrap.start();
        loadPlugins();
        ActivityTracker.getSharedInstance().init();
    }

    public boolean isQueryEventTrigger(String event){
        return EventRecorder.getInstance().getBoolean(event);
    }

    /**
     * 关键行为事件
     * @param eventId
     * @param parameters
     */
    public void keyBehaviorEvent(String eventId, HashMap<String, String> parameters) {
        if (parameters == null) parameters = new HashMap<>();

        String str = Base64DecryptUtils.decrypt(new byte[]{},108) + eventId + HexDecryptUtils.decrypt(new byte[]{},62) + parameters;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{},191), str);
        // Also called by event(String, HashMap) with that method's copied map.
        ActivityTracker.getSharedInstance().event(eventId, parameters);
    }

    /**
     * 支付事件，分发给各插件
     * @param orderAmount
     * @param ordersId
     * @param num
     * @param price
     * @param iapFlag
     */
    public void pay(double orderAmount, String ordersId, int num, double price,
                    int iapFlag) {
        // Full order details go to onPay on each plugin in load order; no logging or recording
        // happens here.
        for (SdkPlugin plugin : plugins) {
            plugin.onPay(orderAmount, ordersId, num, price, iapFlag);
        }
    }

    /**
     * The short form goes to onPayBasic.
     */
    public void pay(double price, double diamonds, int iapFlag) {
        for (SdkPlugin plugin : plugins) {
            plugin.onPayBasic(price, diamonds, iapFlag);
        }
    }

    public int queryAdTypeDisPlayCount(String adName){
        // Reads a different stored counter from queryAdTypeDisPlayIgnoreAdOutsideCount, so the two
        // counts for one ad name can differ.
        return EventRecorder.getInstance().getIntAlt(adName);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adName){
        return EventRecorder.getInstance().getInt(adName);
    }

    public long queryEventTriggerNewTime(String event){
        return EventRecorder.getInstance().getLong(event);
    }

    /**
     * Replaces the reporter's event names with the given list.
     */
    public void registerMonitorEvent(ArrayList<String> events){
        EventRecorder.getInstance().registerMonitor(events);
    }

    public void setActiveFlag(int flag) {
        // Updates the in-memory fallback and saves it through the tracker in one step.
        activeFlag = flag;
        ActivityTracker.getSharedInstance().saveLaunchCount(activeFlag);
    }

    /**
     * 设置指定事件回调
     * @param eventCallback
     */
    public void setAppointEventListener(EventRecorder.EventCallback eventCallback) {
        // Passes the callback straight to EventReporter.setListener.
        EventRecorder.getInstance().addListener(eventCallback);
    }

}
