package com.drameto.AppTheme.Curve_Peq;

import com.drameto.AppPro.KSEnum;

// A handle of the PEQ curve: its band type, its filter and whether its shelf is on.
public class PeqHandle {
    public KSEnum.PeqHandleType handleType;
    public KSEnum.Peq_WaveFilterType waveFilterType;
    public boolean shelfByPass;
}
