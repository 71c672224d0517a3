package app.core.model;

import org.json.JSONObject;

/** An order in the unshipped-order store (ReportManager), as the pay code lists it. */
public class ChargeResult {
    /**
     * The object is held, not copied, so changes to it change the order.
     */
    public final JSONObject json;

    public ChargeResult(JSONObject json) {
        this.json = json;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getOrderNo() {
        return getOrderId();
    }

    public String getProductName() {
        return json.optString("productName");
    }

    public int getAmount() {
        return json.optInt("amount");
    }

    public int getStatus() {
        // Defaults to -1, so a missing status never counts as the verified status 0.
        return json.optInt("status", -1);
    }

    /**
     * Text, because ReportManager stores count as a string.
     */
    public String getCountText() {
        return json.optString("count");
    }

    public String getIndexText() {
        return json.optString("index");
    }

    public String getStatusText() {
        return json.optString("status");
    }

    public String getExtra() {
        return json.optString("extra");
    }

    public long getPayTime() {
        return json.optLong("payTime");
    }

    public String getChannel() {
        return json.optString("channel");
    }

    public String getRemark() {
        return json.optString("remark");
    }
}
