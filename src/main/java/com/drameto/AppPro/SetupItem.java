package com.drameto.AppPro;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SetupItem {
    public int acTimes;
    public int reqTimes;
    public boolean netConnected;

    public static KSEnum.Syn_State syn_state = KSEnum.Syn_State.Syn_State_No;
    public static boolean on_synchronize;
    public static boolean log_flag;
    public static int com_time;
    public static String self_com = "";
    // Packets from the mixer that came while on_synchronize was set, handled later by KSSendData.
    public static final List<String> update_array = new CopyOnWriteArrayList<>();
    public static ChannelItem send_ch_item;
}
