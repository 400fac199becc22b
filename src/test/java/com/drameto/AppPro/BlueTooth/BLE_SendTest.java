/*
 * Drives the app's Bluetooth LE path under Robolectric's shadow adapter, scanner and GATT, which
 * play the mixer. The first test checks that a scan result becomes the saved auto-connect address.
 * It also checks that the connected GATT carries packets written through KSSendData and that a
 * notification can complete the sync. The second test checks that an address already in the
 * preferences skips the scan. The setup resets static fields because they can keep their values
 * between tests in one run.
 */
package com.drameto.AppPro.BlueTooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;

import com.drameto.AppPro.DeviceItem;
import com.drameto.AppPro.KSEnum;
import com.drameto.AppPro.KSSendData;
import com.drameto.AppPro.ProHandle;
import com.drameto.AppPro.SetupItem;
import com.drameto.tq_22.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BLE_SendTest {
    static final String MIXER = "12:34:56:78:9A:BC";
    BluetoothAdapter adapter;
    SharedPreferences preferences;

    // Each test is a fresh start of the app on BLE.
    @Before
    public void onBle() {
        DeviceItem.transType = KSEnum.TransType.TransType_Ble;
        // Clearing the singleton makes the next KSSendData use build a fresh one with the BLE
        // transport set just above, not one left from an earlier test.
        KSSendData.ourInstance = null;
        BLE_Send.auto_connecte_mac = "";
        Context context = RuntimeEnvironment.getApplication();
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        preferences = context.getSharedPreferences(ProHandle.AppDefaultKey, Context.MODE_PRIVATE);
    }

    @Test
    public void withNoSavedMixerItScansConnectsSavesAndExchangesPackets() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Takes the first scan callback the activity registered; if the app started no scan,
        // next() throws and the test fails.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        BluetoothDevice mixer = adapter.getRemoteDevice(MIXER);
        // Reports the mixer with RSSI -50 and no scan record; the assertion shows that this single
        // result is enough for its address to be stored under BleAutoConnectMac.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(mixer, null, -50, 0L));
        assertEquals(MIXER, preferences.getString(ProHandle.BleAutoConnectMac, ""));

        BluetoothGatt gatt = shadowOf(mixer).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(BLE_Send.MIXER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BLE_Send.MIXER_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        // The service is made discoverable before the connection change, so the discovery that
        // follows finds the characteristic under the app's own UUIDs.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(mixer).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        KSSendData.sendPacket("219:10:1:3:1:2:1:7:426:189");
        // The write carries the packet as its UTF-8 text and nothing more.
        assertEquals("219:10:1:3:1:2:1:7:426:189", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));

        // Resetting first means the Ok checked below can only come from this notification carrying
        // the sync request.
        SetupItem.syn_state = KSEnum.Syn_State.Syn_State_No;
        characteristic.setValue(ProHandle.syn_req_com.getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        assertEquals(KSEnum.Syn_State.Syn_State_Ok, SetupItem.syn_state);
    }

    @Test
    public void withASavedMixerItConnectsWithoutAScan() {
        // commit writes synchronously, so the address is in place before the activity reads it.
        preferences.edit().putString(ProHandle.BleAutoConnectMac, MIXER).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertEquals(1, shadowOf(adapter.getRemoteDevice(MIXER)).getBluetoothGatts().size());
    }
}
