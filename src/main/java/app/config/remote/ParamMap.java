/*
 * Offers a constructor that takes a string map and keeps nothing from it.
 */
package app.config.remote;

import java.util.HashMap;

public class ParamMap {
  public ParamMap(final HashMap<String, String> values) {
  }
}
