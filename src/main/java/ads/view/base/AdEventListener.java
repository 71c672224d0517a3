/*
 * The actions an ad view supports: showing in a container, closing, clicks and a close callback.
 */
package ads.view.base;

import ad.mediation.core.AdContainer;

public interface AdEventListener {

  void show(AdContainer adContainer);

  void close();

  void onClick();

  void setOnCloseListener(CloseListener closeListener);

}
