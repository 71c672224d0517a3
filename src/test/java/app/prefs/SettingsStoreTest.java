package app.prefs;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.MmkvStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The int-coded settings: a blob is kept as text and read back whole; a field the store doesn't know gives nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsStoreTest {
    @Test
    public void blobComesBackAsStored() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        // Zero, -1 and -128 check that every byte value, negative ones included, survives the text
        // form.
        byte[] deviceId = {0, 7, -1, 42, -128};
        SettingsStore.putBytes(SettingsStore.PREF_DEVICE_ID, deviceId);

        assertArrayEquals(deviceId, SettingsStore.getBytes2(SettingsStore.PREF_DEVICE_ID));
        // A field never written gives an empty array, not null.
        assertEquals(0, SettingsStore.getBytes2(SettingsStore.PREF_INSTALL_TIME).length);
    }
}
