// Stand-in for Google Play services Vision's TextBlock (com.google.android.gms.vision.a.b_2): not
// served; one block of recognized text.
package com.google.android.gms.vision.a;

public final class b_2 {
    private final String value;

    b_2(String value) {
        this.value = value;
    }

    /** The block's text, lines joined by "\n". */
    public String a() {
        return value;
    }
}
