/*
 * Makes a random id by hashing the string form of a fresh random UUID with
 * HashUtils.digestHexLower.
 */
package app.ad.util;

import app.util.HashUtils;

import java.util.UUID;

public final class IdGenerator {

    public static String generateRandomId() {
        return HashUtils.digestHexLower(UUID.randomUUID().toString());
    }
}
