package com.drameto.AppTheme.Curve_Peq;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.drameto.AppTheme.AppBasicWidget.Basic_Button;

import java.util.function.IntConsumer;

// A popup list with a row for each id of a ProParm array, shown as a title or as an image; a tap on
// row i hands i to the list's listener.
public class Selecte_List extends LinearLayout {
    IntConsumer onSelecte;

    Selecte_List(Context context, int[] ids, boolean images) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.DKGRAY);
        for (int i = 0; i < ids.length; i++) {
            Basic_Button row = new Basic_Button(context);
            if (images) {
                row.setCenterImage(ids[i], Basic_Button.ButtonState.ButtonState_Normal);
            } else {
                row.setTitle(ids[i], Basic_Button.ButtonState.ButtonState_Normal);
            }
            int index = i;
            row.setDelegate(button -> {
                if (onSelecte != null) onSelecte.accept(index);
            });
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            params.bottomMargin = 1;
            addView(row, params);
        }
    }
}
