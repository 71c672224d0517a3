/*
 * Declares StateListener, an interface with no methods to implement.
 */
package app.update.listener;

public interface StateListener {
}
