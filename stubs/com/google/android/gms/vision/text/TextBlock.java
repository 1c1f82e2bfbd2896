// Stand-in for Google Play services Vision's TextBlock (com.google.android.gms.vision.text.TextBlock): not
// served; one block of recognized text.
package com.google.android.gms.vision.text;

public final class TextBlock {
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    /** The block's text, lines joined by "\n". */
    public String getValue() {
        return value;
    }
}
