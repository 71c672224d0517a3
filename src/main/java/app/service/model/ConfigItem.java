/*
 * Mutable name and value pair whose toString puts both in quotes between decoded labels and ends
 * with a closing brace.
 */
package app.service.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ConfigItem {
    public String name;
    public String value;

    public String getValue() {
        return value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 99) + name + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 65) + value + '\'' + '}';
    }
}
