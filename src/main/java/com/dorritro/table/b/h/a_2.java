package com.dorritro.table.b.h;

/** The maker's table library: a font style, text size in pixels and colour (under the name the files give). */
public class a_2 {
    public final int textSize;
    public final int textColor;

    public a_2(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }
}
