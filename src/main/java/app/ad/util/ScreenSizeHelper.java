/*
 * Maps a string key to an integer, a flag or a screen-derived size, and keeps no shared state, so
 * the static methods can be called in any order. Each method first narrows the key by its
 * String.hashCode, then confirms it with equals against a string returned by
 * HexDecryptUtils.decrypt or Base64DecryptUtils.decrypt, and records which candidate matched in a
 * local index. A second step turns that index into the result: a string parsed by
 * ResourceUtils.toInt, a boolean, a width and height pair, a DeviceUtils screen size, or a dp
 * count converted through BitmapUtils.dpToPx. A key that matches no candidate keeps index -1 and
 * takes the fallback branch of that second step.
 */
package app.ad.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.device.info.DeviceUtils;
import app.net.util.BitmapUtils;

/**
 * Holds only static methods and no fields, so every lookup is recomputed on each call; a
 * comparison string is produced only after its hash check has already matched, plus one more call
 * for the chosen result.
 */
public class ScreenSizeHelper {

    /**
     * Returns one of three parsed values: one for a null or empty key, one for the two candidates
     * that set index 0 or 1, and one for everything else, including the other two candidates and
     * unmatched keys.
     */
    public static int getWidthForKey(String key) {
        // TextUtils.isEmpty also treats null as empty, so a null key returns here before
        // key.hashCode() could throw.
        if (TextUtils.isEmpty(key)) {
            return ResourceUtils.toInt(HexDecryptUtils.decrypt(new byte[]{}, 118));
        }

        // -1 means no candidate matched; the if-chain below overwrites it only when both the hash
        // test and the equals test pass.
        int index = -1;
        // A hash collision does no harm: a different key with one of these hash values fails the
        // equals test and keeps index -1.
        int hashCode = key.hashCode();
        if (hashCode == -791633791) {
            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 153))) {
                index = 0;
            }
        } else if (hashCode == -791633790) {
            if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                index = 1;
            }
        } else if (hashCode == 1733928083) {
            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
                index = 2;
            }
        } else if (hashCode == 1733928084 && key.equals(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
            index = 3;
        }

        // Indexes 2 and 3 take the same branch as -1, so only the first two candidates change the
        // result; a key that sets index 3 yields the same number as an unknown key.
        return ResourceUtils.toInt(index != 0 && index != 1
                ? HexDecryptUtils.decrypt(new byte[]{}, 147)
                : HexDecryptUtils.decrypt(new byte[]{}, 193));
    }

    /** Returns true when the key is not one of the known keys. */
    public static boolean isUnknownKey(String key) {
        // A null or empty key counts as known here and yields false, the opposite of what a
        // non-empty unmatched key gets.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int index = -1;
        // Five candidates with consecutive hash values; each case sets index only when equals
        // confirms the match, and each break stops a case from running into the next.
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                    index = 0;
                }
                break;
            case -336959850:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 61))) {
                    index = 1;
                }
                break;
            case -336959849:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 207))) {
                    index = 2;
                }
                break;
            case -336959848:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Every matched index from 0 through 4 shares one return, so the index only records
        // whether a match happened; only -1 reaches the default.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Uses the same five hash values as isUnknownKey and turns the match into one of four parsed
     * strings, with its own value for null or empty keys.
     */
    public static int getDimensionForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            // The value for null or empty keys comes from a different call than the unmatched-key
            // value at the end, so the two cases can yield different numbers.
            return ResourceUtils.toInt(HexDecryptUtils.decrypt(new byte[]{}, 215));
        }

        // The index numbers do not follow the hash order: the -336959851 case sets 4 and the
        // -336959850 case sets 0, so the grouping below does not follow the case order.
        int index = -1;
        switch (key.hashCode()) {
            case -336959851:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                    index = 4;
                }
                break;
            case -336959850:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))) {
                    index = 0;
                }
                break;
            case -336959849:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 107))) {
                    index = 1;
                }
                break;
            case -336959848:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
                    index = 3;
                }
                break;
            case -336959847:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
                    index = 2;
                }
                break;
            default:
                break;
        }

        // Index 0 alone, indexes 1 and 2 together, and index 3 alone each pick a string; index 4
        // has no branch of its own and falls into the else with -1, so the candidate under hash
        // -336959851 gives the same number as an unknown key.
        String value;
        if (index == 0) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 72);
        } else if (index == 1 || index == 2) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 161);
        } else if (index == 3) {
            value = Base64DecryptUtils.decrypt(new byte[]{}, 19);
        } else {
            value = HexDecryptUtils.decrypt(new byte[]{}, 49);
        }
        return ResourceUtils.toInt(value);
    }

    /**
     * Has the same shape as isUnknownKey over sixteen candidates: null or empty returns false, and
     * a non-empty key that matches none returns true.
     */
    public static boolean isInvalidKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The first run spans -791633793 to -791633786 and the second 1733928081 to 1733928088,
        // eight values each, mapped in order to indexes 0 to 15.
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 191))) {
                    index = 0;
                }
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
                    index = 1;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 168))) {
                    index = 2;
                }
                break;
            case -791633790:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                    index = 3;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 42))) {
                    index = 10;
                }
                break;
            case 1733928084:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    index = 11;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                    index = 12;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                    index = 13;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                    index = 14;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
                    index = 15;
                }
                break;
            default:
                break;
        }
        // Indexes 0 to 15 all return false, so which candidate matched does not matter, only
        // whether one did.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return false;
            default:
                return true;
        }
    }

    /**
     * Checks six candidates in two runs of three consecutive hash values, the same six values that
     * drive getMarginForKey.
     */
    public static boolean isOutOfRangeKey(String key) {
        // As in the other check methods, null or empty returns false before any hashing.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Indexes 0 to 5 follow the hash order: three from -158236773 upward, then three from
        // 543108269 upward.
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 52))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // Any of the six matches returns false; only index -1 returns true.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return false;
            default:
                return true;
        }
    }

    /**
     * Uses the same sixteen hash values as isInvalidKey, but the indexes are assigned so that
     * pairs of candidates share one of four parsed strings, while the other eight candidates share
     * the default.
     */
    public static int getHeightForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            // Null or empty keys get a separate value here, distinct from the default branch that
            // unmatched keys reach.
            return ResourceUtils.toInt(HexDecryptUtils.decrypt(new byte[]{}, 162));
        }

        // Only equals decides a match; a case label alone never sets index, so a colliding key
        // still reaches the default value.
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                    index = 10;
                }
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129))) {
                    index = 11;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
                    index = 14;
                }
                break;
            case -791633790:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) {
                    index = 15;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                    index = 1;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 61))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                    index = 5;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                    index = 7;
                }
                break;
            case 1733928081:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                    index = 8;
                }
                break;
            case 1733928082:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 206))) {
                    index = 9;
                }
                break;
            case 1733928083:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 2))) {
                    index = 12;
                }
                break;
            case 1733928084:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                    index = 13;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 205))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
                    index = 2;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 218))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 86))) {
                    index = 6;
                }
                break;
            default:
                break;
        }

        String value;
        // Indexes pair up as 0-1, 2-3, 4-5 and 6-7 onto four strings; indexes 8 to 15, set under
        // hashes -791633793, -791633792, -791633791, -791633790 and 1733928081 through 1733928084,
        // fall to the default with -1.
        switch (index) {
            case 0:
            case 1:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 115);
                break;
            case 2:
            case 3:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 42);
                break;
            case 4:
            case 5:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 95);
                break;
            case 6:
            case 7:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                break;
            default:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 182);
                break;
        }
        return ResourceUtils.toInt(value);
    }

    /**
     * Uses the same six hash values as isOutOfRangeKey; three parsed strings cover matched and
     * unmatched keys, and the value for an empty key is a fourth.
     */
    public static int getMarginForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceUtils.toInt(HexDecryptUtils.decrypt(new byte[]{}, 90));
        }

        // Indexes follow the hash order, three per run, so the branch below splits the keys by
        // run.
        int index = -1;
        switch (key.hashCode()) {
            case -158236773:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = 0;
                }
                break;
            case -158236772:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                    index = 1;
                }
                break;
            case -158236771:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 182))) {
                    index = 2;
                }
                break;
            case 543108269:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 41))) {
                    index = 3;
                }
                break;
            case 543108270:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                    index = 4;
                }
                break;
            case 543108271:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                    index = 5;
                }
                break;
            default:
                break;
        }

        String value;
        // Indexes 0 and 1 share one string and index 2 has its own; indexes 3, 4 and 5 share the
        // else branch with unmatched keys, so only the run starting at -158236773 changes the
        // margin.
        if (index == 0 || index == 1) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 160);
        } else if (index == 2) {
            value = HexDecryptUtils.decrypt(new byte[]{}, 126);
        } else {
            value = HexDecryptUtils.decrypt(new byte[]{}, 252);
        }
        return ResourceUtils.toInt(value);
    }

    /**
     * Returns a new two-element array {width, height}, in which one input is always recomputed
     * from the other, so the caller's value for it is dropped. The key is not checked for empty
     * input, and a null key throws NullPointerException at key.hashCode().
     */
    public static int[] computeSizeForRatio(String key, int width, int height) {
        int w = width;
        int h = height;
        int index = -1;
        // Hashes 1733928085, 1733928086, -791633789 and -791633788 set indexes 0 to 3, which use
        // width-driven sizing; 1733928087 and 1733928088 set 4 and 5; -791633787 and -791633786
        // set 6 and 7, which have no case and share the default with unmatched keys.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 134))) {
                    index = 2;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
                    index = 3;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
                    index = 4;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 186))) {
                    index = 5;
                }
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Width-driven: minimum width, height at 16:9
                if (w < 650) w = 650;
                // Integer division truncates: a width of 500 is raised to 650 and gives 650 * 9 /
                // 16 = 5850 / 16 = 365, while a width of 1080 is kept and gives 9720 / 16 = 607.
                // The product w * 9 overflows int once w exceeds Integer.MAX_VALUE / 9, about 238
                // million.
                h = w * 9 / 16;
                break;
            case 4:
            case 5:
                // Height-driven: minimum height, width at 9:16
                if (h < 650) h = 650;
                // A height below 650 becomes 650 and gives a width of 5850 / 16 = 365; a height of
                // 1920 is kept and gives a width of 1080, so the result is taller than it is wide.
                w = h * 9 / 16;
                break;
            default:
                // Unmatched keys, and the candidates at indexes 6 and 7, use a higher floor of
                // 1000: a height of 800 becomes 1000 and the width becomes 9000 / 16 = 562.
                if (h < 1000) h = 1000;
                w = h * 9 / 16;
                break;
        }
        return new int[]{w, h};
    }

    /**
     * Sixteen candidates over the same hash values as isInvalidKey, yet only four distinct
     * outcomes exist besides the value for empty keys.
     */
    public static int getRadiusForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return ResourceUtils.toInt(HexDecryptUtils.decrypt(new byte[]{}, 234));
        }

        // The index numbers do not follow the hash order: the first run sets 1, 2, 5, 6, 11, 12,
        // 13 and 14 and the second sets 15, 0, 3, 4, 7, 8, 9 and 10, which decides the outcome
        // groups below.
        int index = -1;
        switch (key.hashCode()) {
            case -791633793:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
                    index = 1;
                }
                break;
            case -791633792:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                    index = 2;
                }
                break;
            case -791633791:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                    index = 5;
                }
                break;
            case -791633790:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 182))) {
                    index = 6;
                }
                break;
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
                    index = 11;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
                    index = 12;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                    index = 13;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                    index = 14;
                }
                break;
            case 1733928081:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                    index = 15;
                }
                break;
            case 1733928082:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
                    index = 0;
                }
                break;
            case 1733928083:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 160))) {
                    index = 3;
                }
                break;
            case 1733928084:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                    index = 4;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                    index = 7;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                    index = 8;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) {
                    index = 9;
                }
                break;
            case 1733928088:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 240))) {
                    index = 10;
                }
                break;
            default:
                break;
        }

        String value;
        // Index 0 (hash 1733928082) and index 2 (hash -791633792) each get their own string; index
        // 1 and indexes 3 to 14 make the same Base64DecryptUtils.decrypt call with 46 and so
        // return the same radius; index 15 (hash 1733928081) shares the default with unmatched
        // keys.
        switch (index) {
            case 0:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 224);
                break;
            case 1:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 46);
                break;
            case 2:
                value = HexDecryptUtils.decrypt(new byte[]{}, 229);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                value = Base64DecryptUtils.decrypt(new byte[]{}, 46);
                break;
            default:
                value = HexDecryptUtils.decrypt(new byte[]{}, 157);
                break;
        }
        return ResourceUtils.toInt(value);
    }

    /**
     * Picks one of two DeviceUtils screen sizes for the given context. The key is not checked for
     * empty input: null throws at key.hashCode(), and an empty string goes through the switch like
     * any other key.
     */
    public static int getPaddingForKey(Context context, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 223))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 71))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
                    index = 3;
                }
                break;
            default:
                break;
        }

        // Indexes 0 to 3 come from hashes 1733928085 to 1733928088 and return getMaxScreenSize;
        // hashes -791633789 to -791633786 (indexes 4 to 7) and unmatched keys return
        // getMinScreenSize.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceUtils.getMinScreenSize(context);
        }
        return DeviceUtils.getMaxScreenSize(context);
    }

    /**
     * Mirrors getPaddingForKey over the same eight hash values with the two outcomes swapped, and
     * a null key likewise throws at key.hashCode().
     */
    public static int getOffsetForKey(Context context, String key) {
        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
                    index = 4;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    index = 5;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
                    index = 6;
                }
                break;
            case -791633786:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 232))) {
                    index = 7;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 158))) {
                    index = 0;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
                    index = 1;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46))) {
                    index = 2;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
                    index = 3;
                }
                break;
            default:
                break;
        }

        // Because unmatched keys get the maximum size here and the minimum size in
        // getPaddingForKey, an unknown key gets opposite answers from the two methods.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceUtils.getMaxScreenSize(context);
        }
        return DeviceUtils.getMinScreenSize(context);
    }

    /**
     * Converts one of four dp sizes to pixels and doubles the result; null, empty and unmatched
     * keys return 0 without calling BitmapUtils.
     */
    public static int getSizeForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) return 0;

        int index = -1;
        // Pairs of hash values share a dp value: -791633789 and -791633788 give 295, -791633787
        // and -791633786 give 190, 1733928085 and 1733928086 give 60, and 1733928087 and
        // 1733928088 give 12.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 106))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 166))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                    index = 7;
                }
                break;
            default:
                break;
        }

        int dp;
        // Every matched index gets a positive dp value here; only index -1 leaves early.
        switch (index) {
            case 0:
            case 1:
                dp = 295;
                break;
            case 2:
            case 3:
                dp = 190;
                break;
            case 4:
            case 5:
                dp = 60;
                break;
            case 6:
            case 7:
                dp = 12;
                break;
            default:
                // Returning here skips the conversion, so an unmatched key gives exactly 0
                // whatever the screen density.
                return 0;
        }
        // The pixel value from dpToPx is doubled after conversion; if dpToPx returned 885 for 295
        // dp, this would return 1770.
        return BitmapUtils.dpToPx(context, dp) * 2;
    }

    /**
     * Has the same structure and hash values as getSizeForKey, but the dp pairs rise along the
     * hash slots (10, 60, 177, 270) where that method's fall (295, 190, 60, 12); empty and
     * unmatched keys again return 0.
     */
    public static int getAltSizeForKey(Context context, String key) {
        if (TextUtils.isEmpty(key)) return 0;

        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))) {
                    index = 0;
                }
                break;
            case -791633788:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                    index = 1;
                }
                break;
            case -791633787:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 22))) {
                    index = 2;
                }
                break;
            case -791633786:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 5))) {
                    index = 3;
                }
                break;
            case 1733928085:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                    index = 4;
                }
                break;
            case 1733928086:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
                    index = 5;
                }
                break;
            case 1733928087:
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                    index = 6;
                }
                break;
            case 1733928088:
                if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
                    index = 7;
                }
                break;
            default:
                break;
        }

        int dp;
        // Each matched index maps to a positive dp value; index -1 returns 0 at once with no
        // conversion.
        switch (index) {
            case 0:
            case 1:
                dp = 10;
                break;
            case 2:
            case 3:
                dp = 60;
                break;
            case 4:
            case 5:
                dp = 177;
                break;
            case 6:
            case 7:
                dp = 270;
                break;
            default:
                return 0;
        }
        // Doubled after conversion as in getSizeForKey; if dpToPx returned 30 for 10 dp, the
        // result would be 60.
        return BitmapUtils.dpToPx(context, dp) * 2;
    }
}
