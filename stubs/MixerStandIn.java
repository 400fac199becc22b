// A plain stand-in for the mixer, not the mixer: on loopback, at the address and port that
// com.drameto.AppPro.DeviceItem names (-Dmixer.host, -Dmixer.port), it prints each packet it gets
// and sends it straight back, over UDP to the sender and over TCP one packet a line.
// Run it after a build: java -cp target/classes stubs/MixerStandIn.java
import com.drameto.AppPro.DeviceItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class MixerStandIn {
    public static void main(String[] args) throws IOException {
        InetAddress address = InetAddress.getByName(DeviceItem.ip);
        ServerSocket tcp = new ServerSocket(DeviceItem.port, 5, address);
        DatagramSocket udp = new DatagramSocket(DeviceItem.port, address);
        System.out.println("mixer stand-in on " + DeviceItem.ip + ":" + DeviceItem.port + " (UDP and TCP)");
        new Thread(() -> {
            while (true) {
                try {
                    Socket client = tcp.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    System.out.println("TCP: " + e);
                }
            }
        }).start();
        byte[] buffer = new byte[4096];
        while (true) {
            DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
            udp.receive(datagram);
            System.out.println("UDP " + new String(buffer, 0, datagram.getLength(), StandardCharsets.UTF_8));
            udp.send(datagram);
        }
    }

    static void serve(Socket client) {
        try (client; BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                System.out.println("TCP " + line);
                out.println(line);
            }
        } catch (IOException e) {
            System.out.println("TCP: " + e);
        }
    }
}
