/*
 * Holds one record of settings and results as public fields with getters and setters, and converts
 * it to and from a String-to-String map. The map constructor routes each recognised key to its
 * setter, parsing numbers where needed, and keeps every other non-null pair in extras. toMap
 * writes the fixed fields under their keys and then copies the extras over them. setStatus, and
 * the aliases that call it, are the only setters that also change another field. The alias
 * accessors at the end read or write the same fields under other names, and several of them go
 * through the setters that normalise null.
 */
package app.core.carrier;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.wm.rc.AdProvider;

import java.util.HashMap;
import java.util.Map;

public class ConfigBundle {
   /**
    * These defaults apply when the no-arg constructor is used or a key is absent from the input
    * map. status starts at -4, outside the three values setStatus maps to a title, so a fresh
    * bundle keeps its empty title.
    */
   public int level = 1;
   public int adType = 0;
   /**
    * The map constructor has no branch that sets platform, so it stays -1 unless bindProvider,
    * setPayMode or setKind assigns it.
    */
   public int platform = -1;
   public int timeout = -1;
   public int offset = 0;
   public String baseUrl = "";
   public String domain = "";
   public int status = -4;
   public String message = "";
   public String title = "";
   public String hint = "";
   public int count = 0;
   public float alpha = 0.0f;
   public float scale = 1.0f;
   public String subtitle = "";
   public String footer = "";
   /**
    * Holds every input pair whose key matched none of the known keys. getExtras hands out this
    * same map, so changes made through it show up in the bundle and in toMap.
    */
   public HashMap<String, String> extras;

   public ConfigBundle() {
      this.extras = new HashMap<>();
   }

   /**
    * Input pairs with a null key or a null value are skipped. A numeric value that does not parse
    * makes Integer.parseInt or Float.parseFloat throw NumberFormatException, which escapes the
    * constructor, so one bad value fails the whole build. HashMap iteration order is unspecified,
    * so if the input holds both a title entry and a status of -1, -2 or -3, which title survives
    * depends on that order.
    */
   public ConfigBundle(HashMap<String, String> map) {
      this.extras = new HashMap<>();
      for (Map.Entry<String, String> entry : map.entrySet()) {
         String key = entry.getKey();
         String value = entry.getValue();
         if (key != null && value != null) {
            // Known keys go to their setters; anything else is kept as an extra.
            char index = 65535;
            // Dispatches first on String.hashCode and then confirms with equals. A key whose hash
            // matches a case but whose text differs leaves index at 65535 and becomes an extra.
            switch (key.hashCode()) {
               case -1349088399:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                     index = 0;
                     break;
                  }
                  break;
               case -1067372129:
                  if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                     index = 1;
                     break;
                  }
                  break;
               case -934964668:
                  if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
                     index = 2;
                     break;
                  }
                  break;
               case -859355419:
                  if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 35))) {
                     index = 3;
                     break;
                  }
                  break;
               case -787923275:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 212))) {
                     index = 4;
                     break;
                  }
                  break;
               case -787902631:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 253))) {
                     index = 5;
                     break;
                  }
                  break;
               case -787406846:
                  if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
                     index = 6;
                     break;
                  }
                  break;
               case -619304987:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                     index = 7;
                     break;
                  }
                  break;
               case -516318940:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                     index = 8;
                     break;
                  }
                  break;
               case -266011147:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                     index = 9;
                     break;
                  }
                  break;
               case 106442723:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
                     index = 10;
                     break;
                  }
                  break;
               case 273184065:
                  if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
                     index = 11;
                     break;
                  }
                  break;
               case 722137681:
                  if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                     index = 12;
                     break;
                  }
                  break;
               case 1356282241:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
                     index = 13;
                     break;
                  }
                  break;
               case 1359712126:
                  if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                     index = 14;
                     break;
                  }
                  break;
            }
            // Integer and float fields are parsed here before their setters run. For example, "12"
            // under the key matched by index 14 becomes setLevel(12), while "12.5" there throws.
            switch (index) {
               case 0:
                  setFooter(value);
                  break;
               case 1:
                  setMessage(value);
                  break;
               case 2:
                  setTitle(value);
                  break;
               case 3:
                  // setStatus may also overwrite a title stored earlier in this loop.
                  setStatus(Integer.parseInt(value));
                  break;
               case 4:
                  setBaseUrl(value);
                  break;
               case 5:
                  setDomain(value);
                  break;
               case 6:
                  setAdType(Integer.parseInt(value));
                  break;
               case 7:
                  setCount(Integer.parseInt(value));
                  break;
               case 8:
                  setAlpha(Float.parseFloat(value));
                  break;
               case 9:
                  setSubtitle(value);
                  break;
               case 10:
                  setTimeout(Integer.parseInt(value));
                  break;
               case 11:
                  setScale(Float.parseFloat(value));
                  break;
               case 12:
                  setHint(value);
                  break;
               case 13:
                  setOffset(Integer.parseInt(value));
                  break;
               case 14:
                  setLevel(Integer.parseInt(value));
                  break;
               default:
                  putExtra(key, value);
                  break;
            }
         }
      }
   }

   /**
    * Fills a map with sixteen fixed entries and then the extras. Callers get an anonymous HashMap
    * subclass rather than a plain HashMap, which matters to any code that checks the exact class.
    */
   public static HashMap<String, String> toMap(final ConfigBundle bundle) {
      HashMap<String, String> map = new HashMap<String, String>() {
         {
            String level = String.valueOf(bundle.getLevel());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 225), level);
            String adType = String.valueOf(bundle.getAdType());
            put(HexDecryptUtils.decrypt(new byte[]{}, 96), adType);
            String platform = String.valueOf(bundle.getPlatform());
            put(HexDecryptUtils.decrypt(new byte[]{}, 220), platform);
            String timeout = String.valueOf(bundle.getTimeout());
            put(HexDecryptUtils.decrypt(new byte[]{}, 241), timeout);
            String offset = String.valueOf(bundle.getOffset());
            put(HexDecryptUtils.decrypt(new byte[]{}, 91), offset);
            // String.valueOf turns a null baseUrl or title into the text "null". domain, message,
            // hint, subtitle and footer are put as they are, so null values can appear for them,
            // for example when a public field is assigned null directly.
            String baseUrl = String.valueOf(bundle.getBaseUrl());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 118), baseUrl);
            String domain = bundle.getDomain();
            put(Base64DecryptUtils.decrypt(new byte[]{}, 249), domain);
            String status = String.valueOf(bundle.getStatus());
            put(HexDecryptUtils.decrypt(new byte[]{}, 147), status);
            String message = bundle.getMessage();
            put(HexDecryptUtils.decrypt(new byte[]{}, 27), message);
            String title = String.valueOf(bundle.getTitle());
            put(HexDecryptUtils.decrypt(new byte[]{}, 247), title);
            String hint = bundle.getHint();
            put(Base64DecryptUtils.decrypt(new byte[]{}, 179), hint);
            String count = String.valueOf(bundle.getCount());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 66), count);
            String alpha = String.valueOf(bundle.getAlpha());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 61), alpha);
            String scale = String.valueOf(bundle.getScale());
            put(Base64DecryptUtils.decrypt(new byte[]{}, 211), scale);
            String subtitle = bundle.getSubtitle();
            put(HexDecryptUtils.decrypt(new byte[]{}, 181), subtitle);
            String footer = bundle.getFooter();
            put(HexDecryptUtils.decrypt(new byte[]{}, 151), footer);
         }
      };
      // Extras are copied after the fixed entries, so an extra whose key equals a fixed key
      // replaces that fixed value. Pairs with a null or empty key or a null value are dropped here
      // even though putExtra accepts them.
      for (Map.Entry<String, String> entry : bundle.getExtras().entrySet()) {
         String key = entry.getKey();
         String value = entry.getValue();
         if (!(key == null || key.equals("") || value == null)) {
            map.put(key, value);
         }
      }
      return map;
   }

   public String getMessage() {
      return this.message;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public String getTitle() {
      return this.title;
   }

   public int getOffset() {
      return this.offset;
   }

   public void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public String getHint() {
      return this.hint;
   }

   public String getFooter() {
      return this.footer;
   }

   public float getAlpha() {
      return this.alpha;
   }

   public void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   /**
    * Copies type and platform from the provider without going through any setter. A null provider
    * throws NullPointerException.
    */
   public void bindProvider(AdProvider adProvider) {
      this.adType = adProvider.getAdType();
      this.platform = adProvider.getAdPlatform();
   }

   public void setMessage(String message) {
      if (message == null) {
         message = "";
      }
      this.message = message;
   }

   public int getLevel() {
      return this.level;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   public int getStatus() {
      return this.status;
   }

   // Statuses -1, -2 and -3 also replace the title with a matching text.
   public void setStatus(int status) {
      // status is stored before the check, so it changes even when the title does not. For
      // example, setStatus(-2) stores -2 and replaces title, while setStatus(0) stores 0 and
      // leaves title alone.
      this.status = status;
      String statusText;
      if (status == -1) {
         statusText = Base64DecryptUtils.decrypt(new byte[]{}, 136);
      } else if (status == -2) {
         statusText = Base64DecryptUtils.decrypt(new byte[]{}, 93);
      } else if (status != -3) {
         return;
      } else {
         statusText = Base64DecryptUtils.decrypt(new byte[]{}, 78);
      }
      this.title = statusText;
   }

   public String getBaseUrl() {
      return this.baseUrl;
   }

   public void setAdType(int adType) {
      this.adType = adType;
   }

   public int getAdType() {
      return this.adType;
   }

   /**
    * Unlike setTitle, setMessage and setHint, this setter keeps a null argument as null, and so do
    * setDomain, setSubtitle and setFooter.
    */
   public void setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
   }

   public void setHint(String hint) {
      if (hint == null) {
         hint = "";
      }
      this.hint = hint;
   }

   public void setTitle(String title) {
      if (title == null) {
         title = "";
      }
      this.title = title;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   /**
    * Stores into extras with no null or empty checks. HashMap accepts a null key and null values,
    * which toMap later skips.
    */
   public void putExtra(String key, String value) {
      this.extras.put(key, value);
   }

   public HashMap<String, String> getExtras() {
      return this.extras;
   }

   public void setDomain(String domain) {
      this.domain = domain;
   }

   public int getTimeout() {
      return this.timeout;
   }

   public float getScale() {
      return this.scale;
   }

   public int getPlatform() {
      return this.platform;
   }

   public void setLevel(int level) {
      this.level = level;
   }

   public int getCount() {
      return this.count;
   }

   public String getDomain() {
      return this.domain;
   }

   public void setFooter(String footer) {
      this.footer = footer;
   }

   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }

   public String getSubtitle() {
      return this.subtitle;
   }

   // The pay code's names for the order fields above: price in cents (offset), item count (count),
   // channel type and platform (adType, platform), result status (status), delivery state (level),
   // order number (domain), product id (baseUrl), product name (subtitle), description (hint),
   // extra info (footer), progress (alpha), index (timeout), type (title), channel name (message).
   public int getAmount() {
      // getAmount and getPrice both read offset, so they always agree.
      return this.offset;
   }

   public int getPrice() {
      return this.offset;
   }

   public int getQuantity() {
      return this.count;
   }

   public int getPayType() {
      return this.adType;
   }

   /**
    * setPayType and setChannelId both write adType, the same field that bindProvider and the map
    * constructor set, so the last call wins.
    */
   public void setPayType(int payType) {
      this.adType = payType;
   }

   public int getChannel() {
      return this.adType;
   }

   public void setChannelId(int channelId) {
      this.adType = channelId;
   }

   public int getMode() {
      return this.platform;
   }

   /**
    * setPayMode and setKind both write platform, which getMode and getPlatform read back.
    */
   public void setPayMode(int payMode) {
      this.platform = payMode;
   }

   public void setKind(int kind) {
      this.platform = kind;
   }

   public int getResultCode() {
      return this.status;
   }

   public void setResultCode(int resultCode) {
      // setResultCode, setCode and setFlag all go through setStatus, so values -1 to -3 also
      // rewrite title.
      setStatus(resultCode);
   }

   public void setCode(int code) {
      setStatus(code);
   }

   public int getFlag() {
      return this.status;
   }

   public void setFlag(int flag) {
      setStatus(flag);
   }

   public int getState() {
      return this.level;
   }

   public void setState(int state) {
      // getState and setState read and write level, the same field as getLevel and setLevel.
      this.level = state;
   }

   public void setIndex(int index) {
      // Writes timeout. No getter under this name appears here, so read the value back with
      // getTimeout.
      this.timeout = index;
   }

   public float getProgress() {
      return this.alpha;
   }

   public String getOrderId() {
      return this.domain;
   }

   public void setOrderId(String orderId) {
      // setOrderId and setOrderNo both write domain, and getOrderId, getOrderNo and getTradeId all
      // read it back.
      this.domain = orderId;
   }

   public String getOrderNo() {
      return this.domain;
   }

   public void setOrderNo(String orderNo) {
      this.domain = orderNo;
   }

   public String getTradeId() {
      return this.domain;
   }

   public String getProductId() {
      return this.baseUrl;
   }

   public String getProductCode() {
      return this.baseUrl;
   }

   public String getProductName() {
      return this.subtitle;
   }

   public String getDescription() {
      return this.hint;
   }

   public String getExtraInfo() {
      return this.footer;
   }

   public void setExtra(String extra) {
      // Writes footer, not the extras map that putExtra fills.
      this.footer = extra;
   }

   public void setType(String type) {
      // Goes through setTitle, so a null type becomes an empty string. A later setStatus of -1, -2
      // or -3 overwrites it.
      setTitle(type);
   }

   public void setChannel(String channel) {
      // Goes through setMessage, so a null channel becomes an empty string.
      setMessage(channel);
   }
}
