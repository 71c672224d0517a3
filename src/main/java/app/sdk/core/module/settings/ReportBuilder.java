/*
 * Assembles a report string by alternating fixed text fragments, decoded at run time, with values
 * that az.mheZDnszSbk derives from a parameter map, and ends it with az.cREcrEVdR applied to the
 * current time; init is an empty hook with no effect.
 */
package app.sdk.core.module.settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.util.HashMap;

public class ReportBuilder {

    public static void init() {

    }

    public static void buildReport(HashMap params) {
        // Fragments and lookups are concatenated left to right, so each fixed piece sits directly
        // before the value that follows it, and the clock is read once, at the moment of the call.
        String report =
                Base64DecryptUtils.decrypt(new byte[]{},124) +
                        az.mheZDnszSbk(params,Base64DecryptUtils.decrypt(new byte[]{},234)) +
                        HexDecryptUtils.decrypt(new byte[]{},15) +
                        az.mheZDnszSbk(params,HexDecryptUtils.decrypt(new byte[]{},88)) +
                        HexDecryptUtils.decrypt(new byte[]{},16)+
                        az.mheZDnszSbk(params,Base64DecryptUtils.decrypt(new byte[]{},90)) +
                        Base64DecryptUtils.decrypt(new byte[]{},1) +
                        az.mheZDnszSbk(params,HexDecryptUtils.decrypt(new byte[]{},27)) +
                        HexDecryptUtils.decrypt(new byte[]{},232) +
                        az.mheZDnszSbk(params,Base64DecryptUtils.decrypt(new byte[]{},207)) +
                        Base64DecryptUtils.decrypt(new byte[]{},223) +
                        az.mheZDnszSbk(params,Base64DecryptUtils.decrypt(new byte[]{},54)) +
                        HexDecryptUtils.decrypt(new byte[]{},41) +
                        az.cREcrEVdR(System.currentTimeMillis(), HexDecryptUtils.decrypt(new byte[]{},142));
    }
}
