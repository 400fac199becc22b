package com.drameto.AppPro.BlueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.drameto.AppPro.KSReceiveData;
import com.drameto.AppPro.ProHandle;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

// The mixer's BLE link: one service with one characteristic that takes the packets and notifies the answers.
public class BLE_Send {
    public static final UUID MIXER_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID MIXER_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static String auto_connecte_mac = "";
    private static BluetoothGatt gatt;
    private static BluetoothGattCharacteristic characteristic;

    // Connects to the saved mixer, or scans for the first mixer, saves its address and connects to it.
    public static void bgOperation(Context context) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        if (auto_connecte_mac.length() > 0) {
            connect(context, adapter.getRemoteDevice(auto_connecte_mac));
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        List<ScanFilter> filters = List.of(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(MIXER_SERVICE)).build());
        scanner.startScan(filters, new ScanSettings.Builder().build(), new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                scanner.stopScan(this);
                auto_connecte_mac = result.getDevice().getAddress();
                context.getSharedPreferences(ProHandle.AppDefaultKey, Context.MODE_PRIVATE).edit()
                        .putString(ProHandle.BleAutoConnectMac, auto_connecte_mac).apply();
                connect(context, result.getDevice());
            }
        });
    }

    private static void connect(Context context, BluetoothDevice device) {
        device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt connected, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connected.discoverServices();
                } else {
                    gatt = null;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt connected, int status) {
                BluetoothGattService service = connected.getService(MIXER_SERVICE);
                if (service == null) return;
                characteristic = service.getCharacteristic(MIXER_CHARACTERISTIC);
                connected.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor config = characteristic.getDescriptor(NOTIFY_CONFIG);
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    connected.writeDescriptor(config);
                }
                gatt = connected;
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt connected, BluetoothGattCharacteristic changed) {
                KSReceiveData.handleReceive(new String(changed.getValue(), StandardCharsets.UTF_8), false, false);
            }
        });
    }

    // Writes the packet to the mixer's characteristic; nothing is sent before a mixer is connected.
    public static void sendPacket(String packet) {
        if (gatt == null) return;
        characteristic.setValue(packet.getBytes(StandardCharsets.UTF_8));
        gatt.writeCharacteristic(characteristic);
    }
}
