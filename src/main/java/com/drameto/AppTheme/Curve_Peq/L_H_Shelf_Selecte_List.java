package com.drameto.AppTheme.Curve_Peq;

import android.content.Context;

import com.drameto.AppPro.ProParm;

public class L_H_Shelf_Selecte_List extends Selecte_List {
    public interface L_H_Shelf_Selecte_List_Listener {
        void l_H_Shelf_Selecte(int index);
    }

    public L_H_Shelf_Selecte_List(Context context) {
        super(context, ProParm.l_shelfImgNameArray, true);
    }

    public void setL_h_shelf_list_listener(L_H_Shelf_Selecte_List_Listener listener) {
        onSelecte = listener::l_H_Shelf_Selecte;
    }
}
