/*
 * Reads a line-based text file into named sections of key-value Properties held in static state:
 * load resets the section map and feeds each line to parseLine, which either opens a new section
 * or adds a pair to the most recently opened one, and getValue then looks pairs up by section and
 * key. load must run before getValue, which otherwise dereferences a null map.
 */
package app.sdk.core.module.settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class SettingsFile {

    /**
     * Maps each section name to its pairs; a repeated section name replaces the earlier Properties
     * and drops its entries.
     */
    public static HashMap<String,Properties> sections;
    /**
     * Receives key-value lines; load does not clear it, and while it is null such lines are
     * skipped.
     */
    public static Properties currentSection;

    public static void parseLine(final String line) {
        final String line2 = line.trim();
        if (line2.matches(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
            final String sectionName = line2.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{},60), HexDecryptUtils.decrypt(new byte[]{},231));
            final Properties newSection = new Properties();
            SettingsFile.currentSection = newSection;
            SettingsFile.sections.put(sectionName, newSection);
        }
        else if (line2.matches(Base64DecryptUtils.decrypt(new byte[]{},156)) && SettingsFile.currentSection != null) {
            // Splitting at the first '=' lets a value itself contain '='; the matching pattern
            // must admit only lines holding '=', since an index of -1 would make substring throw.
            final int equalsIndex = line2.indexOf('=');
            final String propertyKey = line2.substring(0, equalsIndex).trim();
            final String propertyValue = line2.substring(equalsIndex + 1).trim();
            SettingsFile.currentSection.put(propertyKey, propertyValue);
        }
    }

    public static String getValue(final String key, final String section) {
        if (!SettingsFile.sections.containsKey(section)) {
            return null;
        }
        if (!SettingsFile.sections.get(section).containsKey(key)) {
            return null;
        }
        final Properties properties = SettingsFile.sections.get(section);
        Objects.requireNonNull(properties);
        return String.valueOf(properties.get(key));
    }

    public static void load(final File file) throws IOException {
        // Assigned before the file is opened, so if opening fails callers see an empty map and
        // getValue returns null instead of throwing.
        SettingsFile.sections = new HashMap<String, Properties>();
        final FileInputStream fileInputStream = new FileInputStream(file);
        final InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            parseLine(line);
        }
        fileInputStream.close();
    }
}
