package com.drameto.AppPro;

import com.drameto.tq_22.R;

public class ProParm {
    public static final int packetHead = 219;

    // The names of the wave filters, in the order of KSEnum.Peq_WaveFilterType.
    public static final int[] waveFilterArray = {
            R.string.peq_filter_bw12, R.string.peq_filter_bw24, R.string.peq_filter_lr24, R.string.peq_filter_bs12};

    // Row 0 is the generic shelf, row 1 the low or high shelf.
    public static final int[] l_shelfImgNameArray = {R.mipmap.peq_shelf_on, R.mipmap.peq_lowshelf_on};
    public static final int[] h_shelfImgNameArray = {R.mipmap.peq_shelf_on, R.mipmap.peq_hightshelf_on};
}
