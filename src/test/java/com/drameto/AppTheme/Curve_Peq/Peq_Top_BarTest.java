/*
 * Checks the PEQ top bar on its own inside an Update_Center_Controller activity. newBar puts a bar
 * of fixed size on screen with a listener that appends to heard each button, shelf flag or filter
 * type it receives. The tests read button positions, drawables by resource id and title text,
 * click buttons and popup rows, and compare heard with what they expect. DeviceItem.deviceType is
 * set before a bar is built, since it decides which buttons show.
 */
package com.drameto.AppTheme.Curve_Peq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameto.AppPro.App_Data_Center.Update_Center_Controller;
import com.drameto.AppPro.DeviceItem;
import com.drameto.AppPro.KSEnum;
import com.drameto.AppTheme.AppBasicWidget.Basic_Button;
import com.drameto.AppTheme.UILogic;
import com.drameto.tq_22.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Peq_Top_BarTest {
    final List<Object> heard = new ArrayList<>();
    Update_Center_Controller activity;
    Peq_Top_Bar bar;
    Basic_Button reset;

    @Before
    public void showBar() {
        DeviceItem.deviceType = KSEnum.DeviceType.DeviceType_TQ22;
        activity = Robolectric.buildActivity(Update_Center_Controller.class).setup().get();
        bar = newBar(KSEnum.ChannelType.ChannelType_Input);
        reset = bar.findViewWithTag(Peq_Top_Bar.Peq_Top_BarBtn_Tag.BarBtn_Tag_ResetPeq);
    }

    // A 1000 x 49 bar on the screen, whose listener records what it hears.
    Peq_Top_Bar newBar(KSEnum.ChannelType channelType) {
        Peq_Top_Bar newBar = new Peq_Top_Bar(activity);
        activity.setContentView(newBar);
        newBar.setupChannelType(channelType);
        newBar.setPeq_Top_BarListener(new Peq_Top_Bar.Peq_Top_Bar_Listener() {
            public void onButtonTouch(Basic_Button btn) {
                heard.add(btn);
            }

            public void atShelfType(PeqHandle peqHandle, Boolean type) {
                heard.add(type);
            }

            public void atWaveFilter(PeqHandle peqHandle, KSEnum.Peq_WaveFilterType wf) {
                heard.add(wf);
            }
        });
        // Idling runs layout work the bar posted to the main thread, and the fixed layout after it
        // makes every position checked below predictable.
        shadowOf(Looper.getMainLooper()).idle();
        newBar.layout(0, 0, 1000, 49);
        return newBar;
    }

    static PeqHandle handle(KSEnum.PeqHandleType type) {
        PeqHandle handle = new PeqHandle();
        handle.handleType = type;
        // Every handle starts as Linkwitz-Riley 24, the title a fresh HPF handle puts on the mode
        // button.
        handle.waveFilterType = KSEnum.Peq_WaveFilterType.Peq_WaveFilterType_LR24;
        return handle;
    }

    static int resId(Drawable drawable) {
        // A missing drawable counts as 0, so an empty image fails the equality checks instead of
        // throwing.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    // A button's child 0 is its centre image, 1 its title and, on the mode button, 2 its right image.
    static int image(Basic_Button button, int child) {
        return resId(((ImageView) button.getChildAt(child)).getDrawable());
    }

    static TextView title(Basic_Button button) {
        return (TextView) ((ViewGroup) button.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void buttonsSitWhereTheLayoutPutsThemAndShowTheirState() {
        // The five buttons start 172 apart, from 65 to 753, on a bar laid out 1000 wide.
        assertEquals(List.of(65, 237, 409, 581, 753), List.of(bar.peqFocusBtn.min_x, reset.min_x, bar.highPassBtn.min_x, bar.lowPassBtn.min_x, bar.peqModeBtn.min_x));
        assertEquals(List.of(107, 245, 302, 698), List.of(bar.peqFocusBtn.width, bar.peqModeBtn.width, bar.high_tv.min_x, bar.low_tv.min_x));
        assertEquals(107, title(bar.peqFocusBtn).getWidth());
        assertEquals("Focus", title(bar.peqFocusBtn).getText().toString());
        assertEquals("Reset", title(reset).getText().toString());

        assertEquals(R.mipmap.btn_all_round_off, resId(bar.peqFocusBtn.getBackground()));
        bar.setPeqFocus(true);
        // Selecting focus swaps the background to the on drawable and turns its title black.
        assertEquals(R.mipmap.btn_all_round_on, resId(bar.peqFocusBtn.getBackground()));
        assertEquals(Color.BLACK, title(bar.peqFocusBtn).getCurrentTextColor());
        bar.setHighPass(true);
        assertEquals(R.mipmap.peq_highpass_on, image(bar.highPassBtn, 0));
        bar.setLowPass(false);
        assertEquals(R.mipmap.peq_lowpass_off, image(bar.lowPassBtn, 0));

        // Reset shows the on background only while pressed, and after release its title is white.
        reset.setPressed(true);
        assertEquals(R.mipmap.btn_all_round_on, resId(reset.getBackground()));
        reset.setPressed(false);
        assertEquals(R.mipmap.btn_all_round_off, resId(reset.getBackground()));
        assertEquals(Color.WHITE, title(reset).getCurrentTextColor());
    }

    @Test
    public void tapsOnTheFourButtonsReachTheListener() {
        List<Basic_Button> buttons = List.of(bar.peqFocusBtn, reset, bar.highPassBtn, bar.lowPassBtn);
        // Each tap reports that same button instance, in tap order; the mode button is not tapped
        // here, and the next test shows its click adds nothing to heard.
        buttons.forEach(View::performClick);
        assertEquals(buttons, heard);
    }

    @Test
    public void aHighPassHandleOpensTheFilterListAndReportsThePick() {
        // Pressing down on a high-pass handle puts its filter type on the mode button's title.
        bar.peqHandleDown_Update(handle(KSEnum.PeqHandleType.PeqHandleType_HPF));
        assertEquals("Linkwitz-Riley 24", title(bar.peqModeBtn).getText().toString());
        bar.peqModeBtn.performClick();
        assertTrue(bar.waveFilter_Popup.isShowing());
        // Child 2, the right image, shows the up arrow while the list is open.
        assertEquals(R.mipmap.arrow_upward, image(bar.peqModeBtn, 2));

        // Row 3 is Bessel 12: picking it closes the popup, restores the down arrow and tells the
        // listener once.
        bar.waveFilter_List.getChildAt(3).performClick();
        assertFalse(bar.waveFilter_Popup.isShowing());
        assertEquals(R.mipmap.arrow_down, image(bar.peqModeBtn, 2));
        assertEquals("Bessel 12", title(bar.peqModeBtn).getText().toString());
        assertEquals(List.of(KSEnum.Peq_WaveFilterType.Peq_WaveFilterType_BS12), heard);
    }

    @Test
    public void shelfHandlesPickAShelfRowAndAPeqBandOpensNothing() {
        PeqHandle lowShelf = handle(KSEnum.PeqHandleType.PeqHandleType_LF);
        // shelfByPass true shows the low-shelf icon; row 0 of the low-shelf list then shows the
        // plain shelf icon and reports false.
        lowShelf.shelfByPass = true;
        bar.peqHandleDown_Update(lowShelf);
        assertEquals(R.mipmap.peq_lowshelf_on, image(bar.peqModeBtn, 0));
        bar.peqModeBtn.performClick();
        assertTrue(bar.l_Shelf_Popup.isShowing());
        bar.l_Shelf_List.getChildAt(0).performClick();
        assertEquals(R.mipmap.peq_shelf_on, image(bar.peqModeBtn, 0));

        bar.peqHandleDown_Update(handle(KSEnum.PeqHandleType.PeqHandleType_HF));
        bar.peqModeBtn.performClick();
        assertTrue(bar.h_Shelf_Popup.isShowing());
        // On a high-shelf handle, row 1 shows the high-shelf icon and reports true, so heard holds
        // one flag per pick.
        bar.h_Shelf_List.getChildAt(1).performClick();
        assertEquals(R.mipmap.peq_hightshelf_on, image(bar.peqModeBtn, 0));
        assertEquals(List.of(false, true), heard);

        bar.peqHandleDown_Update(handle(KSEnum.PeqHandleType.PeqHandleType_Peq));
        bar.peqModeBtn.performClick();
        // A PEQ band handle has no mode list, so the click opens none of the three popups.
        assertFalse(bar.waveFilter_Popup.isShowing() || bar.l_Shelf_Popup.isShowing() || bar.h_Shelf_Popup.isShowing());
    }

    @Test
    public void theChannelTypeHidesButtonsAndAPreviewSetsTheFont() {
        DeviceItem.deviceType = KSEnum.DeviceType.DeviceType_TF10;
        // On a TF10 an input bar hides the mode button as INVISIBLE, so it still keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, newBar(KSEnum.ChannelType.ChannelType_Input).peqModeBtn.getVisibility());

        DeviceItem.deviceType = KSEnum.DeviceType.DeviceType_TQ22;
        Peq_Top_Bar fx = newBar(KSEnum.ChannelType.ChannelType_FX);
        // An FX bar keeps high pass but hides low pass and its label.
        assertEquals(List.of(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), List.of(fx.highPassBtn.getVisibility(), fx.lowPassBtn.getVisibility(), fx.low_tv.getVisibility()));
        fx.setForPreview(true);
        // A preview sets the focus title's text size to exactly UILogic.preFont.
        assertEquals(UILogic.preFont, title(fx.peqFocusBtn).getTextSize(), 0);
    }
}
