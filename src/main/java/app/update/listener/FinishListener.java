/*
 * Declares one callback, onFinish, taking no arguments and returning nothing.
 */
package app.update.listener;

public interface FinishListener {
    void onFinish();
}
