/*
 * Tests AndroidDeviceGenerator's device identifiers under Robolectric, with a fixed ANDROID_ID
 * written into the secure settings before each test. One test checks that the UUID is stored in
 * shared preferences and reused. The other checks that each telephony getter returns "unknown"
 * until READ_PHONE_STATE is granted and the shadow's values after that.
 */
package com.NorvaRo.accelerator.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceGeneratorTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the expected values below exact.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void deviceUuidIsMadeOnceAndKept() {
        String uuid = AndroidDeviceGenerator.generateAndroidDeviceUUID(context);
        // The UUID must be saved under the key "uuid" in the private "device_uuid_info"
        // preferences.
        assertEquals(uuid, context.getSharedPreferences("device_uuid_info", Context.MODE_PRIVATE).getString("uuid", null));

        // Changing ANDROID_ID after the first call must leave the UUID the same, which shows the
        // stored value is reused rather than derived again.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        assertEquals(uuid, AndroidDeviceGenerator.generateAndroidDeviceUUID(context));
    }

    @Test
    public void androidIdComesFromTheSecureSettings() {
        assertEquals("a1b2c3d4e5f60718", AndroidDeviceGenerator.getAndroidId(context));
    }

    @Test
    public void phoneStateNeedsItsPermission() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator name and line number are set on the telephony shadow so the granted case has
        // known values.
        shadowOf(telephony).setSimOperatorName("China Mobile");
        shadowOf(telephony).setLine1Number("+8613800138000");
        // Without the permission the check returns false and all four getters fall back to
        // "unknown".
        assertFalse(AndroidDeviceGenerator.checkReadPhoneStatePermission(context));
        assertEquals("unknown", AndroidDeviceGenerator.getAndroidDeviceId(context));
        assertEquals("unknown", AndroidDeviceGenerator.getSimOperatorName(context));
        assertEquals("unknown", AndroidDeviceGenerator.getSubscriberId(context));
        assertEquals("unknown", AndroidDeviceGenerator.getLine1Number(context));

        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is granted, device ID and subscriber ID both equal the ANDROID_ID
        // set above, while operator name and line number come from the shadow.
        assertEquals("a1b2c3d4e5f60718", AndroidDeviceGenerator.getAndroidDeviceId(context));
        assertEquals("China Mobile", AndroidDeviceGenerator.getSimOperatorName(context));
        assertEquals("a1b2c3d4e5f60718", AndroidDeviceGenerator.getSubscriberId(context));
        assertEquals("+8613800138000", AndroidDeviceGenerator.getLine1Number(context));
    }
}
