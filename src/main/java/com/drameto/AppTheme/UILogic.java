package com.drameto.AppTheme;

public class UILogic {
    // The title font size, in pixels, of a preview.
    public static int preFont = 12;
}
