package com.drameto.AppTheme.AppBasicWidget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class Basic_Label extends Basic_View {
    public enum KSTextAlignment {
        KSTextAlignment_Left, KSTextAlignment_Right
    }

    final TextView textView;

    public Basic_Label(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public void setTextAlignment(KSTextAlignment alignment) {
        textView.setGravity(Gravity.CENTER_VERTICAL | (alignment == KSTextAlignment.KSTextAlignment_Left ? Gravity.LEFT : Gravity.RIGHT));
    }

    public void setTextColor(int colorId) {
        textView.setTextColor(getContext().getColor(colorId));
    }

    public void setFontSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void layoutSubviews() {
        place(textView, 0, 0, width, height);
    }
}
