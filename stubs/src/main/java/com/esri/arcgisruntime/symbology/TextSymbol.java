/* Stand-in for the ArcGIS Runtime SDK (not available here): a text marker. */
package com.esri.arcgisruntime.symbology;

/**
 * Holds the text, colours, size and font decoration as last set, for reading back.
 */
public class TextSymbol extends MarkerSymbol {
    public enum FontDecoration {
        LINE_THROUGH,
        NONE,
        UNDERLINE
    }

    private String text;
    private int color;
    private int backgroundColor;
    private float size;
    private FontDecoration fontDecoration = FontDecoration.NONE;

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setFontDecoration(FontDecoration fontDecoration) {
        this.fontDecoration = fontDecoration;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getSize() {
        return size;
    }

    public FontDecoration getFontDecoration() {
        return fontDecoration;
    }
}
