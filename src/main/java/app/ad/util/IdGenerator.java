package app.ad.util;

import java.util.UUID;

public final class IdGenerator {

    public static String generateRandomId() {
        return HashUtils.digestHexLower(UUID.randomUUID().toString());
    }
}
