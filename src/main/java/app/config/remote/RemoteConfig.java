/*
 * Loads a JSON configuration from a bundled asset or from an XML file in the app's files
 * directory, and parses it into three lists: groups of entries, items and filters. load tries the
 * asset text first and then the file text, each through parse, which keeps an instance only when
 * parseJson finds all three sections non-empty. Each section parser clears its list before filling
 * it, so parsing again replaces earlier content. Lookups go through findEntry, which matches the
 * group name and then the entry value, both ignoring case.
 */
package app.config.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.JsonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {
  /**
   * Assigned by parse only after parseJson succeeds, so it holds the exact text that produced the
   * lists.
   */
  public String configText;

  public RemoteConfig() {
    // The decrypted value is not used.
    HexDecryptUtils.decrypt(new byte[]{}, 194);
  }

  public String getConfigText() {
    return configText;
  }




  public static class ConfigGroupList extends ArrayList<ConfigGroup> {}
  public static class ConfigGroup {
    public String name;
    public final ArrayList<ConfigEntry> entries = new ArrayList<>();
    /**
     * Returns false only when the checked entries key is absent. A JSONException while reading the
     * array is logged but still counts as success, leaving entries empty. name is read first
     * because parseEntries copies it into every entry.
     */
    public boolean parseFrom(JSONObject value) {
      boolean success = true;
      JSONObject groupObject = value;

      name = JsonHelper.getStringOr(groupObject, HexDecryptUtils.decrypt(new byte[]{}, 218), "");
      JsonHelper.getStringOr(groupObject, Base64DecryptUtils.decrypt(new byte[]{}, 81), "");
      JsonHelper.getStringOr(groupObject, Base64DecryptUtils.decrypt(new byte[]{}, 59), "");
      if (groupObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 67))) {
        try {
          parseEntries(groupObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 166)));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else {
        success = false;
      }
      return success;
    }
    public static String nameOf(ConfigGroup value) {
      return value.name;
    }
    /**
     * Each entry receives the group's current name as its key before parsing; an element that is
     * not a JSON object is logged and skipped while the rest still load.
     */
    public void parseEntries(JSONArray entries) {
      for (int index = 0; index < entries.length(); index++) {
        try {
          final ConfigEntry item = new ConfigEntry();
          ConfigEntry.setKey(item,name);
          if (item.parseFrom(entries.getJSONObject(index))) {
            this.entries.add(item);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    /**
     * Returns the first entry whose value matches ignoring case, or null when none matches; a null
     * argument matches nothing because equalsIgnoreCase returns false for null.
     */
    public ConfigEntry findEntry(String entryValue) {
      if (entries.size() > 0) {
        for (int index = 0;index < entries.size();index++) {
          ConfigEntry entry = entries.get(index);
          String value = ConfigEntry.entryValue(entry);
          if (value.equalsIgnoreCase(entryValue)) {
            return entry;
          }
        }
      }
      return null;
    }
  }
  public static class ConfigEntry {
    public String key;
    public String value;
    public String label;

    public String type;
    public int level;

    /**
     * Always returns true: missing string fields fall back to the empty string and missing numbers
     * to -1, so even an empty object produces an entry that is kept.
     */
    public boolean parseFrom(JSONObject value) {
      boolean success = true;
      JSONObject entryObject  = value;
      this.value = JsonHelper.getStringOr(entryObject, HexDecryptUtils.decrypt(new byte[]{}, 194), "");
      label = JsonHelper.getStringOr(entryObject, HexDecryptUtils.decrypt(new byte[]{}, 62), "");
      JsonHelper.getStringOr(entryObject,Base64DecryptUtils.decrypt(new byte[]{}, 166), "");
      type = JsonHelper.getStringOr(entryObject, HexDecryptUtils.decrypt(new byte[]{}, 202), "");
      JsonHelper.getIntOr(entryObject, Base64DecryptUtils.decrypt(new byte[]{}, 189), -1);
      level = JsonHelper.getIntOr(entryObject, HexDecryptUtils.decrypt(new byte[]{}, 128), -1);
      return success;
    }
    public static String entryValue(ConfigEntry one) {
      return one.value;
    }
    public static String setKey(ConfigEntry value,String key) {
      value.key = key;
      return key;
    }
    public String getKey() {
      return key;
    }

    public String getType() {
      return type;
    }

    public String getValue() {
      return value;
    }

    public String getLabel() {
      return label;
    }

    public int getLevel() {
      return level;
    }
  }

  public static class ConfigFilterList extends ArrayList<ConfigFilter> {}
  public static class ConfigFilter {
    public final ArrayList<Integer> codes = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    /**
     * Always returns true. If reading the names array throws, the exception is logged and names
     * stays empty; the codes array is read only when its key is present, and a bad element stops
     * the loop with the values read so far kept.
     */
    public boolean parseFrom(JSONObject value) {
      boolean success = true;
      JSONObject jfilter = value;
      JsonHelper.getStringOr(jfilter, Base64DecryptUtils.decrypt(new byte[]{}, 135),"");
      try {
        JSONArray fonts = jfilter.getJSONArray(HexDecryptUtils.decrypt(new byte[]{-10,-97,-5,-120}, 133));
        for (int fontIndex = 0;fontIndex < fonts.length();fontIndex++) {
          names.add(fonts.getString(fontIndex));
        }
        if (jfilter.has(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
          JSONArray codes = jfilter.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 64));
          for (int codeIndex = 0;codeIndex < codes.length();codeIndex++) {
            this.codes.add(codes.getInt(codeIndex));
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return success;
    }
  }
  public class ConfigItemList extends ArrayList<ConfigItem> {}
  public static class ConfigItem {
    public String title;
    public String host;
    public String path;
    public int timeoutMs;
    public final HashMap<String,String> params = new HashMap<>();
    /**
     * Always returns true. Missing strings become empty and a missing timeout becomes 100. The
     * fixed fields are copied into params first and the extras after, so an extra whose key equals
     * a fixed key overwrites that value, e.g. an extra holding "7" under the timeout key replaces
     * "100".
     */
    public boolean parseFrom(JSONObject value) {
      final JSONObject item = value;
      title = JsonHelper.getStringOr(item, HexDecryptUtils.decrypt(new byte[]{}, 24), "");
      host = JsonHelper.getStringOr(item, HexDecryptUtils.decrypt(new byte[]{}, 104), "");
      path = JsonHelper.getStringOr(item, HexDecryptUtils.decrypt(new byte[]{}, 82), "");
      timeoutMs = JsonHelper.getIntOr(item, Base64DecryptUtils.decrypt(new byte[]{}, 11), 100);
      String rawTags = JsonHelper.getStringOr(item, HexDecryptUtils.decrypt(new byte[]{}, 239), "");
      // tags stays null when the raw string is empty, and the joined tag entry is then never added
      // to params.
      if (!TextUtils.isEmpty(rawTags)) {
        tags = rawTags.split(Base64DecryptUtils.decrypt(new byte[]{}, 216));
      }
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 105), title);
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 131), host);
      params.put(HexDecryptUtils.decrypt(new byte[]{}, 194), path);
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), timeoutMs+"");
      if (tags != null) {
        // Join the tags back with a separator and drop the trailing character.
        String cat = "";
        int n = tags.length;
        for (int index = 0;index < n;index++) {
          cat = cat + tags[index];
          cat += Base64DecryptUtils.decrypt(new byte[]{}, 60);
        }
        cat = cat.substring(0,cat.length()-1);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 10),cat);
      }
      if (item.has(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
        try {
          // A fresh map replaces extras on each call that finds the extras key; without that key
          // extras stays null.
          extras = new HashMap<>();
          JSONObject json = item.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 209));
          JSONArray keys = json.names();
          // names() returns null for an empty object, so this check skips an empty extras object.
          if (keys != null) {
            for (int inx = 0;inx < keys.length();inx++) {
              extras.put(keys.getString(inx), json.getString(keys.getString(inx)));
              params.put(keys.getString(inx), json.getString(keys.getString(inx)));
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return true;
    }

    /**
     * Null until parseFrom finds the extras key; each value is also present in params.
     */
    public HashMap<String, String> extras = null;
    /**
     * Null until a non-empty tag string is parsed.
     */
    public String[] tags = null;
  }
  public final ConfigGroupList xmlConfigs = new ConfigGroupList();
  public final ConfigItemList items = new ConfigItemList();
  public final ConfigFilterList filters = new ConfigFilterList();
  /**
   * Returns true whenever the input array is non-empty, even if every element was rejected, so a
   * two-element array of invalid groups yields true with an empty list.
   */
  public final boolean parseXmlConfigs(JSONArray value) {
    xmlConfigs.clear();
    int valueIndex = 0;
    for (;valueIndex < value.length();valueIndex++) {
      try {
        ConfigGroup head = new ConfigGroup();
        if (head.parseFrom(value.getJSONObject(valueIndex))) {
          xmlConfigs.add(head);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return value.length() > 0;
  }
  /**
   * Returns null when there are no groups, either argument is null or empty, or no group name
   * matches. Only the first group whose name matches is searched, so a later group with the same
   * name is never consulted.
   */
  public ConfigEntry findEntry(String groupName,String entryValue) {
    if (xmlConfigs.size() <= 0) {
      return null;
    }
    if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(entryValue)) {
      return null;
    }
    String loweredGroup = groupName.toLowerCase();
    for (int index = 0;index < xmlConfigs.size();index++) {
      if (xmlConfigs.get(index) != null) {
        String name = ConfigGroup.nameOf(xmlConfigs.get(index));
        String loweredName = name.toLowerCase();
        if (loweredName.equals(loweredGroup)) {
          return xmlConfigs.get(index).findEntry(entryValue);
        }
      }
    }
    return null;
  }

  /**
   * Same contract as parseXmlConfigs: the list is cleared first and the result reflects only
   * whether the input array was non-empty.
   */
  public final boolean parseFilters(JSONArray filters) {
    this.filters.clear();
    for (int filterIndex = 0;filterIndex < filters.length();filterIndex++) {
      try {
        final ConfigFilter item = new ConfigFilter();
        if (item.parseFrom(filters.getJSONObject(filterIndex))) {
          this.filters.add(item);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return filters.length() > 0;
  }
   /**
    * Same contract as parseXmlConfigs, applied to items; since ConfigItem.parseFrom always returns
    * true, only non-object elements are dropped.
    */
   public final boolean parseItems(JSONArray items) {
     this.items.clear();
     for (int itemIndex = 0;itemIndex < items.length();itemIndex++) {
       try {
         final ConfigItem item = new ConfigItem();
         if (item.parseFrom(items.getJSONObject(itemIndex))) {
           this.items.add(item);
         }
       } catch (JSONException e) {
         e.printStackTrace();
       }
     }
     return items.length() > 0;
   }
   /**
    * One try block covers every section, so a JSONException in one section leaves the sections
    * after it unread and their flags false. Text that is not a JSON object makes the constructor
    * throw and returns false.
    */
   public final boolean parseJson(String value) {
      // Each of the three sections must be present and non-empty for the config to be valid.
      boolean xmlConfig = false;
      boolean items = false;
      boolean filters = false;
      try {
        JSONObject config = new JSONObject(value);

        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
          xmlConfig = parseXmlConfigs(config.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 119)));
        }
        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
          items = parseItems(config.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 46)));
        }
        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
          filters = parseFilters(config.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 157)));

        }
        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
          // Only an integer equal to 1 enables the config; 0, 2 or an absent key leave enabled
          // false.
          enabled = config.getInt(HexDecryptUtils.decrypt(new byte[]{}, 150)) == 1;
        }

        // The three string values read here and below are discarded; a non-string value still
        // throws and ends parsing.
        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 164))) {
          config.getString(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        }
        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 93))) {
          config.getString(Base64DecryptUtils.decrypt(new byte[]{}, 200));
        }
        if (config.has(HexDecryptUtils.decrypt(new byte[]{}, 61))) {
          config.getString(Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
        
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return xmlConfig && items && filters;
    }
  /**
   * Set only by parseJson; load uses it to decide whether the asset config wins over the file
   * config.
   */
  public boolean enabled = false;
  /**
   * Parses the XML file in the app's files directory and returns the text of the first element
   * with the given tag name found anywhere below the root. Any exception, including a missing file
   * or malformed XML, is swallowed and gives null.
   */
  public static String readXmlConfig(@NonNull final Context context) {
    final String filePath = context.getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 213);
    final File file = new File(filePath);
    final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    // Refuse DOCTYPE declarations so external entities are never resolved.
    try {
      builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException ignored) {
    }

    try {
      final FileInputStream inputStream = new FileInputStream(file);
      final DocumentBuilder builder = builderFactory.newDocumentBuilder();
      final Document doc = builder.parse(inputStream);
      final Element docElemEmt = doc.getDocumentElement();
      final NodeList confinEntryNodeList = docElemEmt.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 95));
      final Element confinEntryElemEmt = (Element) confinEntryNodeList.item(0);

      if (confinEntryElemEmt != null) {
         return confinEntryElemEmt.getTextContent();
      }
    } catch (Exception exception) {
    }

    return null;
  }

  /**
   * Prefers the bundled asset config when it is enabled, then the config stored in the files
   * directory, and falls back to the asset config otherwise.
   */
  public static RemoteConfig load(@NonNull final Context context) {
    RemoteConfig config;

    // When the asset config is disabled or unparsable, a parsable file config replaces it;
    // otherwise the result is that disabled asset config or null.
    config = parse(readAssetConfig(context));
    if (config != null && config.enabled) {
      return config;
    }

    RemoteConfig fileConfig = parse(readXmlConfig(context));
    if (fileConfig != null) {
      return fileConfig;
    }

    return config;
  }
  /**
   * Returns null for null or empty text and whenever parseJson reports a missing or empty section.
   */
  public static RemoteConfig parse(final String configText) {
    if (TextUtils.isEmpty(configText)) {
      return null;
    }

    final RemoteConfig result = new RemoteConfig();

    if (result.parseJson(configText)) {
      result.configText = configText;
      return result;
    }

    return null;
  }
  /**
   * Lists the root of the assets folder first so a missing asset returns null instead of throwing
   * from open. The buffer is sized from available() and filled by one read call, then decoded as
   * UTF-8.
   */
  public static String readAssetConfig(@NonNull final Context context) {
    final String configName = HexDecryptUtils.decrypt(new byte[]{}, 125);

    try {
      String[] assets = context.getAssets().list("");
      boolean exists = false;

      if (assets != null) {
        for (final String asset : assets) {
          if (asset.equals(configName)) {
          exists = true;
          break;
            }
         }
      }

      if (exists) {
        final InputStream is = context.getAssets().open(configName);
        final int size = is.available();
        final byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer, StandardCharsets.UTF_8);
      }

    } catch (IOException ex) {
      ex.printStackTrace();
    }

    return null;
  }
}
