/*
 * Declares one callback, onMessage, that receives a string of content.
 */
package app.update.listener.callback;

public interface MessageCallback {

    void onMessage(String content);
}
