package com.drameto.AppTheme.AppBasicWidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

// A view group placed by frames: setFrame_2 places it, and layoutSubviews places its children.
public class Basic_View extends ViewGroup {
    public int min_x, max_x, width, height;
    // Scratch values for layoutSubviews.
    protected int org_x, org_y, size_w, size_h, hSpace, spaceX;

    public Basic_View(Context context) {
        super(context);
    }

    public void setFrame_2(int x, int y, int w, int h) {
        min_x = x;
        max_x = x + w;
        width = w;
        height = h;
        place(this, x, y, w, h);
    }

    // Gives a child view the frame x, y, w, h.
    public static void place(View view, int x, int y, int w, int h) {
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        view.layout(x, y, x + w, y + h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        width = r - l;
        height = b - t;
        layoutSubviews();
    }

    public void layoutSubviews() {
    }
}
