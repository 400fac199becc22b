package com.drameto.AppPro;

import android.widget.TextView;

import com.drameto.AppPro.App_Data_Center.Update_Center_Controller;

public class ProHandle {
    public static boolean release = false;// a development build
    public static boolean can_touch = true;
    public static boolean more_down, more_has_touch, seek_down, peq_touch;
    public static boolean update_bottom = true;
    public static int reload_count, limit_count;

    // preference names
    public static final String AppDefaultKey = "AppDefaultKey";
    public static final String BleAutoConnectMac = "BleAutoConnectMac";
    public static final String show_log_info = "show_log_info";

    // the sync request, in the packet form
    public static final String syn_req_com = "219:175:0:0:0:0:1:0:0:189";

    public static Update_Center_Controller cur_Activity;
    public static TextView float_view;
    public static final LogInfo logInfo = new LogInfo();

    private static final SetupItem setupItem = new SetupItem();

    public static SetupItem getSetupItem() {
        return setupItem;
    }

    public static KSEnum.Peq_WaveFilterType getWaveFilterType(int index) {
        return KSEnum.Peq_WaveFilterType.values()[index];
    }

    public static int getFit_WaveFilterItem(KSEnum.Peq_WaveFilterType type) {
        return ProParm.waveFilterArray[type.ordinal()];
    }

    public static String gc_string(int id) {
        return cur_Activity.getString(id);
    }

    // Two log lines, shown in float_view on the UI thread.
    public static class LogInfo {
        private String info_a = "", info_b = "";

        public void setLogInfo_a(String info) {
            info_a = info;
            show();
        }

        public void setLogInfo_b(String info) {
            info_b = info;
            show();
        }

        private void show() {
            TextView view = float_view;
            String text = info_a + "\n" + info_b;
            if (view != null) {
                view.post(() -> view.setText(text));
            }
        }
    }
}
