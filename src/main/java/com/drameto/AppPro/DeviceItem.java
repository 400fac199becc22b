package com.drameto.AppPro;

public class DeviceItem {
    public static KSEnum.TransType transType = KSEnum.TransType.valueOf("TransType_" + System.getProperty("mixer.transport", "Udp"));
    public static KSEnum.DeviceType deviceType = KSEnum.DeviceType.DeviceType_TQ22;
    // The mixer's address and port: settings that default to this machine's loopback.
    public static String ip = System.getProperty("mixer.host", "127.0.0.1");
    public static int port = Integer.getInteger("mixer.port", 9600);
}
