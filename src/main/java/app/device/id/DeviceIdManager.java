package app.device.id;

import com.reyun.tracking.utils.az;

/**
 * 设备标识：Android id 的 MD5。
 */
public final class DeviceIdManager {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final DeviceIdManager instance = new DeviceIdManager();

    public static DeviceIdManager getInstance() {
        return instance;
    }

    public String getHashedId() {
        return az.vxegpADUGgQGIRTsbt(null);
    }
}
