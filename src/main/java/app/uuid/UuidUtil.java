/*
 * Returns a new random version 4 UUID as its hyphenated string form.
 */
package app.uuid;

import java.util.UUID;

public class UuidUtil {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

}
