/*
 * Callback that BaseAdView.release runs when closing with code 1.
 */
package ads.view.base;

public interface CloseListener {
    void onClose();
}
