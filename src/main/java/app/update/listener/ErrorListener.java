/*
 * Declares ErrorListener, an interface with no methods for implementers.
 */
package app.update.listener;

public interface ErrorListener {
}
