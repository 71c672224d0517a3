/*
 * Checks an identity number given as a string and returns a decoded text naming the first failed
 * check. A second text is returned at the end when every check passes or an exception is thrown.
 * validateIdCard builds a body without the check character, then tests it with matchesIdPattern,
 * tests its date part with isValidBirthday and looks up its first two characters in regionCodes.
 * It then computes a weighted check character and compares it only for 18-character input. No
 * state is kept between calls, and the table and patterns are rebuilt on every call.
 */
package app.service;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * Builds a fresh table on every call. validateIdCard only tests whether a key equal to the
     * body's first two characters is present, and never reads the values.
     */
    public static Hashtable regionCodes() {
        Hashtable region = new Hashtable();
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 165));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 69));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 229));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 117));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 197));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 37));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 129));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 39));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 58));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 121));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 201));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 168));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 128));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 185));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 195));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 235));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 99));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 40));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 56));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 80));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 133));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 102));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 12));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 142));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 18));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 201));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 93));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 98));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 15));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        region.put(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 176));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 17));
        region.put(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 160));
        return region;
    }

    public static boolean isValidBirthday(String birthday) {
        // matches() requires the whole date string to fit the pattern, not just a part of it.
        Pattern p = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 209));
        Matcher m = p.matcher(birthday);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    public static boolean matchesIdPattern(String cardNumber) {
        // Applied to the body, not the raw input, so both the 15- and 18-character forms are
        // tested in the same shape.
        Pattern p = Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 24));
        Matcher m = p.matcher(cardNumber);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    public static String validateIdCard(String IDStr) {
        // Eleven check characters indexed by the weighted sum modulo 11, so every remainder from 0
        // to 10 has an entry.
        String[] ValCodeArr = {Base64DecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 168), Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 242)};
        // Seventeen weights, one per body position. Each is passed to Integer.parseInt in the
        // loop, so each must decode to an integer.
        String[] Wi = {HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 80)};
        try {
            // Any length other than 15 or 18 is rejected before a body is built. A null IDStr
            // throws a NullPointerException here, which the catch below takes.
            if (IDStr.length() != 15 && IDStr.length() != 18) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 153);
            }
            // 18-digit numbers drop the check character; 15-digit numbers get the year prefix inserted.
            String Ai;
            if (IDStr.length() == 18) {
                Ai = IDStr.substring(0, 17);
            } else if (IDStr.length() == 15) {
                // The 15-character form has no check character, so the body is its first six
                // characters, then the decoded insert, then its remaining nine.
                Ai = IDStr.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 193) + IDStr.substring(6, 15);
            } else {
                Ai = "";
            }
            if (!matchesIdPattern(Ai)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 85);
            }
            // The year is taken from body positions 6 to 9, the month from 10 to 11 and the day
            // from 12 to 13.
            String strYear = Ai.substring(6, 10);
            String strMonth = Ai.substring(10, 12);
            String strDay = Ai.substring(12, 14);
            // The three parts are joined with decoded separators so that isValidBirthday can test
            // the date as one string.
            String strLine = strYear + HexDecryptUtils.decrypt(new byte[]{}, 207) + strMonth + HexDecryptUtils.decrypt(new byte[]{}, 237) + strDay;
            if (!isValidBirthday(strLine)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 214);
            }
            // curDay.get(1) is Calendar.YEAR. A year more than 150 below the current one is
            // rejected, so a gap of 151 fails and a gap of 150 passes. A birth date later than now
            // is also rejected, because the millisecond difference goes negative.
            GregorianCalendar curDay = new GregorianCalendar();
            // SimpleDateFormat is lenient by default, so an out-of-range month or day parses
            // instead of throwing. The explicit range checks below catch those values.
            SimpleDateFormat parser = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 178));
            if (curDay.get(1) - Integer.parseInt(strYear) > 150 || curDay.getTime().getTime() - parser.parse(strYear + HexDecryptUtils.decrypt(new byte[]{}, 210) + strMonth + HexDecryptUtils.decrypt(new byte[]{}, 104) + strDay).getTime() < 0L) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 172);
            }
            // A month of 00 or above 12 is rejected.
            if (Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0) {
                return HexDecryptUtils.decrypt(new byte[]{}, 141);
            }
            // Only a day of 00 or above 31 is rejected here, so a day such as 31 in a 30-day month
            // passes.
            if (Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 134);
            }
            // The first two body characters must be a key in the region table.
            if (regionCodes().get(Ai.substring(0, 2)) == null) {
                return Base64DecryptUtils.decrypt(new byte[]{}, 73);
            }
            // Weighted sum of the first 17 digits selects the check character.
            int iSum = 0;
            // If the body is shorter than 17 characters, charAt throws, and a non-digit character
            // makes parseInt throw. Either case ends in the catch.
            for (int i = 0; i < 17; i++) {
                String strMi = String.valueOf(Ai.charAt(i));
                iSum += Integer.parseInt(strMi) * Integer.parseInt(Wi[i]);
            }
            // For example, a sum of 255 gives 255 % 11 = 2, so ValCodeArr[2] becomes the check
            // character.
            String strVerifyCode = ValCodeArr[iSum % 11];
            String idCard18 = Ai + strVerifyCode;
            // Only 18-character input is compared, and equals is case-sensitive, so a check
            // character in a different letter case fails. For 15-character input the computed
            // character is built but not compared.
            if (IDStr.length() == 18 && !idCard18.equals(IDStr)) {
                return HexDecryptUtils.decrypt(new byte[]{}, 101);
            }
        } catch (Exception e) {
            // Every exception is printed and control then reaches the final return, the same one
            // reached when all checks pass.
            e.printStackTrace();
        }
        // Reached both when every check passes and after any caught exception.
        return Base64DecryptUtils.decrypt(new byte[]{}, 193);
    }
}
