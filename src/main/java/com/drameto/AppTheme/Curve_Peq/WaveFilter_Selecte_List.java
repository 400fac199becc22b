package com.drameto.AppTheme.Curve_Peq;

import android.content.Context;

import com.drameto.AppPro.ProParm;

public class WaveFilter_Selecte_List extends Selecte_List {
    public interface WaveFilter_Selecte_List_Listener {
        void waveFilter_Selecte(int index);
    }

    public WaveFilter_Selecte_List(Context context) {
        super(context, ProParm.waveFilterArray, false);
    }

    public void setWaveFilter_List_Listener(WaveFilter_Selecte_List_Listener listener) {
        onSelecte = listener::waveFilter_Selecte;
    }
}
