package com.drameto.AppPro.Tcp_Service;

import android.util.Log;

import com.drameto.AppPro.DeviceItem;
import com.drameto.AppPro.KSReceiveData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tcp_Service {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static Socket socket;

    // One packet a line each way; the connection is opened when first needed and again after it drops.
    public static void send_Message(String packet) {
        sender.execute(() -> {
            try {
                if (socket == null || socket.isClosed()) {
                    Socket connection = new Socket();
                    connection.connect(new InetSocketAddress(DeviceItem.ip, DeviceItem.port), 1000);
                    socket = connection;
                    new Thread(() -> receive(connection)).start();
                }
                OutputStream out = socket.getOutputStream();
                out.write((packet + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                Log.e("Tcp_Service", "send " + packet + ": " + e);
                close(socket);
            }
        });
    }

    private static void receive(Socket connection) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                KSReceiveData.handleReceive(line, false, false);
            }
        } catch (IOException e) {
            Log.e("Tcp_Service", "receive: " + e);
        }
        close(connection);
    }

    private static void close(Socket connection) {
        try {
            if (connection != null) connection.close();
        } catch (IOException ignored) {
        }
    }
}
