/*
 * Declares StateCallback, an interface with no methods to implement.
 */
package app.update.listener.callback;

public interface StateCallback {
}
