/*
 * Callback that receives one string message per call to onMessage.
 */
package app.sdk;

public interface MessageListener {
    void onMessage(String message);
}
