package com.drameto.AppPro;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KSUdpNet {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static DatagramSocket socket;

    // Sends one datagram to the mixer off the calling thread; the socket's replies go to KSReceiveData.
    public static void sendPacket(String packet) {
        sender.execute(() -> {
            try {
                if (socket == null) {
                    socket = new DatagramSocket();
                    new Thread(KSUdpNet::receive).start();
                }
                byte[] data = packet.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(DeviceItem.ip), DeviceItem.port));
            } catch (IOException e) {
                Log.e("KSUdpNet", "send " + packet, e);
            }
        });
    }

    private static void receive() {
        byte[] buffer = new byte[4096];
        while (true) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(datagram);
            } catch (IOException e) {
                Log.e("KSUdpNet", "receive", e);
                continue;
            }
            KSReceiveData.handleReceive(new String(datagram.getData(), 0, datagram.getLength(), StandardCharsets.UTF_8), false, false);
        }
    }
}
