package com.drameto.AppTheme.AppBasicWidget;

import android.content.Context;
import android.widget.ImageView;

import com.drameto.tq_22.R;

public class Basic_Button extends Basic_View {
    public enum ButtonState {
        ButtonState_Normal, ButtonState_Selected, ButtonState_Hilighted
    }

    public interface ButtonTap_Listener {
        void btn_Touch(Basic_Button button);
    }

    // One entry a state, in ButtonState's order; a state with nothing set shows Normal's. Image 0 is none.
    private final Integer[] bgImages = {0, null, null}, centerImages = {0, null, null};
    private final Integer[] titleColors = {R.color.white, null, null};
    private final String[] titles = {"", null, null};
    public boolean selecteMe;
    private ButtonTap_Listener delegate;
    private final ImageView centerView;
    private final Basic_Label titleLabel;

    public Basic_Button(Context context) {
        super(context);
        centerView = new ImageView(context);
        titleLabel = new Basic_Label(context);
        addView(centerView);
        addView(titleLabel);
        setOnClickListener(view -> {
            if (delegate != null) delegate.btn_Touch(this);
        });
    }

    public void setBgImage(int imageId, ButtonState state) {
        bgImages[state.ordinal()] = imageId;
        refresh();
    }

    public void setCenterImage(int imageId, ButtonState state) {
        centerImages[state.ordinal()] = imageId;
        refresh();
    }

    public void setTitle(int stringId, ButtonState state) {
        setTitle(getContext().getString(stringId), state);
    }

    public void setTitle(String title, ButtonState state) {
        titles[state.ordinal()] = title;
        refresh();
    }

    public void setTitleColor(int colorId, ButtonState state) {
        titleColors[state.ordinal()] = colorId;
        refresh();
    }

    public void setDelegate(ButtonTap_Listener listener) {
        delegate = listener;
    }

    public void setSelecteMe(Boolean selected) {
        selecteMe = selected;
        refresh();
    }

    public void setFontSize(int size) {
        titleLabel.setFontSize(size);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        refresh();
    }

    // The value of the state shown now: pressed is Hilighted, then Selected, then Normal.
    protected <T> T forState(T[] values) {
        int state = isPressed() ? 2 : selecteMe ? 1 : 0;
        return values[state] != null ? values[state] : values[0];
    }

    protected void refresh() {
        setBackgroundResource(forState(bgImages));
        centerView.setImageResource(forState(centerImages));
        titleLabel.textView.setText(forState(titles));
        titleLabel.setTextColor(forState(titleColors));
    }

    @Override
    public void layoutSubviews() {
        place(centerView, 0, height / 8, width, height - height / 4);
        titleLabel.setFrame_2(0, 0, width, height);
    }
}
