package com.drameto.AppPro.App_Data_Center;

import android.app.Activity;
import android.os.Bundle;

import com.drameto.AppPro.ProHandle;

// A screen that the link refreshes: it becomes ProHandle.cur_Activity when created.
public class Update_Center_Controller extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProHandle.cur_Activity = this;
    }

    // Shows the current state again; called on the UI thread.
    public void reload_All_Show() {
    }

    // Shows whether the link is up; called on the UI thread.
    public void update_commSigns() {
    }
}
