/*
 * Runs one UDP reader thread and one TCP accept thread, plus a reader thread for each accepted
 * client, all of them passing every packet through take. Tests swap answers, read received and
 * call tell, dropConnection and close from their own thread. Meanwhile, until drains the
 * Robolectric main looper between checks so the app's posted work keeps moving.
 */
package com.drameto.AppPro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

// Plays the mixer in tests, on loopback over UDP and TCP, at the port it points DeviceItem at: records
// each packet and sends back those it answers.
public class MixerPeer implements AutoCloseable {
    /**
     * Written by the socket threads and read by the test thread, hence a copy-on-write list.
     */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile Predicate<String> answers = packet -> true;
    /**
     * Port 0 lets the system pick a free TCP port, and UDP binds the same number so the single
     * DeviceItem.port serves both transports.
     */
    private final ServerSocket tcp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    private final DatagramSocket udp = new DatagramSocket(tcp.getLocalPort(), InetAddress.getLoopbackAddress());
    private volatile SocketAddress app;
    private volatile Socket client;

    public MixerPeer() throws IOException {
        DeviceItem.port = tcp.getLocalPort();
        new Thread(this::serveUdp).start();
        new Thread(this::serveTcp).start();
    }

    private void serveUdp() {
        try {
            byte[] buffer = new byte[4096];
            while (true) {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                udp.receive(datagram);
                // The last sender is kept so tell can reach the app over UDP.
                app = datagram.getSocketAddress();
                // After receive the datagram holds the sender's address, so sending it unchanged
                // echoes the same bytes back to the app.
                if (take(new String(buffer, 0, datagram.getLength(), StandardCharsets.UTF_8))) udp.send(datagram);
            }
        } catch (IOException closed) {
        }
    }

    private void serveTcp() {
        try {
            while (true) {
                Socket accepted = tcp.accept();
                client = accepted;
                new Thread(() -> {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(accepted.getInputStream(), StandardCharsets.UTF_8))) {
                        PrintWriter out = new PrintWriter(accepted.getOutputStream(), true);
                        for (String line = in.readLine(); line != null; line = in.readLine()) {
                            if (take(line)) out.println(line);
                        }
                    } catch (IOException closed) {
                    }
                }).start();
            }
        } catch (IOException closed) {
        }
    }

    private boolean take(String packet) {
        // The packet is recorded whether or not it is answered.
        boolean answer = answers.test(packet);
        received.add(packet);
        return answer;
    }

    // Sends a packet of its own to the app, over the transport that the app used last.
    public void tell(String packet) throws IOException {
        // Chooses by DeviceItem.transType: over TCP a client must already have been accepted, and
        // over UDP the app must already have sent a datagram.
        if (DeviceItem.transType == KSEnum.TransType.TransType_Tcp) {
            new PrintWriter(client.getOutputStream(), true).println(packet);
        } else {
            byte[] data = packet.getBytes(StandardCharsets.UTF_8);
            udp.send(new DatagramPacket(data, data.length, app));
        }
    }

    public void dropConnection() throws IOException {
        client.close();
    }

    @Override
    public void close() throws IOException {
        udp.close();
        tcp.close();
    }

    // Runs the main looper until the condition holds, failing after timeoutMs.
    public static void until(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs what the app posted to the main thread, and the sleep gives socket
            // threads time; 2000 ms allows about 100 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs work posted just as the condition came true, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
