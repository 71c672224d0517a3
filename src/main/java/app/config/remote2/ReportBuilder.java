package app.config.remote2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.Logger2;
import tracker.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilder {
    public static ReportBuilder instance;

    public static ReportBuilder getInstance() {
        if (instance == null) {
            instance = new ReportBuilder();
        }
        return instance;
    }

    /**
     * 构建上报的JSON数据
     * 该方法收集设备和应用相关信息，并封装为JSONObject返回
     *
     * @return 包含设备和应用信息的JSONObject对象
     */
    public JSONObject buildReport() {
        JSONObject report = new JSONObject();
        try {
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 19), DeviceInfo.getInstance().getLanguage());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 156), DeviceInfo.getInstance().getAndroidId());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 51), DeviceInfo.getInstance().getDeviceIdentity());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 86), DeviceInfo.getInstance().getProcessName());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 83), DeviceInfo.getInstance().getNetworkType());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 165), DeviceInfo.getInstance().osType);

            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 168), DeviceInfo.getInstance().getSdkId());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 158), DeviceInfo.getInstance().appId);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 230), DeviceInfo.getInstance().getDeviceName());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 35), DeviceInfo.getInstance().appVersion);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 226), DeviceInfo.getInstance().getHashedUserId());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 85), DeviceInfo.getInstance().getUmengId());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 83), DeviceInfo.getInstance().getSessionToken());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 41), DeviceInfo.getInstance().getOsName());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 109), DeviceInfo.getInstance().getConfigKeyValue());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 175), DeviceInfo.getInstance().dayKey);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 12), DeviceInfo.getInstance().channel);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 176), DeviceInfo.getInstance().appKey);

            report.put(HexDecryptUtils.decrypt(new byte[] {}, 5), DeviceInfo.getInstance().packageName);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 142), DeviceInfo.getInstance().sdkVersion);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 198), DeviceInfo.getInstance().carrier);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 32), DeviceInfo.getInstance().sdkFlavor);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 195), DeviceInfo.getInstance().getBatchSize());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 12), az.iYswdfAFd());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 70), az.uSeIyRxQQyJDkWk());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 178), DeviceInfo.getInstance().osVersion);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 129), DeviceInfo.getInstance().brand);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 207), DeviceInfo.getInstance().model);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 112), DeviceInfo.getInstance().getUserId());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 124), DeviceInfo.getInstance().country);
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 1), DeviceInfo.getInstance().getImei());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 247), DeviceInfo.getInstance().getCpuAbi());
            report.put(HexDecryptUtils.decrypt(new byte[] {}, 27), DeviceInfo.getInstance().getSessionId());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 234), DeviceInfo.getInstance().getUuid());
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 218), DeviceInfo.getInstance().macAddress);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 45), DeviceInfo.getInstance().getStoredInt());

            report.put(HexDecryptUtils.decrypt(new byte[] {}, 248), DeviceInfo.getInstance().batteryLevel);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 25), DeviceInfo.getInstance().sdkVersion);
            report.put(Base64DecryptUtils.decrypt(new byte[] {}, 182), new JSONArray());  //[]

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[] {}, 216),
                    HexDecryptUtils.decrypt(new byte[] {}, 186) + e.getMessage());
        }
        return report;
    }

}
