package com.drameto.AppPro;

import android.util.Log;

public class KSReceiveData {
    /**
     * Handles one packet from the mixer, or one replayed with the KSSendData.ks_cache prefix from
     * SetupItem.update_array. Every caller passes false for both flags.
     */
    public static void handleReceive(String com, boolean flag_a, boolean flag_b) {
        if (com.startsWith(KSSendData.ks_cache)) {
            com = com.substring(KSSendData.ks_cache.length());
        }
        String[] parts = com.split(":");
        boolean heartbeat = parts.length > 1 && (parts[1].equals("171") || parts[1].equals("173"));
        Log.e("" + DeviceItem.transType, "接收 <= " + com);
        if (ProHandle.float_view != null && !heartbeat) {
            ProHandle.logInfo.setLogInfo_a("  接收 <- " + com);
        }

        SetupItem setupItem = ProHandle.getSetupItem();
        if (heartbeat) {
            setupItem.acTimes++;
            setupItem.netConnected = true;
            KSSendData.setOk_Net(true);
        } else if (com.equals(ProHandle.syn_req_com)) {
            SetupItem.syn_state = KSEnum.Syn_State.Syn_State_Ok;
        } else if (SetupItem.on_synchronize) {
            SetupItem.update_array.add(com);
        }
    }
}
