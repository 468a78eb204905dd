/*
 * Describes a view's style for LayoutUtil. LayoutUtil applies tm, bm, lm and rm as the top,
 * bottom, left and right margins, and height and width as layout size. It also uses the text
 * color, text size and align values. A field left at 0 or null is skipped there rather than
 * applied.
 */
package com.melnetra.entity;

public class ViewStyle {
    /**
     * Because LayoutUtil treats 0 as unset, a style cannot use 0 to clear a margin that is already
     * set.
     */
    private int tm;
    private  int lm;
    private  int bm;
    private  int rm;
    private  int height;
    private int width;
    private int textSize;
    /**
     * Must be a string Color.parseColor accepts, such as "#FF0000"; anything else makes LayoutUtil
     * throw IllegalArgumentException.
     */
    private  String textColor;
    private String align;

    /**
     * left:左对齐，默认
     * right
     * center
     */
    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public int getLm() {
        return lm;
    }

    public void setLm(int lm) {
        this.lm = lm;
    }

    public int getRm() {
        return rm;
    }

    public void setRm(int rm) {
        this.rm = rm;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTm() {
        return tm;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getBm() {
        return bm;
    }

    public void setBm(int bm) {
        this.bm = bm;
    }
}
