package com.drameto.AppTheme.Curve_Peq;

import android.content.Context;

import com.drameto.AppPro.ProParm;

public class H_Shelf_Selecte_List extends Selecte_List {
    public interface H_Shelf_Selecte_List_Listener {
        void h_Shelf_Selecte(int index);
    }

    public H_Shelf_Selecte_List(Context context) {
        super(context, ProParm.h_shelfImgNameArray, true);
    }

    public void setH_shelf_list_listener(H_Shelf_Selecte_List_Listener listener) {
        onSelecte = listener::h_Shelf_Selecte;
    }
}
