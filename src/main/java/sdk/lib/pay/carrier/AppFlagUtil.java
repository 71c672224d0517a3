package sdk.lib.pay.carrier;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone carrier of the SIM, as the game's pay code counts it: 1, 2 or 3; 0 when unknown. */
public class AppFlagUtil {

    public static int getFlag(Application application) {
        if (application == null) {
            return 0;
        }
        // getSystemService can give null when the device has no telephony service; that returns 0.
        TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // The SIM operator is an MCC+MNC code. Each listed code falls in one group, and any other
        // code gives 0.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
