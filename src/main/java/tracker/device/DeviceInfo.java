package tracker.device;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.reyun.tracking.utils.az;

import app.util.MmkvStore;
import app.device.id.DeviceIdManager;
import app.network.ConfigStore;
import app.config.remote2.StatsManager;

import java.util.Locale;

public class DeviceInfo {
    public static DeviceInfo instance;
    public int batteryLevel;
    public String macAddress;
    public String osVersion;
    public String country;
    public String osType;

    public String appId;
    public String appVersion;
    public String dayKey;
    public String channel;
    public String appKey;
    public String packageName;
    public String sdkVersion;
    public String carrier;
    public String sdkFlavor;
    public String brand;
    public String model;


    /**
     * 获取 DeviceInfo 单例实例
     *
     * @return instance
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * 构造函数初始化
     */
    public DeviceInfo() {
        appId = "";
        appVersion = "";
        dayKey = "";
        channel = "";
        appKey = "";
        packageName = "";
        sdkVersion = "";
        carrier = "";
        sdkFlavor = Base64DecryptUtils.decrypt(new byte[] {}, 152);
        osVersion = "";
        brand = "";
        model = "";
        country = "";
        macAddress = "";
        osType = HexDecryptUtils.decrypt(new byte[] {}, 0);
        batteryLevel = 0;
    }

    public String getDeviceName() {
        return az.ksxoD();
    }

    public String getAndroidId() {
        return az.VmKRdC();
    }

    public void collectInfo() {
        appVersion = az.yYXWYNtwdkY();
        dayKey = StatsManager.getInstance().getDayKey();
        channel = az.GpLzsXOcqY();
        appKey = az.HySYDIJCZeeqMfuqI();
        packageName = az.xUEpjqCKRlGmRXHA();
        sdkVersion = az.sCTDHlvU();
        carrier = az.bAcJG();
        osVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        country = Locale.getDefault().getCountry();
        macAddress = az.EOFmfrtR();
        osType = az.zgyIqZE() == 2 ? Base64DecryptUtils.decrypt(new byte[] {}, 46)
                : HexDecryptUtils.decrypt(new byte[] {}, 184);

    }

    public int getStoredInt() {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 237), 0);
    }

    public String getUuid() {
        return az.FZNKMtZRDDhYF();
    }

    public String getOsName() {
        return az.NYjkMsPiz();
    }

    public String getCpuAbi() {
        return String.valueOf(az.TspKqz());
    }

    public String getLanguage() {
        return az.lfpS();
    }

    public String getImei() {
        return az.jtkgHB();
    }

    public String getSessionToken() {
        return ConfigStore.getInstance().getStoredToken();
    }

    public String getHashedUserId() {
        return az.vxegpADUGgQGIRTsbt(StatsManager.getInstance().context);
    }

    public String getDeviceIdentity() {
        return DeviceIdManager.getInstance().getHashedId();
    }

    public String getUserId() {
        return ConfigStore.getInstance().userId;

    }

    public String getSdkId() {
        return az.LTtDjWiGIM();
    }

    public String getNetworkType() {
        return az.UwnFURVguKgZLyv();
    }

    public int getBatchSize() {
        return az.BvdhbXJDtGeRfSRbrih();
    }

    public String getProcessName() {
        return az.bYIyfOhbNfiosoyCDvp();
    }

    public String getSessionId() {
        return ConfigStore.getInstance().sessionId;
    }

    public String getConfigKeyValue() {
        return ConfigReader.readRawValue(HexDecryptUtils.decrypt(new byte[] {}, 94));
    }

    public String getUmengId() {
        return ConfigStore.getInstance().getUmengDeviceId(StatsManager.getInstance().context);
    }

}
