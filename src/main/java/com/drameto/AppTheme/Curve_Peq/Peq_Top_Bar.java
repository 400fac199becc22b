/*
 * Builds a row of four round buttons, a wide mode button and two text labels, and reports taps and
 * filter choices to one Peq_Top_Bar_Listener. Taps on the four round buttons are passed on
 * unchanged through btn_Touch, while the mode button opens one of three popup lists chosen by
 * btn_state. peqHandleDown_Update sets that state, the mode button's title or image, and
 * touch_enable from three inputs: the pressed handle's type, DeviceItem.deviceType and the
 * channelType stored by setupChannelType, so setupChannelType must run first. A choice in a popup
 * updates the mode button, closes the popup and sends the result to the listener for the last
 * handle passed to peqHandleDown_Update.
 */
package com.drameto.AppTheme.Curve_Peq;

import android.content.Context;
import android.widget.PopupWindow;

import com.drameto.AppPro.DeviceItem;
import com.drameto.AppPro.KSEnum;
import com.drameto.AppPro.ProHandle;
import com.drameto.AppPro.ProParm;
import com.drameto.AppTheme.AppBasicWidget.Basic_Button;
import com.drameto.AppTheme.AppBasicWidget.Basic_Label;
import com.drameto.AppTheme.AppBasicWidget.Basic_View;
import com.drameto.AppTheme.UILogic;
import com.drameto.tq_22.R;

public class Peq_Top_Bar extends Basic_View implements Basic_Button.ButtonTap_Listener {
    /**
     * Selects which popup the mode button opens: the wave filter list, the low-shelf list, the
     * high-shelf list, or nothing for Blank.
     */
    public enum Peq_Top_BarBtn_State{
        BarBtn_State_WaveFilter,
        BarBtn_State_L_Shelf,
        BarBtn_State_H_Shelf,
        BarBtn_State_Blank
    }
    /**
     * Stored as each button's view tag in the constructor, so a receiver of onButtonTouch can tell
     * the buttons apart by their tag.
     */
    public enum Peq_Top_BarBtn_Tag{
        BarBtn_Tag_PeqFocus,
        BarBtn_Tag_ResetPeq,
        BarBtn_Tag_HighPass,
        BarBtn_Tag_LowPass,
        BarBtn_Tag_PeqMode
    }
    /**
     * Starts in the wave filter state; peqHandleDown_Update changes it on handle presses and the
     * mode button's tap handler reads it.
     */
    Peq_Top_BarBtn_State btn_state = Peq_Top_BarBtn_State.BarBtn_State_WaveFilter;
    /**
     * Both start true: the chained assignment sets atLowPass to true and then copies that value
     * into atLowShelf.
     */
    Boolean atLowPass,atLowShelf = atLowPass = true;
    /**
     * Holds the handle from the latest peqHandleDown_Update; the popup callbacks pass it to the
     * listener, so it is null if a popup choice arrives before any handle was pressed.
     */
    PeqHandle curHandle;
    KSEnum.PeqHandleType curHandleType;
    protected KSEnum.ChannelType channelType;
    /**
     * Cleared by peqHandleDown_Update for handles that the current device and channel may not
     * edit; while it is false the mode button ignores taps.
     */
    boolean touch_enable = true;
    public Boolean forPreview = false;
    public Basic_Button peqFocusBtn,highPassBtn,lowPassBtn;
    private Basic_Button resetPeqBtn;
    public PeqMode_Button peqModeBtn;
    public Basic_Label high_tv,low_tv;
    private Peq_Top_Bar_Listener peq_Top_BarListener;
    /**
     * onButtonTouch gets raw taps on the round buttons; atShelfType and atWaveFilter get popup
     * choices together with the current handle.
     */
    public interface Peq_Top_Bar_Listener{
        void onButtonTouch(Basic_Button btn);
        void atShelfType(PeqHandle peqHandle,Boolean type);
        void atWaveFilter(PeqHandle peqHandle ,KSEnum.Peq_WaveFilterType wf);
    }
    public void setPeq_Top_BarListener(Peq_Top_Bar_Listener listener){
        peq_Top_BarListener = listener;
    }
    /**
     * These setters only change a button's selected look; btn_Touch never toggles selection
     * itself, so the owner decides it here.
     */
    public void setPeqFocus(Boolean v){
        peqFocusBtn.setSelecteMe(v);
    }
    public void setHighPass(Boolean v){
        highPassBtn.setSelecteMe(v);
    }
    public void setLowPass(Boolean v){
        lowPassBtn.setSelecteMe(v);
    }

    /**
     * Stores the channel type that peqHandleDown_Update reads later and hides the controls that
     * the device and channel combination does not offer. Views are only made INVISIBLE here, never
     * visible again, so a later call with another type keeps the earlier hiding. For example, on
     * DeviceType_TQ22 with ChannelType_FX both the low-pass button and its low_tv label are
     * hidden.
     */
    public void setupChannelType(KSEnum.ChannelType type){
        channelType = type;
        switch (DeviceItem.deviceType){
            // For these devices only BLE channels hide anything; the arrow switch has no default,
            // so other channel types reach the break with nothing changed.
            case DeviceType_RS6015,DeviceType_RS6012: {
                switch (type) {
                    case ChannelType_BLE -> {
                        lowPassBtn.setVisibility(INVISIBLE);
                        highPassBtn.setVisibility(INVISIBLE);
                    }
                }
            }
            break;
            case DeviceType_TQ22,DeviceType_TQ18,DeviceType_S1_1216,DeviceType_S1_1216_U,DeviceType_MU18: {
                switch (type) {
                    case ChannelType_FX:
                        lowPassBtn.setVisibility(INVISIBLE);
                        low_tv.setVisibility(INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
            break;
            // These devices hide the mode button for every channel type, and USB channels also
            // lose both pass buttons.
            case DeviceType_TF10,DeviceType_TF12,DeviceType_MG12:{
                peqModeBtn.setVisibility(INVISIBLE);
                switch (type) {
                    case ChannelType_USB -> {
                        lowPassBtn.setVisibility(INVISIBLE);
                        highPassBtn.setVisibility(INVISIBLE);
                    }
                }
            }
                break;
            // Any other device hides only the low-pass button, and only on USB and FX channels;
            // its label stays visible.
            default: {
                switch (type) {
                    case ChannelType_USB, ChannelType_FX -> lowPassBtn.setVisibility(INVISIBLE);
                }
            }
                break;
        }

    }
    /**
     * Each list is the content view of the popup of the same name; both are built once in the
     * constructor and reused for every tap.
     */
    WaveFilter_Selecte_List waveFilter_List;
    L_H_Shelf_Selecte_List l_Shelf_List;
    H_Shelf_Selecte_List h_Shelf_List;
    PopupWindow waveFilter_Popup,l_Shelf_Popup,h_Shelf_Popup;
    public Peq_Top_Bar(Context context) {
        super(context);

        peqFocusBtn = new Basic_Button(context);
        resetPeqBtn = new Basic_Button(context);
        highPassBtn = new Basic_Button(context);
        lowPassBtn = new Basic_Button(context);
        peqModeBtn = new PeqMode_Button(context);

        high_tv = new Basic_Label(context);
        low_tv = new Basic_Label(context);
        addView(high_tv); addView(low_tv);
        high_tv.setTextAlignment(Basic_Label.KSTextAlignment.KSTextAlignment_Right);
        low_tv.setTextAlignment(Basic_Label.KSTextAlignment.KSTextAlignment_Left);
        high_tv.setTextColor(R.color.white);
        low_tv.setTextColor(R.color.white);

        // Views are added here and styled below; their frames are assigned later in
        // layoutSubviews.
        addView(peqFocusBtn); addView(resetPeqBtn); addView(highPassBtn); addView(lowPassBtn);
        addView(peqModeBtn);

        peqFocusBtn.setBgImage(R.mipmap.btn_all_round_off, Basic_Button.ButtonState.ButtonState_Normal);
        peqFocusBtn.setBgImage(R.mipmap.btn_all_round_on, Basic_Button.ButtonState.ButtonState_Selected);
        peqFocusBtn.setTitle(R.string.home_003, Basic_Button.ButtonState.ButtonState_Normal);
        peqFocusBtn.setTitleColor(R.color.white, Basic_Button.ButtonState.ButtonState_Normal);
        peqFocusBtn.setTitleColor(R.color.black, Basic_Button.ButtonState.ButtonState_Selected);

        resetPeqBtn.setBgImage(R.mipmap.btn_all_round_off,Basic_Button.ButtonState.ButtonState_Normal);
        resetPeqBtn.setBgImage(R.mipmap.btn_all_round_on,Basic_Button.ButtonState.ButtonState_Hilighted);
        resetPeqBtn.setTitle(R.string.home_078, Basic_Button.ButtonState.ButtonState_Normal);
        resetPeqBtn.setTitleColor(R.color.white, Basic_Button.ButtonState.ButtonState_Normal);
        resetPeqBtn.setTitleColor(R.color.black, Basic_Button.ButtonState.ButtonState_Hilighted);

        highPassBtn.setBgImage(R.mipmap.btn_all_round_off,Basic_Button.ButtonState.ButtonState_Normal);
        highPassBtn.setBgImage(R.mipmap.btn_all_round_on,Basic_Button.ButtonState.ButtonState_Selected);
        highPassBtn.setCenterImage(R.mipmap.peq_highpass_off,Basic_Button.ButtonState.ButtonState_Normal);
        highPassBtn.setCenterImage(R.mipmap.peq_highpass_on,Basic_Button.ButtonState.ButtonState_Selected);

        lowPassBtn.setBgImage(R.mipmap.btn_all_round_off,Basic_Button.ButtonState.ButtonState_Normal);
        lowPassBtn.setBgImage(R.mipmap.btn_all_round_on,Basic_Button.ButtonState.ButtonState_Selected);
        lowPassBtn.setCenterImage(R.mipmap.peq_lowpass_off,Basic_Button.ButtonState.ButtonState_Normal);
        lowPassBtn.setCenterImage(R.mipmap.peq_lowpass_on,Basic_Button.ButtonState.ButtonState_Selected);

        peqModeBtn.setBgImage(R.mipmap.curve_peq_mode_off,Basic_Button.ButtonState.ButtonState_Normal);
        peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
        peqModeBtn.setTitleColor(R.color.white,Basic_Button.ButtonState.ButtonState_Normal);
        peqModeBtn.setRightImage(R.mipmap.arrow_down,Basic_Button.ButtonState.ButtonState_Normal);
        peqModeBtn.setRightImage(R.mipmap.arrow_upward,Basic_Button.ButtonState.ButtonState_Selected);

        // The four round buttons report taps to btn_Touch, which forwards them to the listener;
        // the mode button is given its own delegate further down.
        peqFocusBtn.setDelegate(this);
        resetPeqBtn.setDelegate(this);
        highPassBtn.setDelegate(this);
        lowPassBtn.setDelegate(this);
        peqModeBtn.setDelegate(this);

        peqFocusBtn.setTag(Peq_Top_BarBtn_Tag.BarBtn_Tag_PeqFocus);
        resetPeqBtn.setTag(Peq_Top_BarBtn_Tag.BarBtn_Tag_ResetPeq);
        highPassBtn.setTag(Peq_Top_BarBtn_Tag.BarBtn_Tag_HighPass);
        lowPassBtn.setTag(Peq_Top_BarBtn_Tag.BarBtn_Tag_LowPass);
        peqModeBtn.setTag(Peq_Top_BarBtn_Tag.BarBtn_Tag_PeqMode);

        waveFilter_List = new WaveFilter_Selecte_List( context);
        l_Shelf_List = new L_H_Shelf_Selecte_List( context);
        h_Shelf_List = new H_Shelf_Selecte_List( context);
        // Picking wave filter index i closes the popup and shows ProParm.waveFilterArray[i] as the
        // mode button title. If a listener is set, it also converts i with
        // ProHandle.getWaveFilterType and reports the result for curHandle.
        waveFilter_List.setWaveFilter_List_Listener(new WaveFilter_Selecte_List.WaveFilter_Selecte_List_Listener() {
            @Override
            public void waveFilter_Selecte(int index) {

                waveFilter_Popup.dismiss();
                peqModeBtn.setTitle(ProParm.waveFilterArray[index],Basic_Button.ButtonState.ButtonState_Normal);
                KSEnum.Peq_WaveFilterType waveFilter = null;
                if(peq_Top_BarListener!=null){
                    waveFilter = ProHandle.getWaveFilterType(index);
                    peq_Top_BarListener.atWaveFilter(curHandle,waveFilter);
                }
            }
        });
        // Index 0 shows the plain shelf image and reports false; any other index shows the
        // low-shelf image and reports true, so index 1 gives true. This matches
        // peqHandleDown_Update, where shelfByPass true shows the low-shelf image.
        l_Shelf_List.setL_h_shelf_list_listener(new L_H_Shelf_Selecte_List.L_H_Shelf_Selecte_List_Listener() {
            @Override
            public void l_H_Shelf_Selecte(int index) {
                l_Shelf_Popup.dismiss();
                Boolean type = true;
                if(index==0){
                    peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                }else{
                    peqModeBtn.setCenterImage(R.mipmap.peq_lowshelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                }
                if(peq_Top_BarListener!=null){
                    if(index==0){
                        type = false;
                    }else if(index ==1){
                        type = true;
                    }
                    peq_Top_BarListener.atShelfType(curHandle,type);
                }
            }
        });

        // Same rule as the low-shelf list, but indexes other than 0 show the high-shelf image.
        h_Shelf_List.setH_shelf_list_listener(new H_Shelf_Selecte_List.H_Shelf_Selecte_List_Listener() {
            @Override
            public void h_Shelf_Selecte(int index) {
                h_Shelf_Popup.dismiss();
                Boolean type = true;
                if(index==0){
                    peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                }else{
                    peqModeBtn.setCenterImage(R.mipmap.peq_hightshelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                }
                if(peq_Top_BarListener!=null){
                    if(index==0){
                        type = false;
                    }else if(index ==1){
                        type = true;
                    }
                    peq_Top_BarListener.atShelfType(curHandle,type);
                }
            }
        });

        // Outside touchability lets a touch outside a popup close it, which also runs the dismiss
        // listeners set below.
        waveFilter_Popup = new PopupWindow();
        waveFilter_Popup.setContentView(waveFilter_List);
        waveFilter_Popup.setOutsideTouchable(true);

        l_Shelf_Popup = new PopupWindow();
        l_Shelf_Popup.setContentView(l_Shelf_List);
        l_Shelf_Popup.setOutsideTouchable(true);

        h_Shelf_Popup = new PopupWindow();
        h_Shelf_Popup.setContentView(h_Shelf_List);
        h_Shelf_Popup.setOutsideTouchable(true);

        // Taps do nothing while touch_enable is false; otherwise the state from the last handle
        // press picks the popup. In the wave filter state only the listed device types open the
        // list, so on other devices the tap is ignored. The selected flag is flipped before the
        // popup is shown and is reset by the dismiss listeners.
        peqModeBtn.setDelegate(new Basic_Button.ButtonTap_Listener() {
            @Override
            public void btn_Touch(Basic_Button button) {
                if(!touch_enable)
                    return;
                boolean canPickWaveFilter = false;
                switch (btn_state){
                    case BarBtn_State_WaveFilter:{
                        switch (DeviceItem.deviceType){
                            case DeviceType_RS6015,DeviceType_RS6012,DeviceType_S1_1216_U,DeviceType_TQ22,DeviceType_TQ18,DeviceType_S1_1216,DeviceType_MU18,DeviceType_MD18->canPickWaveFilter=true;
                        }
                        if(canPickWaveFilter) {
                            button.setSelecteMe(!button.selecteMe);
                            waveFilter_Popup.showAsDropDown(button);
                        }
                    }
                        break;
                    case BarBtn_State_L_Shelf:
                        button.setSelecteMe(!button.selecteMe);
                        l_Shelf_Popup.showAsDropDown(button);
                        break;
                    case BarBtn_State_H_Shelf:
                        button.setSelecteMe(!button.selecteMe);
                        h_Shelf_Popup.showAsDropDown(button);
                        break;
                    default:
                        break;
                }
            }
        });
        // However a popup closes, by a pick (which calls dismiss) or by an outside touch, the mode
        // button returns to its unselected look.
        waveFilter_Popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                peqModeBtn.setSelecteMe(false);
            }
        });
        l_Shelf_Popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                peqModeBtn.setSelecteMe(false);
            }
        });
        h_Shelf_Popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                peqModeBtn.setSelecteMe(false);
            }
        });

    }

    /**
     * Reached for the four round buttons; a tap is dropped when no listener has been set.
     */
    @Override
    public void btn_Touch(Basic_Button button) {
        if(peq_Top_BarListener!=null)
            peq_Top_BarListener.onButtonTouch(button);
    }

    /**
     * Lays the buttons out left to right at full bar height. Each round button is 215/98 times as
     * wide as it is high and the mode button is five heights wide. The remaining width is split
     * into five equal gaps, one before each button. For example, height 98 and width 1500 give
     * size_w 215 and hSpace (1500-490-860)/5 = 30, so the mode button starts at 1010 and ends at
     * 1500.
     */
    @Override
    public void layoutSubviews() {
        super.layoutSubviews();
        org_y = 0;
        size_h = height;
        size_w = size_h*215/98;
        hSpace = ( width-(5*size_h+4*size_w))/5;
        org_x = hSpace;
        peqFocusBtn.setFrame_2(org_x,org_y,size_w,size_h);
        org_x = peqFocusBtn.max_x+hSpace;
        resetPeqBtn.setFrame_2(org_x,org_y,size_w,size_h);
        org_x = resetPeqBtn.max_x+hSpace;
        highPassBtn.setFrame_2(org_x,org_y,size_w,size_h);
        org_x = highPassBtn.max_x+hSpace;
        lowPassBtn.setFrame_2(org_x,org_y,size_w,size_h);
        org_x = lowPassBtn.max_x+hSpace;
        size_w = size_h*5;
        peqModeBtn.setFrame_2(org_x,org_y,size_w,size_h);

        // Each popup gets one bar-height row per list entry, plus one unit for each gap between
        // rows and half a row. With 4 entries and height 98 that is 392+3+49 = 444. The width
        // matches the mode button.
        waveFilter_Popup.setHeight(
                ProParm.waveFilterArray.length*size_h
                +(ProParm.waveFilterArray.length-1)
                +size_h/2 );
        waveFilter_Popup.setWidth(size_h*5);

        l_Shelf_Popup.setHeight(
                ProParm.l_shelfImgNameArray.length*size_h
                        +(ProParm.l_shelfImgNameArray.length-1)
                        +size_h/2 );
        l_Shelf_Popup.setWidth(size_h*5);

        h_Shelf_Popup.setHeight(
                ProParm.h_shelfImgNameArray.length*size_h
                +(ProParm.h_shelfImgNameArray.length-1)
                +size_h/2 );
        h_Shelf_Popup.setWidth(size_h*5);

        // Each label is nine tenths as wide as the high-pass button and sits one tenth of that
        // width outside its button: high_tv ends spaceX left of highPassBtn, and low_tv starts
        // spaceX right of lowPassBtn. With a 215 wide button, spaceX is 21 and each label is 194
        // wide.
        spaceX = highPassBtn.width / 10 ;
        size_w = highPassBtn.width - spaceX;

        org_x = highPassBtn.min_x - spaceX - size_w;
        high_tv.setFrame_2(org_x, org_y, size_w, size_h);
        org_x = lowPassBtn.max_x + spaceX;
        low_tv.setFrame_2(org_x, org_y, size_w, size_h);
        // size_h is reused as the font size only after both labels are framed; 40% of a 98 high
        // bar gives 39.
        size_h= (int) (size_h*0.4);
        high_tv.setFontSize(size_h);
        low_tv.setFontSize(size_h);
    }

    /**
     * Called with the pressed curve handle, which must not be null. channelType must already be
     * set by setupChannelType, because the nested switches on a null enum throw
     * NullPointerException.
     */
    public void peqHandleDown_Update(PeqHandle peqHandle){
        curHandle = peqHandle;
        curHandleType = peqHandle.handleType;
        // The title and center image are cleared and touch is enabled again first, so each case
        // below starts from a blank, tappable button.
        peqModeBtn.setTitle("", Basic_Button.ButtonState.ButtonState_Normal);
        peqModeBtn.setCenterImage(0,Basic_Button.ButtonState.ButtonState_Normal);
        touch_enable = true;
        switch (curHandleType){
            // High-pass handles always select the wave filter state and clear atLowShelf. Only
            // MD18 blocks the tap; other devices show the handle's current wave filter name as the
            // title.
            case PeqHandleType_HPF -> {
                switch (DeviceItem.deviceType) {
                    case DeviceType_MD18 ->  touch_enable = false;
                    default -> {
                        String name = ProHandle.gc_string(ProHandle.getFit_WaveFilterItem(peqHandle.waveFilterType));
                        peqModeBtn.setTitle(name, Basic_Button.ButtonState.ButtonState_Normal);
                        }
                    }
                btn_state = Peq_Top_BarBtn_State.BarBtn_State_WaveFilter;
                atLowShelf = false;
            }
            // Where touch is disabled, btn_state keeps its previous value, but the mode button
            // ignores taps anyway. MD18 gets the wave filter state without a title.
            case PeqHandleType_LPF -> {
                switch (DeviceItem.deviceType) {
                    case DeviceType_MD18 ->{
                        btn_state = Peq_Top_BarBtn_State.BarBtn_State_WaveFilter;
                        atLowPass = true;
                    }
                    case DeviceType_TQ18,DeviceType_TQ22,DeviceType_S1_1216,DeviceType_S1_1216_U,DeviceType_MU18 -> {
                        switch (channelType) {
                            case ChannelType_FX -> touch_enable = false;
                            default -> {
                                String name = ProHandle.gc_string(ProHandle.getFit_WaveFilterItem(peqHandle.waveFilterType));
                                peqModeBtn.setTitle(name, Basic_Button.ButtonState.ButtonState_Normal);
                                btn_state = Peq_Top_BarBtn_State.BarBtn_State_WaveFilter;
                                atLowPass = true;
                            }
                        }
                    }
                    default -> {
                        switch (channelType) {
                            case ChannelType_FX, ChannelType_USB -> touch_enable = false;
                            default -> {
                                String name = ProHandle.gc_string(ProHandle.getFit_WaveFilterItem(peqHandle.waveFilterType));
                                peqModeBtn.setTitle(name, Basic_Button.ButtonState.ButtonState_Normal);
                                btn_state = Peq_Top_BarBtn_State.BarBtn_State_WaveFilter;
                                atLowPass = true;
                            }
                        }
                    }
                }
            }
            // Low-shelf handles show the low-shelf image when shelfByPass is true and the plain
            // shelf image otherwise, then select the low-shelf popup. FX channels, and also USB
            // channels on devices outside the first list, disable the button instead.
            case PeqHandleType_LF -> {
                switch (DeviceItem.deviceType){
                    case DeviceType_TQ18,DeviceType_TQ22,DeviceType_S1_1216,DeviceType_S1_1216_U,DeviceType_MU18 ->{
                        switch (channelType){
                            case ChannelType_FX -> touch_enable= false;
                            default -> {
                                if (peqHandle.shelfByPass)
                                    peqModeBtn.setCenterImage(R.mipmap.peq_lowshelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                else
                                    peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                btn_state = Peq_Top_BarBtn_State.BarBtn_State_L_Shelf;
                                atLowShelf = true;
                            }
                        }
                    }
                    default -> {
                        switch (channelType) {
                            case ChannelType_FX, ChannelType_USB -> touch_enable = false;
                            default -> {
                                if (peqHandle.shelfByPass)
                                    peqModeBtn.setCenterImage(R.mipmap.peq_lowshelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                else
                                    peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                btn_state = Peq_Top_BarBtn_State.BarBtn_State_L_Shelf;
                                atLowShelf = true;
                            }
                        }
                    }
                }
            }
            // Same pattern as the low-shelf case, but with the high-shelf image and popup, and
            // atLowShelf is cleared.
            case PeqHandleType_HF -> {
                switch (DeviceItem.deviceType){
                    case DeviceType_TQ18,DeviceType_TQ22,DeviceType_S1_1216,DeviceType_S1_1216_U,DeviceType_MU18 ->{
                        switch (channelType){
                            case ChannelType_FX -> touch_enable = false;
                            default -> {
                                if (peqHandle.shelfByPass)
                                    peqModeBtn.setCenterImage(R.mipmap.peq_hightshelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                else
                                    peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                btn_state = Peq_Top_BarBtn_State.BarBtn_State_H_Shelf;
                                atLowShelf = false;
                            }
                        }
                    }
                    default -> {
                        switch (channelType) {
                            case ChannelType_FX,ChannelType_USB -> touch_enable = false;
                            default -> {
                                if (peqHandle.shelfByPass)
                                    peqModeBtn.setCenterImage(R.mipmap.peq_hightshelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                else
                                    peqModeBtn.setCenterImage(R.mipmap.peq_shelf_on,Basic_Button.ButtonState.ButtonState_Normal);
                                btn_state = Peq_Top_BarBtn_State.BarBtn_State_H_Shelf;
                                atLowShelf = false;
                                }
                            }
                    }
                }
            }
            // Any other handle type leaves the button blank, and the Blank state makes mode button
            // taps do nothing.
            default -> {
                peqModeBtn.setTitle("", Basic_Button.ButtonState.ButtonState_Normal);
                peqModeBtn.setTitle("", Basic_Button.ButtonState.ButtonState_Normal);
                btn_state = Peq_Top_BarBtn_State.BarBtn_State_Blank;
            }

        }
    }
    /**
     * Only true applies UILogic.preFont. Passing false stores the flag but keeps whatever font
     * size was set before.
     */
    public void setForPreview(Boolean pre){
        forPreview = pre;
        if(forPreview){
            peqFocusBtn.setFontSize(UILogic.preFont);
            resetPeqBtn.setFontSize(UILogic.preFont);
            resetPeqBtn.setFontSize(UILogic.preFont);
            peqModeBtn.setFontSize(UILogic.preFont);
        }
    }
}
