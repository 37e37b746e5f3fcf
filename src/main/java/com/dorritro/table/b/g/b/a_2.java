package com.dorritro.table.b.g.b;

/** The maker's table library: a background of one colour (under the name the files give). */
public class a_2 {
    public final int color;

    public a_2(int color) {
        this.color = color;
    }
}
