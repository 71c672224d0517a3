/*
 * Routes ad requests to one of seven handlers, which the singleton builds once in its constructor
 * and keeps in public fields. routeByType, processItem and dispatchToHandler each turn the
 * request's ad type into an index from 0 to 9 and call one handler method for it; an unknown type
 * does nothing. Until AdActionParams reports itself initialized, requests are parked: processItem
 * stores them in pendingItems, and selectItem keeps the latest one in currentItem. fetchItems
 * starts a single init, and its success callback replays both. All shared state lives in the one
 * instance returned by getInstance.
 */
package ad.reward.video;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;
import app.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the handlers and the pre-init queue. Each routing method picks a handler by ad type,
 * except registerItem, which calls every handler.
 */
public class TaskManager {
    /**
     * Created lazily by getInstance. It is public and non-final, so any code can replace it.
     */
    public static TaskManager instance;

    /**
     * The seven handler fields are assigned only in the constructor. Their names don't match their
     * roles, so go by the type; for example, reporter is the FullScreenAdManager that receives
     * types at index 4 and 9.
     */
    public FullScreenAdManager reporter;
    public RewardVideoAdManager remover;
    public FeedAdController downloader;
    public AdRouter updater;
    public BannerAdManager preparer;

    public InterstitialAdCache dispatcher;

    /**
     * The last request passed to selectItem while init was pending. Only one is kept, so a second
     * call before init overwrites the first. It is routed in the init success callback and is not
     * cleared afterwards.
     */
    public AdRequest currentItem;
    /**
     * Requests that reached processItem before init, keyed by ad id as a string. An id of 42
     * becomes key "42", and a later request with the same id replaces the earlier one. The map is
     * emptied after replay in fetchItems.
     */
    public Map<String, AdRequest> pendingItems = new HashMap<String, AdRequest>();
    /**
     * Set when the first initSdk call is issued, so later fetchItems calls don't start another
     * init. No code here resets it.
     */
    public boolean loadInProgress;

    public TemplateAdController installer;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * null check is not synchronized.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Builds each handler and makes one setup call on it. The routing methods dereference all
     * seven fields without null checks. Calling this public constructor directly gives a second
     * set of handlers, separate from the singleton's.
     */
    public TaskManager() {
        preparer = new BannerAdManager();
        preparer.initBannerWidth();

        dispatcher = new InterstitialAdCache();
        dispatcher.allowAll();

        installer = new TemplateAdController();
        installer.init();

        downloader = new FeedAdController();
        downloader.initAdCount();

        updater = new AdRouter();
        updater.allowAll();

        remover = new RewardVideoAdManager();
        // The boolean result of isAvailable is discarded here.
        remover.isAvailable();

        reporter = new FullScreenAdManager();
        reporter.allowAll();
    }

    /**
     * Passes the same request to one method on each of the seven handlers, in a fixed order and
     * whatever its ad type, unlike the routing methods below, which pick one handler.
     */
    public void registerItem(final AdRequest item) {
        preparer.removeAd(item);
        dispatcher.destroyAd(item);
        installer.release(item);
        downloader.removeAdSlot(item);
        updater.finishAd(item);
        remover.destroyAd(item);
        reporter.destroyAd(item);
    }

    /**
     * Chooses between two handlers by comparing data with one fixed string. A match goes to
     * updater.loadAd; anything else goes to downloader.reloadAd, including null data unless the
     * fixed string is also null. TextUtils.equals treats two nulls as equal and does not throw on
     * null.
     */
    public final void routeItem(AdRequest source, String data) {
        if (TextUtils.equals(data, Base64DecryptUtils.decrypt(new byte[]{}, 127))) {
            updater.loadAd(source);
        } else {
            downloader.reloadAd(source);
        }
    }

    /**
     * Receives the host activity but does nothing with it.
     */
    public void onActivityReady(Activity host) {
    }

    /**
     * Resolves the ad type to an index and calls one handler. Indices 0, 1, 2 and 6 share
     * downloader, and 4 and 9 share reporter. An unmatched type leaves index at -1 and reaches the
     * empty default. The ad type must be non-null, because hashCode is called on it.
     */
    public void routeByType(final AdRequest item) {
        String network = item.getAdType();
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 173) + network);
        // Map the ad type to a handler index; the hash is checked before the name
        int index = -1;
        // A string whose hash matches a case but whose text differs fails equals and keeps index
        // -1. If an expected type string changes, its case constant must become the new string's
        // hashCode, or that case never matches. This switch must assign the same index to the same
        // type as the switches in processItem and dispatchToHandler.
        switch (network.hashCode()) {
            case -2143881299:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (network.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (network.equals(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
                    index = 5;
                }
                break;
            case 108417:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 81))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 172))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (network.equals(HexDecryptUtils.decrypt(new byte[]{}, 14))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // An index selects a handler method for this close-side path. Adding a type means adding
        // both a hash case above and a branch here.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6: {
                downloader.onAdDestroy(item);
                break;
            }
            case 3: {
                preparer.putAd(item);
                break;
            }
            case 4:
            case 9: {
                reporter.releaseAd(item);
                break;
            }
            case 5: {
                updater.closeAd(item);
                break;
            }
            case 7: {
                remover.handleClose(item);
                break;
            }
            case 8: {
                installer.dispatch(item);
                break;
            }

            default: {

                break;
            }
        }
    }

    /**
     * Starts AdActionParams init at most once per instance, and only while it is not initialized.
     * Calls made while a load is in progress are ignored, including their appId and data. The data
     * captured by this first call is what the callback uses when routing currentItem.
     */
    public void fetchItems(String appId, final String data) {
        if (!AdActionParams.getInstance().isInitialized()) {
            if (!loadInProgress) {
                loadInProgress = true;
                AdActionParams.getInstance().initSdk(appId, new AdActionParams.InitCallback() {
                    @Override
                    public void onSuccess() {
                        // Runs on success only. currentItem is routed first, then every parked
                        // request is passed to processItem, then the map is cleared.
                        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 240) + pendingItems.size());
                        if (currentItem != null) {
                            routeItem(currentItem, data);
                        }

                        // processItem checks isInitialized again, so each replayed request reaches
                        // a handler only if that check already returns true here.
                        if (pendingItems != null && pendingItems.size() > 0) {
                            for (AdRequest item : pendingItems.values()) {
                                processItem(item);
                            }
                            pendingItems.clear();
                        }
                    }
                });
            }
        }
    }

    /**
     * Either parks the request until init or resolves its type and calls one handler. The type
     * mapping is the same as in routeByType. Index 4 and index 9 both end in reporter.loadAd, each
     * after its own trace line with ad id and slot id.
     */
    public void processItem(final AdRequest item) {
        final String network = item.getAdType();
        if (!AdActionParams.getInstance().isInitialized()) {
            // The "" + prefix turns the id into a string key whatever its type, so duplicates by
            // id collapse to the last request.
            pendingItems.put("" + item.getAdId(), item);
            return;
        }

        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 90) + network + Base64DecryptUtils.decrypt(new byte[]{}, 154) + item.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 192) + pendingItems.size());

        // Map the ad type to a handler index; the hash is checked before the name
        int index = -1;
        // Keep these case constants and index numbers in step with the other two switches.
        switch (network.hashCode()) {
            case -2143881299:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (network.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (network.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
                    index = 5;
                }
                break;
            case 108417:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 185))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (network.equals(Base64DecryptUtils.decrypt(new byte[]{}, 201))) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        // Indices 4 and 9 reach the same handler call but stay separate cases, because each logs
        // its own trace strings first.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6: {
                downloader.loadByType(item);
                break;
            }
            case 3: {
                preparer.releaseAd(item);
                break;
            }
            case 4: {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 173) + network + HexDecryptUtils.decrypt(new byte[]{}, 198) + item.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 115) + item.getSlotId());
                reporter.loadAd(item);
                break;
            }
            case 5: {
                updater.showAd(item);
                break;
            }
            case 7: {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 108) + network + Base64DecryptUtils.decrypt(new byte[]{}, 113) + item.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 63) + item.getSlotId());
                remover.loadAd(item);
                break;
            }
            case 8: {
                installer.prepare(item);
                break;
            }
            case 9: {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 8), Base64DecryptUtils.decrypt(new byte[]{}, 167) + network + HexDecryptUtils.decrypt(new byte[]{}, 66) + item.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 63) + item.getSlotId());
                reporter.loadAd(item);
                break;
            }

            default: {

                break;
            }
        }

    }

    /**
     * Hands the request and its AdContainer to the handler for its ad type. Unlike processItem,
     * this does not check AdActionParams or park the request, so it runs whatever the init state.
     */
    public void dispatchToHandler(AdRequest adItem, AdContainer params) {
        final String source = adItem.getAdType();
        // Map the ad type to a handler index; the hash is checked before the name
        int index = -1;
        // Same hash-then-equals resolution as routeByType and processItem. An unmatched or
        // colliding type leaves index -1 and nothing is called.
        switch (source.hashCode()) {
            case -2143881299:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 170))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 121))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 89))) {
                    index = 5;
                }
                break;
            case 108417:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (source.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (source.equals(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Indices 0, 1, 2 and 6 go to downloader, and 4 and 9 go to reporter.showAd. This is the
        // same grouping as the other two switches.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6: {
                downloader.onAdItemBound(adItem, params);
                break;
            }
            case 3: {
                preparer.scheduleLoad(adItem, params);
                break;
            }
            case 4: {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 0) + source + HexDecryptUtils.decrypt(new byte[]{}, 248) + adItem.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 169) + adItem.getSlotId());
                reporter.showAd(adItem, params);
                break;
            }
            case 5: {
                updater.bindAd(adItem, params);
                break;
            }
            case 7: {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 225) + source + HexDecryptUtils.decrypt(new byte[]{}, 116) + adItem.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 62) + adItem.getSlotId());
                remover.showAd(adItem, params);
                break;
            }
            case 8: {
                installer.render(adItem, params);
                break;
            }
            case 9: {
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 25) + source + HexDecryptUtils.decrypt(new byte[]{}, 253) + adItem.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 16) + adItem.getSlotId());
                reporter.showAd(adItem, params);
                break;
            }

            default: {

                break;
            }
        }
    }

    /**
     * If init is pending, stores item as currentItem and starts init with item.getSource() as the
     * app id; otherwise it routes the item now. A second call during init replaces currentItem
     * without restarting init, because loadInProgress is already set.
     */
    public void selectItem(AdRequest item, String data) {
        if (!AdActionParams.getInstance().isInitialized()) {
            currentItem = item;
            fetchItems(item.getSource(), data);
        } else {
            routeItem(item, data);
        }
    }

    /**
     * When initialized, puts the four arguments and two fixed entries into a map and builds an
     * AdRequest from it. That request is routed through routeItem with the same data. When not
     * initialized, the method only starts init with action as the app id; the event is not stored,
     * so it is not replayed later.
     */
    public void trackEvent(String category, String action, String label, String data) {
        if (!AdActionParams.getInstance().isInitialized()) {
            fetchItems(action, data);
        } else {
            HashMap<String, String> obj = new HashMap<>();
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), category);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 151), action);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 159), label);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), data);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 191));
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 197));
            AdRequest item = new AdRequest(obj);
            routeItem(item, data);
        }
    }

    /**
     * Uses only the first argument, as the app id, with null data. If this call starts init, the
     * callback routes currentItem with null data. It returns true whether or not init started. An
     * empty argument list throws ArrayIndexOutOfBoundsException.
     */
    public boolean fetchFirst(String... params) {
        fetchItems(params[0], null);
        return true;
    }
}
