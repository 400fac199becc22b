package com.drameto.AppTheme.Curve_Peq;

import android.content.Context;
import android.widget.ImageView;

import com.drameto.AppTheme.AppBasicWidget.Basic_Button;

// A Basic_Button with one more image per state at its right end, such as the arrow of a list.
public class PeqMode_Button extends Basic_Button {
    private final Integer[] rightImages = {0, null, null};
    private final ImageView rightView;

    public PeqMode_Button(Context context) {
        super(context);
        rightView = new ImageView(context);
        addView(rightView);
    }

    public void setRightImage(int imageId, ButtonState state) {
        rightImages[state.ordinal()] = imageId;
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        rightView.setImageResource(forState(rightImages));
    }

    @Override
    public void layoutSubviews() {
        super.layoutSubviews();
        place(rightView, width - height * 3 / 4, height / 4, height / 2, height / 2);
    }
}
