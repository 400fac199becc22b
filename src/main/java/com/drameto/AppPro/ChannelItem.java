package com.drameto.AppPro;

public class ChannelItem {
    // The last command built for this channel.
    public String send_com;
}
