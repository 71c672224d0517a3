package app.core;

/**
 * Result of an SdkEvent.
 */
public enum ResultCode {
    /**
     * This is the only constant, so every dispatched result is SUCCESS.
     */
    SUCCESS
}
