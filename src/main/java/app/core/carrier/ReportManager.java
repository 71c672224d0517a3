package app.core.carrier;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.instance.InstanceRegistry;
import app.core.model.ChargeError;
import app.core.model.ChargeResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store of paid orders that the game has not taken yet (unshipped), kept in preferences,
 * and of named order-id sets. After a payment through an outside pay app (channels 10 and 11)
 * the unshipped orders are handed to the game again when the app comes back.
 */
public class ReportManager extends InstanceRegistry {
    public SharedPreferences prefs;
    public int pendingRetries = 0;
    public boolean wentToBackground = false;

    public static ReportManager getInstance() {
        return (ReportManager) InstanceRegistry.getInstance(ReportManager.class);
    }

    public void init(Context context) {
        // The first preferences are kept. Before init, every read sees no orders and every write
        // is dropped.
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
        }
    }

    private JSONObject readOrders() {
        try {
            // Unparseable stored text reads as no orders, and the next write replaces it.
            return new JSONObject(prefs == null ? "{}" : prefs.getString("unshipped", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void writeOrders(JSONObject orders) {
        if (prefs != null) {
            prefs.edit().putString("unshipped", orders.toString()).apply();
        }
    }

    /** Keeps a verified order (status 0) as unshipped; other statuses drop it. */
    public synchronized void save(ConfigBundle record) {
        // Read-modify-write of the whole JSON text. It is synchronized so that concurrent saves
        // don't lose each other's orders.
        JSONObject orders = readOrders();
        String orderId = record.getOrderId();
        if (record.getStatus() != 0) {
            orders.remove(orderId);
        } else if (!orders.has(orderId)) {
            try {
                JSONObject order = new JSONObject();
                order.put("orderId", orderId);
                order.put("productName", record.getProductName());
                order.put("amount", record.getAmount());
                order.put("status", record.getStatus());
                // Count and channel are stored as text, and ChargeResult reads them back as
                // strings.
                order.put("count", String.valueOf(record.getQuantity()));
                order.put("extra", record.getExtraInfo());
                order.put("payTime", System.currentTimeMillis());
                order.put("channel", String.valueOf(record.getChannel()));
                order.put("remark", record.getMessage());
                orders.put(orderId, order);
            } catch (JSONException e) {
                // Nothing is written when the record cannot be built.
                return;
            }
        }
        writeOrders(orders);
    }

    /** The stored record of an order, or null when the order is unknown. */
    public synchronized ConfigBundle legacyRequest(String orderId) {
        JSONObject order = readOrders().optJSONObject(orderId);
        if (order == null) {
            return null;
        }
        return SdkHelper.buildReport(new ChargeResult(order));
    }

    /** Takes an unshipped order out of the store (the game ships it); null when there is none. */
    public synchronized ChargeError checkStatus(String orderId) {
        JSONObject orders = readOrders();
        JSONObject order = orders.optJSONObject(orderId);
        if (order == null) {
            return null;
        }
        // Removed before returning, so a second call for the same id returns null.
        orders.remove(orderId);
        writeOrders(orders);
        return new ChargeError(new ChargeResult(order), "");
    }

    public synchronized List<ChargeResult> fetchItems() {
        List<ChargeResult> items = new ArrayList<ChargeResult>();
        JSONObject orders = readOrders();
        Iterator<String> keys = orders.keys();
        while (keys.hasNext()) {
            JSONObject order = orders.optJSONObject(keys.next());
            if (order != null) {
                items.add(new ChargeResult(order));
            }
        }
        return items;
    }

    public synchronized boolean containsInStore(String store, String orderId) {
        return prefs != null && prefs.getStringSet("set" + store, new HashSet<String>()).contains(orderId);
    }

    public synchronized void removeFromStore(String store, String orderId) {
        if (prefs != null) {
            // The set from getStringSet must not be changed in place, so a copy is edited and
            // written back.
            Set<String> ids = new HashSet<String>(prefs.getStringSet("set" + store, new HashSet<String>()));
            ids.remove(orderId);
            prefs.edit().putStringSet("set" + store, ids).apply();
        }
    }

    public void incrementRetry() {
        pendingRetries++;
    }

    public void onAppResume() {
        // True only for a resume that follows at least one incrementRetry.
        wentToBackground = pendingRetries > 0;
    }

    /** Back from an outside pay app: hand the unshipped orders to the game again. */
    public void retryPending() {
        if (!wentToBackground) {
            return;
        }
        // Cleared before re-delivery, so one resume re-delivers once. Orders stay stored until
        // checkStatus takes them.
        wentToBackground = false;
        pendingRetries = 0;
        for (ChargeResult order : fetchItems()) {
            PaySdkManager.getSharedInstance().handleOrderRequest(new ChargeError(order, ""), order);
        }
    }
}
