/*
 * Builds JSONObject snapshots of app and device properties for an ad SDK, with every key produced
 * at runtime by HexDecryptUtils or Base64DecryptUtils rather than written as a literal. getAppInfo
 * feeds its own package name into getAppInfoForPackage, while getDeviceDetails and
 * getExtendedDeviceInfo each fill one object field by field from DeviceUtils, DeviceIdHelper,
 * NetUtils and Build. Both device methods use the same pattern: each put sits inside the try of
 * the one before it, so the first exception is logged and the object is returned holding only the
 * fields already added. DeviceIdHelper.isDebugFlagSet() decides which extra fields each device
 * method adds.
 */
package app.deviceinfo2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ad.util.DeviceIdHelper;
import app.ad.util.SdkGlobals;
import app.ad.util.IdGenerator;
import app.ad.util.Logger2;
import app.device.info.DeviceUtils;
import app.net.util.NetUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Stateless holder of static builders; nothing is cached, so each call reads every value again and
 * returns a new JSONObject the caller owns.
 */
public final class DeviceInfoBuilder {

    /**
     * A null context yields null rather than an empty object, so callers must null-check;
     * otherwise the result is identical to calling getAppInfoForPackage with the app's own package
     * name.
     */
    public static JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return getAppInfoForPackage(context, context.getPackageName());
    }

    /**
     * Returns null only for a null context or a null or empty package name; after that point the
     * result is never null, even if every put fails.
     */
    public static JSONObject getAppInfoForPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // If the ROM type lookup or its put throws, the outer catch logs and returns an empty
            // object, and the package name and version code are never added.
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 114), DeviceUtils.getRomType());
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 216), packageName);
            // The version code has its own try so that a failure there still leaves the ROM type
            // and package name in the result; the catch logs and falls through to the normal
            // return.
            try {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 207), DeviceUtils.getPackageVersionCode(context, packageName));
            } catch (Exception e) {
                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
            }
            return json;
        } catch (Exception e) {
            // Reached only from the first two puts; the object may be empty or hold just the ROM
            // type.
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
            return json;
        }
    }

    /**
     * Unlike getAppInfo there is no null check on context, so a null context most likely fails in
     * the first DeviceUtils call and returns an empty object. Fields are added in a fixed order,
     * and because each put is nested in the try of the previous one, a failure at step n returns
     * an object with exactly the first n-1 fields. Up to twelve fields can appear when the debug
     * flag is unset and fourteen when it is set.
     */
    public static JSONObject getDeviceDetails(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The first field; if it fails, the outermost catch returns an empty object.
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 216), DeviceUtils.getMinScreenSize(context));
            try {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 137), DeviceUtils.getMaxScreenSize(context));
                try {
                    // The cast drops the fraction of the density value, for example 2.75 becomes 2
                    // and 1.5 becomes 1.
                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 53), (int) DeviceUtils.getScreenDensity(context));
                    try {
                        // Build.MODEL and Build.DEVICE are static platform constants, so these two
                        // puts only fail if put itself throws, not because of the context.
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 11), Build.MODEL);
                        try {
                            json.put(HexDecryptUtils.decrypt(new byte[]{}, 113), Build.DEVICE);
                            try {
                                json.put(HexDecryptUtils.decrypt(new byte[]{}, 159), DeviceUtils.getOsVersion(context));
                                try {
                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), DeviceUtils.getBuildIncremental());
                                    try {
                                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 236), DeviceUtils.getRegionProperty());
                                        try {
                                            // Failure here skips the manufacturer, the flag, the
                                            // constant pair and any flag-dependent fields, but
                                            // keeps the eight values above.
                                            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 18), DeviceIdHelper.getDeviceIdentifier());
                                            try {
                                                // Locale.US makes the lowercasing independent of the
                                                // device's default locale, so a manufacturer name
                                                // gives the same key value on every device.
                                                json.put(HexDecryptUtils.decrypt(new byte[]{}, 92), Build.MANUFACTURER.toLowerCase(Locale.US));
                                                try {
                                                    // The flag is written into the object as a value and
                                                    // is also read again on the next lines to decide
                                                    // whether more fields follow; the two reads are
                                                    // separate calls.
                                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), DeviceIdHelper.isDebugFlagSet());
                                                    // The value here is a second decrypted constant, not
                                                    // a device reading, so it is the same on every call.
                                                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 81));
                                                    // The remaining fields are only added when the flag is set.
                                                    if (!DeviceIdHelper.isDebugFlagSet()) {
                                                        return json;
                                                    }
                                                    try {
                                                        // Added only when the flag is set; a failure here
                                                        // returns the object with the eleven fields above
                                                        // plus nothing from this branch.
                                                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), DeviceUtils.getCustomRomProperty());
                                                        try {
                                                            json.put(HexDecryptUtils.decrypt(new byte[]{}, 72), DeviceUtils.getManufacturer());
                                                            // Normal exit for the flag-set path, with all
                                                            // fourteen fields present.
                                                            return json;
                                                        } catch (Exception e) {
                                                            // Every catch in this method logs with the same two
                                                            // decrypted arguments, so the log line alone does
                                                            // not show which field failed; the attached
                                                            // exception's stack trace does.
                                                            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                                            return json;
                                                        }
                                                    } catch (Exception e) {
                                                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                                        return json;
                                                    }
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                                    return json;
                                                }
                                            } catch (Exception e) {
                                                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                                return json;
                                            }
                                        } catch (Exception e) {
                                            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                            return json;
                                        }
                                    } catch (Exception e) {
                                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                        return json;
                                    }
                                } catch (Exception e) {
                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                    return json;
                                }
                            } catch (Exception e) {
                                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                                return json;
                            }
                        } catch (Exception e) {
                            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                            return json;
                        }
                    } catch (Exception e) {
                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                        return json;
                    }
                } catch (Exception e) {
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                    return json;
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
                return json;
            }
        } catch (Exception e) {
            // Outermost handler: only the first put can reach it, so the returned object is empty
            // here.
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 34), e);
            return json;
        }
    }

    /**
     * Reads nine common fields, then branches on DeviceIdHelper.isDebugFlagSet(): when set it adds
     * two fields, when unset it adds eight fields, and in both cases it finishes with the user
     * agent. Every catch returns at once, so a failure anywhere stops all later fields, including
     * the user agent. As in getDeviceDetails, context is not null-checked; a null context would
     * reach NetUtils and likely fail there.
     */
    public static JSONObject getExtendedDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The first four fields come from DeviceUtils without the context, so they can be
            // filled even when the context-based network lookups below fail.
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 164), DeviceUtils.getDeviceModel());
            try {
                json.put(HexDecryptUtils.decrypt(new byte[]{}, 165), DeviceUtils.getLanguage2());
                try {
                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), DeviceUtils.getCountry2());
                    try {
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 127), DeviceUtils.getRomVersion());
                        try {
                            // From here the network type, state name and operator code are read
                            // through NetUtils with the context; a failure in any one ends the
                            // build with only the earlier fields.
                            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), NetUtils.getNetworkType2(context));
                            try {
                                json.put(HexDecryptUtils.decrypt(new byte[]{}, 98), NetUtils.getNetStateName(context));
                                try {
                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), NetUtils.getOperatorCode(context));
                                    try {
                                        // The id is asked for again on each call, so two objects
                                        // built by separate calls need not share this value.
                                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 100), IdGenerator.generateRandomId());
                                        try {
                                            // The try opened here also covers the flag check and
                                            // both branches; the inner catches return first, so
                                            // this outer catch is reached only by this put or the
                                            // isDebugFlagSet() call.
                                            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), SdkGlobals.isEnabled());
                                            if (DeviceIdHelper.isDebugFlagSet()) {
                                                try {
                                                    // The whole chained call is inside the try, so an
                                                    // exception from either call is caught, logged and
                                                    // ends the build, and the provider boolean and user
                                                    // agent are then missing.
                                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), AdvertisingIdHelper.d().c());
                                                    try {
                                                        // Last field of the flag-set branch; on success
                                                        // control leaves the if and goes on to add the user
                                                        // agent.
                                                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), DeviceIdHelper.readBooleanFromProvider(context));
                                                    } catch (Exception e) {
                                                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                        return json;
                                                    }
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                            } else {
                                                try {
                                                    // The MAC put is nested inside the IMEI try, so it
                                                    // is tried only if the IMEI put succeeded.
                                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), DeviceUtils.getImei(context));
                                                    try {
                                                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 184), DeviceUtils.getDeviceMac(context));
                                                    } catch (Exception e) {
                                                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                        return json;
                                                    }
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                                // The fields below use sibling try blocks instead of
                                                // nesting, but since each catch returns, the effect
                                                // is the same: the first failing field ends the
                                                // build and every later field, the user agent
                                                // included, is left out.
                                                try {
                                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 60), DeviceIdHelper.readStringFromProvider(context));
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                                try {
                                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), DeviceUtils.getAndroidId(context));
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                                try {
                                                    // A failure here skips the three provider fields and
                                                    // the user agent, keeping the IMEI, MAC, provider
                                                    // string and Android ID above.
                                                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 205), NetUtils.getBase64LocalIp());
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                                try {
                                                    // The three provider reads run in this order and all
                                                    // take the context; each is written under its own
                                                    // decrypted key.
                                                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 213), DeviceIdHelper.getProviderId(context));
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                                try {
                                                    json.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), DeviceIdHelper.getProviderValue(context));
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                                try {
                                                    // Last field of the flag-unset branch; success falls
                                                    // through to the shared user-agent step.
                                                    json.put(HexDecryptUtils.decrypt(new byte[]{}, 180), DeviceIdHelper.getProviderSerial(context));
                                                } catch (Exception e) {
                                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                    return json;
                                                }
                                            }
                                            try {
                                                // Shared final field for both branches; it is
                                                // present only when every earlier put in the chosen
                                                // path succeeded.
                                                json.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), DeviceUtils.getUserAgent());
                                                return json;
                                            } catch (Exception e) {
                                                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                                return json;
                                            }
                                        } catch (Exception e) {
                                            // Handler for the SdkGlobals put and the flag check;
                                            // the object here holds exactly the nine common
                                            // fields.
                                            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                            return json;
                                        }
                                    } catch (Exception e) {
                                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                        return json;
                                    }
                                } catch (Exception e) {
                                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                    return json;
                                }
                            } catch (Exception e) {
                                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                                return json;
                            }
                        } catch (Exception e) {
                            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                            return json;
                        }
                    } catch (Exception e) {
                        Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                        return json;
                    }
                } catch (Exception e) {
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                    return json;
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
                return json;
            }
        } catch (Exception e) {
            // Reached only if the first put fails, so the returned object is empty.
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
            return json;
        }
    }
}
