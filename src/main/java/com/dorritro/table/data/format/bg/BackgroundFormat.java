package com.dorritro.table.data.format.bg;

/** The maker's table library: a background of one colour. */
public class BackgroundFormat {
    public final int color;

    public BackgroundFormat(int color) {
        this.color = color;
    }
}
