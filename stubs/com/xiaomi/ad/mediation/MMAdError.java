package com.xiaomi.ad.mediation;

/** Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a load or show error. */
public class MMAdError {
    /** The stand-in's codes: no slot id given, no activity to show in. */
    public static final int NO_SLOT = 1001;
    public static final int NO_ACTIVITY = 1002;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
