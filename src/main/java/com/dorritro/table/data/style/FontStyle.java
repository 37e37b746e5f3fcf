package com.dorritro.table.data.style;

/** The maker's table library: a font style, text size in pixels and colour. */
public class FontStyle {
    public final int textSize;
    public final int textColor;

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }
}
