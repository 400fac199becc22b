package com.drameto.AppPro.App_Data_Center;

import com.drameto.AppPro.ProHandle;

import java.util.function.Consumer;

public class App_Data_Center {
    public static void reload_All_Show() {
        runOnCurrent(Update_Center_Controller::reload_All_Show);
    }

    public static void update_commSigns() {
        runOnCurrent(Update_Center_Controller::update_commSigns);
    }

    // Runs the job on the UI thread of the current screen, if there is one.
    private static void runOnCurrent(Consumer<Update_Center_Controller> job) {
        Update_Center_Controller center = ProHandle.cur_Activity;
        if (center != null) {
            center.runOnUiThread(() -> job.accept(center));
        }
    }
}
