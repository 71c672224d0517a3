/*
 * Keeps one registry-held manager that loads payment channel and plugin classes by name from
 * configuration, maps game pay codes to channel types, and routes orders through those channels.
 * At attach time loadChannelConfig reads priority entries and an assets XML to set the market and
 * default channel numbers, then loadPlugins builds BaseModule instances; init later builds
 * AdProvider instances and brings each up through initChannel. Orders enter through
 * handlePayOrder, which either hands them to the matching channel's showAd or marks them state 1
 * and passes them to dispatchOrder, which reports analytics and notifies channelCallback,
 * orderListener and the quota tracker. Activity lifecycle calls are forwarded to every channel
 * whose isClosed() returns true, and a set of Runnable fields let the host supply exit, more-games
 * and certification behaviour.
 */
package app.core.carrier;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevia.module.BaseModule;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.ex.zcdzz.mi.R;
import com.game.market.MarketBridge;
import com.qq.e.base.IInApp;
import com.reyun.tracking.utils.az;
import com.wm.rc.AdProvider;

import analytics.core.AnalyticsSdk;
import ads.util.display.DensityUtils;
import app.sdk.core.lib.plugin.SdkHolder;
import app.base.instance.InstanceRegistry;
import app.task.ThreadManager;
import app.util.Logger2;
import app.util.UiHandler;
import app.util.MainThread2;
import app.util.MmkvStore;
import app.util.AppContextHolder;
import app.util.KeywordFilter;
import app.util.SystemUtils;
import app.core.SdkBridge;
import app.text.TextManager;
import app.core.model.ChargeError;
import app.core.model.ChargeResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Fetched through getSharedInstance, so callers share one set of channels, plugins, callbacks and
 * flags held in the fields below.
 */
public class PaySdkManager extends InstanceRegistry {
    /**
     * Filled only by init, in the order of pluginClassNames; findChannel and isChannelEnabled
     * return the first entry with a matching getAdType().
     */
    public final List<AdProvider> payChannels;
    /**
     * Filled by loadPlugins from the names in channelClassNames; initChannel removes entries whose
     * isInitialized() is true, so the list shrinks over time.
     */
    public final List<BaseModule> plugins;
    /**
     * Orders that arrive while orderCallback is null wait here until setOrderCallback delivers
     * them in arrival order and clears the list.
     */
    public final List<ConfigBundle> getPendingOrders;
    /**
     * Both static lists are cleared and refilled by loadPriorityConfig, and each name is stored
     * once even if several entries repeat it.
     */
    public static final List<String> channelClassNames = new ArrayList<>();
    public static final List<String> pluginClassNames = new ArrayList<>();
    public Runnable exitGameRunnable = null;
    public Runnable openExitGameCallback = null;
    public Runnable getOrderListener = null;
    public Runnable certificationCallback = null;
    public Runnable getCertificationCallback = null;
    public Runnable exitCallback = null;
    /**
     * Zero means not yet chosen; getDefaultPayType fills it lazily from lastPayCode.
     */
    public int payType = 0;
    public int marketType;
    public OrderCallback orderCallback;
    /**
     * Once it reaches 2, setChargeState ignores every later value; isChargeEnabled is true for any
     * value above 0.
     */
    public int chargeState;

    /**
     * Starts at -1 so the first setPayCode call always counts as a change; getDefaultPayType only
     * resolves codes above 0.
     */
    public int lastPayCode;
    /**
     * Last non-empty config value seen by setPayCode; a download starts only when the value
     * differs from this one.
     */
    public String payConfig;
    /**
     * initialized, pluginsLoaded and configLoaded each guard a one-time setup step and are set
     * under synchronized(this) before the work runs.
     */
    public boolean initialized;
    public boolean pluginsLoaded;

    public ChannelCallback channelCallback;
    public QuotaManager requestTracker;
    public ProgressDialog progressDialog;
    /**
     * Channel type read from the assets config through priorityMap; 0 when the name is missing or
     * unknown.
     */
    public int defaultChannel;
    /**
     * Maps a channel name from the priority entries to its integer type, which defaults to 1 when
     * an entry gives no number.
     */
    public final HashMap<String, Integer> priorityMap;
    public int channelId;
    public Runnable vivoPrivilegeGame;
    public String logTag;
    public boolean configLoaded;
    public OrderListener orderListener;
    public Runnable getSharedInstance = null;

    public PaySdkManager() {
        this.payChannels = new ArrayList<AdProvider>();
        this.plugins = new ArrayList<BaseModule>();
        this.priorityMap = new HashMap<>();
        this.getPendingOrders = new ArrayList<>();
        this.payType = 0;
        this.defaultChannel = 0;
        this.marketType = 0;
        this.lastPayCode = -1;
        this.payConfig = "";
        this.initialized = false;
        this.configLoaded = false;
        this.pluginsLoaded = false;
        this.channelCallback = null;
        this.orderCallback = null;
        this.chargeState = 0;
        this.logTag = HexDecryptUtils.decrypt(new byte[]{}, 167);
        // Used by dispatchOrder for successful mode-1 orders: the order is shown again through the
        // channel of type 13, but only when that channel exists and its isClosed() returns true.
        this.orderListener = new OrderListener() {
            @Override
            public void onOrder(final ConfigBundle config) {
                AdProvider channel = findChannel(13);
                if (channel != null && channel.isClosed()) {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    channel.showAd(SdkBridge.getSdk().getTopActivity(), config);
                }
            }
        };
        // Created in the constructor so init and handlePayOrder can use it without first waiting
        // for config.
        this.requestTracker = new QuotaManager();

        this.progressDialog = null;
    }

    /**
     * Maps a game pay code to a channel type, returning a type only when isChannelEnabled confirms
     * it and 0 otherwise, except that codes 12 and 13 fall back to the default channel. Example:
     * code 4 gives 5 if channel 5 is enabled, else 0; codes 7, 9, negative values and values above
     * 14 give 0. Because isChannelEnabled goes through initChannel, a lookup may also report or
     * open a channel.
     */
    public int resolvePayType(final int n) {
        int payType = 0;
        // Codes 0 and 1 are treated alike, both taking the configured default channel when it is
        // enabled.
        if (n == 0 || 1 == n) {
            payType = this.getDefaultChannel();
        }
        else if (2 == n) {
            if (this.isChannelEnabled(1)) {
                payType = 1;
            }
        }
        else if (3 == n) {
            if (this.isChannelEnabled(3)) {
                payType = 3;
            }
        }
        else if (4 == n) {
            if (this.isChannelEnabled(5)) {
                payType = 5;
            }
        }
        else if (5 == n) {
            if (this.isChannelEnabled(6)) {
                payType = 6;
            }
        }
        else if (6 == n) {
            if (this.isChannelEnabled(7)) {
                payType = 7;
            }
        }
        else if (8 == n) {
            if (this.isChannelEnabled(2)) {
                payType = 2;
            }
        }
        else if (10 == n) {
            if (this.isChannelEnabled(10)) {
                payType = 10;
            }
        }
        else if (11 == n) {
            if (this.isChannelEnabled(11)) {
                payType = 11;
            }
        }
        else if (12 == n) {
            // marketType comes from loadChannelConfig, so this branch only picks a real channel
            // after the config has been read.
            if (this.isChannelEnabled(this.marketType)) {
                payType = this.marketType;
            }
            else {
                payType = this.getDefaultChannel();
            }
        }
        else if (13 == n) {
            if (this.isChannelEnabled(13)) {
                payType = 13;
            }
            else {
                payType = this.getDefaultChannel();
            }
        }
        else if (14 == n) {
            // code 14 maps to channel 10 without checking whether it is enabled
            payType = 10;
        }
        return payType;
    }

    /**
     * Linear scan returning the first provider whose getAdType() equals n, or null when none
     * matches.
     */
    public AdProvider findChannel(final int n) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.getAdType() == n) {
                return adProvider;
            }
        }
        return null;
    }

    // Reads the XML entries that list channel and plugin classes and their priorities.
    public final void loadPriorityConfig(final Context context) {
        // Clearing first keeps a repeated call from leaving names or priorities from an earlier
        // read; the lists are static, so this also resets them for every instance.
        PaySdkManager.channelClassNames.clear();
        PaySdkManager.pluginClassNames.clear();
        this.priorityMap.clear();
        try {
            // Each returned string is a separate XML document; a null or empty list returns here
            // with all three collections left empty.
            final List<String> loadEntries = KeywordFilter.loadEntries(context, TextManager.instance().decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 165)));
            if (loadEntries == null || loadEntries.size() == 0) {
                return;
            }
            Logger2.logDebug(this.logTag, Base64DecryptUtils.decrypt(new byte[]{}, 124) + loadEntries.size());
            final Iterator<String> iterator = loadEntries.iterator();
            while (iterator.hasNext()) {
                // The catch blocks sit outside the loop, so a parse failure in one entry skips
                // every entry after it while keeping those already read.
                final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(iterator.next().getBytes())).getDocumentElement();
                if (documentElement != null) {
                    final Element element = (Element)documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 60)).item(0);
                    // Names in this tag feed pluginClassNames, which init loads as AdProvider
                    // classes.
                    if (element != null && !PaySdkManager.pluginClassNames.contains(element.getTextContent())) {
                        PaySdkManager.pluginClassNames.add(element.getTextContent());
                    }
                    final Element element2 = (Element)documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 134)).item(0);
                    // Names in this tag feed channelClassNames, which loadPlugins loads as
                    // BaseModule classes.
                    if (element2 != null && !PaySdkManager.channelClassNames.contains(element2.getTextContent())) {
                        PaySdkManager.channelClassNames.add(element2.getTextContent());
                    }
                    final Element element3 = (Element)documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 245)).item(0);
                    String textContent;
                    if (element3 != null) {
                        textContent = element3.getTextContent();
                    }
                    else {
                        textContent = "";
                    }
                    // Priority defaults to 1 when its element is missing or empty; otherwise its
                    // text must be a decimal integer for parseInt.
                    int int1 = 1;
                    final Element element4 = (Element)documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 16)).item(0);
                    if (element4 != null) {
                        if (element4.getTextContent() != null && element4.getTextContent().length() > 0) {
                            int1 = Integer.parseInt(element4.getTextContent());
                        }
                        else {
                            int1 = 1;
                        }
                    }
                    // Entries without a name add no priority but still contribute their class
                    // names above. Example: an entry with name text "x" and no priority element
                    // stores x -> 1.
                    if (textContent.length() <= 0) {
                        continue;
                    }
                    this.priorityMap.put(textContent, int1);
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
        catch (ParserConfigurationException ex2) {
            ex2.printStackTrace();
            return;
        }
        catch (SAXException ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Returns the instance InstanceRegistry keeps for this class, cast to this type.
     */
    public static PaySdkManager getSharedInstance() {
        return (PaySdkManager)InstanceRegistry.getInstance(PaySdkManager.class);
    }

    /**
     * Run later by openCertification on the UI thread; while it is non-null, isCertificationed
     * returns false.
     */
    public void setOpenCertificationCallback(final Runnable certificationCallback) {
        this.certificationCallback = certificationCallback;
    }

    /**
     * Stored in getCertificationCallback, which the exit dialog's left button runs when
     * exitCallback is null.
     */
    public void setGameExitCallback(final Runnable getCertificationCallback) {
        this.getCertificationCallback = getCertificationCallback;
    }

    /** Keeps a paid or verified order (status 0) in the unshipped-order store; any other status drops it. */
    public void saveRecord(final ConfigBundle record) {
        ReportManager.getInstance().save(record);
    }

    public void setCCertificationListener(final CertificationListener certificationListener) {
    }

    public void activityOnActivityResult(final Activity activity, final int n, final int n2, final Intent intent) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.onActivityResult(activity, n, n2, intent);
            }
        }
    }

    /**
     * After the first init, an IInApp activity's launch intent is forwarded to open channels; init
     * itself does nothing after its first run.
     */
    public void activityOnCreate(final Activity activity) {
        if (this.initialized && activity.getIntent() != null && activity instanceof IInApp) {
            this.activityOnNewIntent(activity.getIntent());
        }
        this.init(activity);
    }

    public void activityOnDestroy(final Activity activity) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.onActivityResume(activity);
            }
        }
    }

    public void activityOnNewIntent(final Intent intent) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.onAdIntent(intent);
            }
        }
    }

    public void activityOnPause(final Activity activity) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.onActivityShow(activity);
            }
        }
        // Runs after every open channel has been told about the pause.
        ReportManager.getInstance().onAppResume();
    }

    public void activityOnResume(final Activity activity) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.onActivityCreate(activity);
            }
        }
        // Pending reports are retried after the channels have seen the resume.
        ReportManager.getInstance().retryPending();
    }

    public void activityOnStart(final Activity activity) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.onActivityPause(activity);
            }
        }
    }

    /**
     * Order matters: loadChannelConfig fills channelClassNames, which loadPlugins needs, and each
     * plugin is then initialised with both the application and base context.
     */
    public void applicationAttachBaseContext(final Application application, final Context context) {
        this.loadChannelConfig(application);
        this.loadPlugins();
        final Iterator<BaseModule> iterator = this.plugins.iterator();
        while (iterator.hasNext()) {
            iterator.next().init(application, context);
        }
    }

    /**
     * Reaches only plugins created during applicationAttachBaseContext; with none loaded the loop
     * does nothing.
     */
    public void applicationOnCreate(final Application application) {
        final Iterator<BaseModule> iterator = this.plugins.iterator();
        while (iterator.hasNext()) {
            iterator.next().onApplicationCreate(application);
        }
    }

    public Application getApplication() {
        return SdkBridge.getSdk().getApplication();
    }

    /**
     * Lazily turns lastPayCode into payType, then lets a non-zero market type override any payType
     * below 10. Example: marketType 3 with payType 1 returns 3, while payType 11 returns 11. If
     * resolution yields 0, it is tried again on the next call.
     */
    public int getDefaultPayType() {
        if (this.payType == 0) {
            final int lastPayCode = this.lastPayCode;
            if (lastPayCode > 0) {
                this.setPayType(this.resolvePayType(lastPayCode));
            }
        }
        if (this.getMarketType() != 0 && this.payType < 10) {
            return this.getMarketType();
        }
        return this.payType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Returns 0 rather than the configured value when that channel is not enabled, so callers
     * never get a channel that failed initChannel.
     */
    public final int getDefaultChannel() {
        if (this.isChannelEnabled(this.defaultChannel)) {
            return this.defaultChannel;
        }
        return 0;
    }

    /**
     * Writes the new id to MmkvStore when the stored value is 0 or different, and counts a retry
     * in ReportManager for channels 10 and 11.
     */
    public void setChannelId(final int channelId) {
        final int int1 = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 137), 0);
        if (int1 == 0 || int1 != channelId) {
            MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 114), channelId);
        }
        this.channelId = channelId;
        if (11 == channelId || 10 == channelId) {
            ReportManager.getInstance().incrementRetry();
        }
    }

    /**
     * Unknown or null names and an empty map all give 0, which callers treat as no channel.
     */
    public int getPriorityOf(final String s) {
        if (this.priorityMap != null && this.priorityMap.size() > 0 && this.priorityMap.get(s) != null) {
            return this.priorityMap.get(s);
        }
        return 0;
    }

    /**
     * True as soon as any provider reports one of the types 104, 106, 107 or 113; a null or empty
     * list gives false.
     */
    public final boolean hasSpecialChannel(final List<AdProvider> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            final int adType = list.get(i).getAdType();
            if (adType == 104 || adType == 106 || adType == 107 || adType == 113) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first provider with the type is checked, and its answer comes from initChannel,
     * which may open it as a side effect.
     */
    public boolean isChannelEnabled(final int n) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.getAdType() == n) {
                return this.initChannel(adProvider);
            }
        }
        return false;
    }

    /**
     * Queued orders are replayed straight to the new callback, so a callback must be non-null
     * whenever orders are waiting.
     */
    public void setOrderCallback(final OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
        if (this.getPendingOrders != null && this.getPendingOrders.size() > 0) {
            for (final ConfigBundle order : this.getPendingOrders) {
                this.orderCallback.onOrder(order);
            }
            this.getPendingOrders.clear();
        }
    }

    /**
     * Replays onChannel for every provider whose isClosed() is true, so a late registrant still
     * learns of channels opened earlier; null only clears the field.
     */
    public void setChannelCallback(final ChannelCallback channelCallback) {
        this.channelCallback = channelCallback;
        if (this.channelCallback != null) {
            for (final AdProvider adProvider : this.payChannels) {
                if (adProvider != null && adProvider.isClosed()) {
                    this.channelCallback.onChannel(adProvider);
                }
            }
        }
    }

    /**
     * Passes the same nine values unchanged to each channel whose isClosed() returns true.
     */
    public void dispatchPayParams(final String s, final String s2, final int n, final String s3, final String s4, final String s5, final int n2, final int n3, final String s6) {
        for (final AdProvider adProvider : this.payChannels) {
            if (adProvider.isClosed()) {
                adProvider.reportInfo(s, s2, n, s3, s4, s5, n2, n3, s6);
            }
        }
    }

    /**
     * When the field is 0 the stored value is read again, so a stored 0 leads to a store read on
     * every call.
     */
    public int getChannelId() {
        if (this.channelId == 0) {
            this.channelId = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 235), 0);
        }
        return this.channelId;
    }

    /**
     * Both arguments must be non-null. An order id already in the store is removed from it and
     * nothing else happens; otherwise only retryable errors are turned into a report and sent
     * through queueOrder.
     */
    public void handleOrderRequest(final ChargeError chargeError, final ChargeResult chargeResult) {
        if (chargeError != null && chargeResult != null) {
            if (ReportManager.getInstance().containsInStore(Base64DecryptUtils.decrypt(new byte[]{}, 237), chargeResult.getOrderId())) {
                ReportManager.getInstance().removeFromStore(HexDecryptUtils.decrypt(new byte[]{}, 112), chargeResult.getOrderId());
                return;
            }
            if (chargeError.isRetryable()) {
                final ConfigBundle buildReport = SdkHelper.buildReport(chargeResult);
                getSharedInstance().queueOrder(buildReport);
                Logger2.logDebug(this.logTag, HexDecryptUtils.decrypt(new byte[]{}, 255));
            }
        }
    }

    /**
     * The flag is set before loading, so classes that fail are never retried; names that are not
     * BaseModule subclasses or fail to load or construct are skipped without stopping the rest.
     */
    public void loadPlugins() {
        synchronized (this) {
            if (!this.pluginsLoaded) {
                this.pluginsLoaded = true;
                for (final String s : PaySdkManager.channelClassNames) {
                    final ClassLoader classLoader = this.getClass().getClassLoader();
                    try {
                        final Class<BaseModule> clazz = BaseModule.class;
                        final Class<?> loadClass = classLoader.loadClass(s);
                        if (!clazz.isAssignableFrom(loadClass)) {
                            continue;
                        }
                        this.plugins.add((BaseModule)loadClass.newInstance());
                    }
                    catch (Exception ex) {}
                }
            }
        }
    }

    /**
     * State 2 is final: once set, no later call changes chargeState.
     */
    public void setChargeState(final int chargeState) {
        if (this.chargeState != 2) {
            this.chargeState = chargeState;
        }
    }

    public Context getContext() {
        return SdkBridge.getSdk().getSafeContext();
    }

    /**
     * Delivery and analytics are split: the order reaches orderCallback, or the pending list, on
     * the UI thread right away, while processOrder reports it about 4000 ms later.
     */
    public void queueOrder(final ConfigBundle config) {
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 36));
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                PaySdkManager.this.processOrder(config);
            }
        }, 4000L);
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdkManager.this.orderCallback != null) {
                    PaySdkManager.this.orderCallback.onOrder(config);
                }
                else {
                    PaySdkManager.this.getPendingOrders.add(config);
                }
                // Every queued order is also sent to MarketBridge, whether it was delivered or
                // held back.
                MarketBridge.sendRecord(ConfigBundle.toMap(config));
            }
        });
    }

    // Downloads the file at the given address into the given directory; failures are ignored.
    public void downloadFile(final String pathname, final String s) {
        try {
            System.currentTimeMillis();
            final URLConnection openConnection = new URL(s).openConnection();
            openConnection.connect();
            openConnection.setConnectTimeout(15000);
            // The file name defaults to the text after the last separator in the address and is
            // replaced by the first regex group when the header value matches.
            String substring = s.substring(s.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 26)) + 1);
            final String headerField = openConnection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 55));
            String group = substring;
            if (headerField != null) {
                final Matcher matcher = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 44)).matcher(headerField);
                group = substring;
                if (matcher.find()) {
                    group = matcher.group(1);
                }
            }
            final InputStream inputStream = openConnection.getInputStream();
            // An input stream is enough to proceed even when the reported content length is 0 or
            // unknown.
            if (openConnection.getContentLength() > 0 || inputStream != null) {
                final File file = new File(pathname);
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String target = pathname + HexDecryptUtils.decrypt(new byte[]{}, 3) + group;
                // Refuses names that resolve outside the directory, such as one starting with
                // "../", by closing the stream and returning without writing.
                if (!isInsideDirectory(file, new File(target))) {
                    inputStream.close();
                    return;
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(target);
                final byte[] array = new byte[1024];
                while (true) {
                    final int read = inputStream.read(array);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(array, 0, read);
                }
                inputStream.close();
                return;
            }
            // Thrown only when there is no stream; the catch below swallows it along with every
            // other failure.
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        }
        catch (Exception ex) {
            return;
        }
    }

    /**
     * Compares canonical paths and adds a trailing separator to the base, so for base /data/files
     * the path /data/files/a passes but /data/files2/a does not.
     */
    private static boolean isInsideDirectory(final File directory, final File file) throws IOException {
        final String base = directory.getCanonicalPath();
        final String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * A changed code is stored at once but resolved on the UI thread, and payType changes only
     * when the resolved type differs from getDefaultPayType. Independently, a new non-empty config
     * value is downloaded into the app files directory on a worker thread; payConfig is updated
     * first, so a failed download is not retried for the same value.
     */
    public void setPayCode(final int n) {
        if (this.lastPayCode != n) {
            this.lastPayCode = n;
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final int resolvePayType = PaySdkManager.this.resolvePayType(n);
                    if (resolvePayType != PaySdkManager.this.getDefaultPayType()) {
                        PaySdkManager.this.setPayType(resolvePayType);
                    }
                }
            });
        }
        final String configValue = ConfigReader.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 85));
        if (configValue.length() > 0 && !this.payConfig.equals(configValue)) {
            this.payConfig = configValue;
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PaySdkManager.this.downloadFile(PaySdkManager.this.getApplication().getFilesDir().getAbsolutePath(), configValue);
                }
            });
        }
    }

    /**
     * Analytics run first through processOrder. State 1 notifies channelCallback and, when
     * charging is enabled with a non-zero flag and mode 1, orderListener; state 2 notifies only
     * channelCallback; other states notify neither. The quota tracker sees every order.
     */
    public void dispatchOrder(final ConfigBundle config) {
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 180));
        this.processOrder(config);
        if (config.getState() == 1) {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PaySdkManager.this.channelCallback != null) {
                        PaySdkManager.this.channelCallback.onOrder(config);
                    }
                    if (PaySdkManager.this.isChargeEnabled() && config.getFlag() != 0) {
                        if (config.getMode() == 1) {
                            PaySdkManager.this.orderListener.onOrder(config);
                        }
                    }
                }
            });
        }
        else if (config.getState() == 2) {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PaySdkManager.this.channelCallback != null) {
                        PaySdkManager.this.channelCallback.onOrder(config);
                    }
                }
            });
        }
        if (this.requestTracker != null) {
            this.requestTracker.handleResult(config);
        }
    }

    /**
     * Any positive chargeState counts as enabled, including the final state 2.
     */
    public boolean isChargeEnabled() {
        return this.chargeState > 0;
    }

    /**
     * Runs on the UI thread and checks in a fixed order: the quota tracker first, then the amount,
     * then the channel lookup. Example: an order with amount 0 that the tracker does not flag
     * completes with state 1 without touching any channel.
     */
    public void handlePayOrder(final ConfigBundle config) {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final int amount = config.getAmount();
                final int channel = config.getChannel();
                // The order's channel is recorded, and may be persisted, before any of the checks
                // below decide the outcome.
                PaySdkManager.this.setChannelId(channel);
                final String s = Base64DecryptUtils.decrypt(new byte[]{}, 87) + PaySdkManager.this.requestTracker + HexDecryptUtils.decrypt(new byte[]{}, 195) + amount;
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 175), s);
                // When the tracker reports this amount, the order is completed at once and no
                // channel is asked to pay.
                if (PaySdkManager.this.requestTracker != null && PaySdkManager.this.requestTracker.reportAndCheck(amount)) {
                    config.setState(1);
                    config.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                    PaySdkManager.this.dispatchOrder(config);
                    return;
                }
                if (amount <= 0) {
                    config.setState(1);
                    config.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 94));
                    PaySdkManager.this.dispatchOrder(config);
                    return;
                }
                final AdProvider adProvider = PaySdkManager.this.findChannel(channel);
                // A provider of type 0 is treated the same as no provider.
                if (adProvider != null && adProvider.getAdType() != 0) {
                    config.bindProvider(adProvider);
                    // A provider whose isClosed() is false is only asked isAdReady, with the
                    // answer unused, and the order completes with state 1; otherwise showAd
                    // handles it.
                    if (!adProvider.isClosed()) {
                        adProvider.isAdReady(SdkBridge.getSdk().getSafeContext());
                        config.setState(1);
                        config.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 215));
                        PaySdkManager.this.dispatchOrder(config);
                    }
                    else {
                        adProvider.showAd(SdkBridge.getSdk().getTopActivity(), config);
                    }
                }
                else {
                    config.setState(1);
                    config.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                    PaySdkManager.this.dispatchOrder(config);
                }
            }
        });
    }

    /**
     * The callback runs on the UI thread; when none is set, nothing happens.
     */
    public void openCertification(final CertificationListener certificationListener) {
        this.setCCertificationListener(certificationListener);
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdkManager.this.certificationCallback != null) {
                    PaySdkManager.this.certificationCallback.run();
                }
            }
        });
    }

    /**
     * True whenever no certification callback is set.
     */
    public boolean isCertificationed() {
        return this.certificationCallback == null;
    }

    public boolean openAppraise() {
        return this.openMarket(az.EOFmfrtR());
    }

    public boolean openMarket(final String s) {
        return az.JlPKo(SdkBridge.getSdk().getTopActivity(), s);
    }

    /**
     * Runs the more-games runnable on the UI thread, if one is set; isMoreGame reports whether one
     * exists.
     */
    public void openMoreGame() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdkManager.this.getOrderListener != null) {
                    PaySdkManager.this.getOrderListener.run();
                }
            }
        });
    }

    public boolean isExitGame() {
        return az.HySYDIJCZeeqMfuqI().contains(HexDecryptUtils.decrypt(new byte[]{}, 196)) || this.openExitGameCallback != null || this.exitGameRunnable != null || this.openExitGameCallback != null;
    }

    public boolean isMoreGame() {
        return this.getOrderListener != null;
    }

    /**
     * Precedence is openExitGameCallback, then exitGameRunnable, and the built-in dialog only when
     * neither is set.
     */
    public void openExitGame() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdkManager.this.openExitGameCallback != null) {
                    PaySdkManager.this.openExitGameCallback.run();
                }
                else if (PaySdkManager.this.exitGameRunnable != null) {
                    PaySdkManager.this.exitGameRunnable.run();
                }
                else {
                    PaySdkManager.this.showExitDialog();
                }
            }
        });
    }

    public void setPayType(final int payType) {
        this.payType = payType;
    }

    /**
     * Builds a non-cancelable, title-less dialog whose left button runs exitCallback, or failing
     * that getCertificationCallback, and whose right button dismisses it. Because it cannot be
     * cancelled, the right button is the only shown way to close it from the dialog.
     */
    public void showExitDialog() {
        final LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(SdkBridge.getSdk().getSafeContext()).inflate(R.layout.h1u, null);
        final ImageView imageView = (ImageView)linearLayout.findViewById(R.id.p1r);
        final TextView textView = (TextView)linearLayout.findViewById(R.id.tv_tittle);
        final TextView textView2 = (TextView)linearLayout.findViewById(R.id.tv_desc);
        final TextView textView3 = (TextView)linearLayout.findViewById(R.id.tv_left_btn);
        final TextView textView4 = (TextView)linearLayout.findViewById(R.id.tv_right_btn);
        final Dialog dialog = new Dialog(SdkBridge.getSdk().getSafeContext());
        dialog.requestWindowFeature(1);
        dialog.setCancelable(false);
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // 4098 combines View.SYSTEM_UI_FLAG_HIDE_NAVIGATION (2) and
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096), hiding the navigation bar while the dialog
        // shows.
        attributes.systemUiVisibility = 4098;
        dialog.getWindow().setAttributes(attributes);
        // Width is 300dp unless that exceeds the screen, then 90% of the screen width. Example: at
        // density 3 the dialog wants 900px, so on a 720px-wide screen it becomes 648px.
        int dipToPx = DensityUtils.dipToPx(SdkBridge.getSdk().getSafeContext(), 300.0f);
        if (dialog.getWindow() != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final int widthPixels = displayMetrics.widthPixels;
            if (dipToPx > widthPixels) {
                dipToPx = widthPixels * 9 / 10;
            }
        }
        // -2 is WRAP_CONTENT for the height and gravity 17 is Gravity.CENTER.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dipToPx, -2);
        layoutParams.gravity = 17;
        dialog.setContentView(linearLayout, layoutParams);
        imageView.setImageDrawable(this.getApplication().getPackageManager().getApplicationIcon(this.getApplication().getApplicationInfo()));
        textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        textView2.setText(HexDecryptUtils.decrypt(new byte[]{}, 131));
        textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 14));
        textView4.setText(HexDecryptUtils.decrypt(new byte[]{}, 138));
        // For a Chinese system language all four labels are replaced after the defaults are set.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            textView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            textView2.setText(HexDecryptUtils.decrypt(new byte[]{}, 103));
            textView3.setText(HexDecryptUtils.decrypt(new byte[]{}, 65));
            textView4.setText(HexDecryptUtils.decrypt(new byte[]{}, 209));
        }
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The dialog stays open after this button runs its callback; only the right button
                // dismisses it.
                if (PaySdkManager.this.exitCallback != null) {
                    PaySdkManager.this.exitCallback.run();
                }
                else if (PaySdkManager.this.getCertificationCallback != null) {
                    PaySdkManager.this.getCertificationCallback.run();
                }
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
        if (az.HySYDIJCZeeqMfuqI().contains(Base64DecryptUtils.decrypt(new byte[]{}, 177))) {
            final TextView textView5 = (TextView)linearLayout.findViewById(R.id.tv_logout);
            textView5.setVisibility(0);
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    SdkBridge.getSdk().reportPageView();
                }
            });
        }
        dialog.show();
    }

    /**
     * Drops the first three characters of a meta-data value longer than three; shorter, empty or
     * null values come back unchanged. Example: "abc123" gives "123", while "abc" stays "abc".
     */
    public String getTrimmedValue(final String s) {
        final String metaData = SystemUtils.getMetaData(SdkBridge.getSdk().getSafeContext(), s);
        if (!TextUtils.isEmpty(metaData) && metaData.length() > 3) {
            return metaData.substring(3);
        }
        return metaData;
    }

    public void setOpenExitGameCallback(final Runnable openExitGameCallback) {
        this.openExitGameCallback = openExitGameCallback;
    }

    public void setExitCallback(final Runnable exitCallback) {
        this.exitCallback = exitCallback;
    }

    /**
     * The field is cleared on the UI thread even when no dialog was showing, so the next
     * showProgressDialog starts fresh.
     */
    public void dismissProgressDialog() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PaySdkManager.this.progressDialog != null) {
                    PaySdkManager.this.progressDialog.dismiss();
                }
                PaySdkManager.this.progressDialog = null;
            }
        });
    }

    /**
     * Only orders with flag 0 are reported to analytics, with the integer amount divided by 100,
     * so 600 becomes 6.0 for both values passed. Any Throwable is caught so analytics failures
     * never stop the dispatch that follows.
     */
    public void processOrder(final ConfigBundle config) {
        final String string = Base64DecryptUtils.decrypt(new byte[]{}, 209) + config.getFlag();
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 10), string);
        if (config.getFlag() == 0) {
            try {
                AnalyticsSdk.getInstance().pay(config.getAmount() / 100.0f, config.getProductName(), config.getQuantity(), config.getAmount() / 100.0f, config.getChannel());
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Stores the argument in vivoPrivilegeGame, then runs the separate getSharedInstance field
     * when it is set, not the argument.
     */
    public void setvivoPrivilegeGame(final Runnable getSharedInstance) {
        this.vivoPrivilegeGame = getSharedInstance;
        if (this.getSharedInstance != null) {
            this.getSharedInstance.run();
        }
    }

    /**
     * Does nothing without a top activity; otherwise it chooses one of two title and message pairs
     * and keeps the dialog for dismissProgressDialog.
     */
    public void showProgressDialog() {
        UiHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SdkBridge.getSdk().getTopActivity() != null) {
                    if (!az.ijMsPdob().equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                        PaySdkManager.this.progressDialog = ProgressDialog.show(SdkBridge.getSdk().getTopActivity(), Base64DecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 227));
                    }
                    else {
                        PaySdkManager.this.progressDialog = ProgressDialog.show(SdkBridge.getSdk().getTopActivity(), HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 98));
                    }
                }
            }
        });
    }

    public void notifyChannelCallback(final AdProvider adProvider) {
        if (this.channelCallback != null) {
            this.channelCallback.onChannel(adProvider);
        }
    }

    // Reports an already open channel, or tries to open it unless a pending plugin owns its type.
    public final boolean initChannel(final AdProvider adProvider) {
        if (adProvider.isClosed()) {
            // The session key is sent only for providers whose isEnded() is true; others are
            // reported with an empty string.
            if (adProvider.isEnded()) {
                MarketBridge.sendAdType(adProvider.getAdType(), adProvider.getSessionKey());
            }
            else {
                MarketBridge.sendAdType(adProvider.getAdType(), "");
            }
            return true;
        }
        // While scanning, plugins that report isInitialized() are removed so later calls skip
        // them; a pending plugin whose getVersion() equals the provider's type makes this return
        // false without touching the provider.
        final Iterator<BaseModule> iterator = this.plugins.iterator();
        while (iterator.hasNext()) {
            final BaseModule baseModule = iterator.next();
            if (baseModule.isInitialized()) {
                iterator.remove();
            }
            else {
                if (baseModule.getVersion() == adProvider.getAdType()) {
                    return false;
                }
                continue;
            }
        }
        // Reached only when no pending plugin claims the type; the provider's own readiness check
        // decides the result.
        return adProvider.isAdReady(SdkBridge.getSdk().getSafeContext());
    }

    /**
     * The flag is set first so the config is read once even if it fails; priorities are loaded
     * before the assets file so getPriorityOf can turn names into channel types.
     */
    public void loadChannelConfig(final Context context) {
        synchronized (this) {
            if (!this.configLoaded) {
                this.configLoaded = true;
                this.loadPriorityConfig(context);
                try {
                    final InputStream open = context.getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 150));
                    final Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(open).getDocumentElement();
                    if (documentElement != null) {
                        final Element element = (Element)documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 208)).item(0);
                        if (element != null) {
                            // The market type is set whenever its element exists, even if the
                            // channel lookup below returns early.
                            this.marketType = this.getPriorityOf(element.getTextContent());
                        }
                        final Element element2 = (Element)documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 211)).item(0);
                        if (element2 != null) {
                            // Only the first matching child is used; if it is missing the method
                            // returns and defaultChannel stays 0.
                            final Element element3 = (Element)element2.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 151)).item(0);
                            if (element3 == null) {
                                return;
                            }
                            this.defaultChannel = this.getPriorityOf(element3.getAttribute(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
                        }
                        else {
                            // Used only when the first container tag is absent; any missing
                            // element here also leaves defaultChannel at 0.
                            final Element element4 = (Element)documentElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 42)).item(0);
                            if (element4 == null) {
                                return;
                            }
                            final Element element5 = (Element)element4.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 154)).item(0);
                            if (element5 == null) {
                                return;
                            }
                            this.defaultChannel = this.getPriorityOf(element5.getAttribute(HexDecryptUtils.decrypt(new byte[]{}, 28)));
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Runs once: restores the quota tracker's saved state under a fixed key, builds AdProvider
     * instances from pluginClassNames, and initialises every channel whose platform is not 1.
     * Platform-1 channels are skipped here; the counter only records whether one was seen.
     */
    public void init(final Context context) {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                this.requestTracker.loadPrefs(Base64DecryptUtils.decrypt(new byte[]{103, 117, 117, 77, 55, 89, 68, 108, 117, 115, 113, 114, 48, 111, 51, 47, 109, 118, 109, 87, 53, 73, 65, 61, 10}, 244));
                for (final String s : PaySdkManager.pluginClassNames) {
                    final ClassLoader classLoader = this.getClass().getClassLoader();
                    try {
                        final Class<AdProvider> clazz = AdProvider.class;
                        final Class<?> loadClass = classLoader.loadClass(s);
                        // Names that are not AdProvider subclasses, or that fail to load or
                        // construct, are skipped so the remaining channels still load.
                        if (!clazz.isAssignableFrom(loadClass)) {
                            continue;
                        }
                        this.payChannels.add((AdProvider)loadClass.newInstance());
                    }
                    catch (Exception ex) {}
                }
                int n = 0;
                for (final AdProvider adProvider : this.payChannels) {
                    if (adProvider.getAdPlatform() != 1) {
                        this.initChannel(adProvider);
                    }
                    else {
                        if (n != 0) {
                            continue;
                        }
                        n = 1;
                    }
                }
                // ReportManager and the context holder are set up after all channels exist, before
                // the init callback hears the result.
                ReportManager.getInstance().init(context);
                AppContextHolder.init(this.getContext());
                if (SdkHolder.initCallback != null) {
                    // The callback receives true when any loaded channel has one of the types
                    // checked by hasSpecialChannel.
                    final boolean hasSpecialChannel = this.hasSpecialChannel(this.payChannels);
                    SdkHolder.initCallback.onResult(hasSpecialChannel);
                }
            }
        }
    }

    /**
     * Declares no methods; openCertification accepts one and passes it to
     * setCCertificationListener.
     */
    public interface CertificationListener {
    }

    public interface OrderCallback {
        void onOrder(final ConfigBundle p0);
    }

    /**
     * One callback receives both kinds of event: each open channel, and each order that
     * dispatchOrder finishes with state 1 or 2.
     */
    public interface ChannelCallback
    {
        void onChannel(final AdProvider p0);

        void onOrder(final ConfigBundle p0);
    }

    public interface OrderListener
    {
        void onOrder(final ConfigBundle p0);
    }

    public interface PayResultCallback
    {
        void onFail();

        void onOrder(final ConfigBundle p0);
    }
}
