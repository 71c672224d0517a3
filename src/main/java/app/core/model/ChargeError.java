package app.core.model;

/** The state of an unshipped order (ReportManager) as the pay code hands it on: the order and a reason. */
public class ChargeError {
    public final ChargeResult order;
    /**
     * Always empty where ReportManager builds it.
     */
    public final String reason;

    public ChargeError(ChargeResult order, String reason) {
        this.order = order;
        this.reason = reason;
    }

    /** A paid order that the game has not received yet is delivered again. */
    public boolean isRetryable() {
        // A record without a status reads -1 and is not retryable.
        return order.getStatus() == 0;
    }

    public String getOrderNo() {
        return order.getOrderNo();
    }

    public String getProductName() {
        return order.getProductName();
    }

    public int getStatus() {
        return order.getStatus();
    }

    public String getReason() {
        return reason;
    }

    public long getPayTime() {
        return order.getPayTime();
    }
}
