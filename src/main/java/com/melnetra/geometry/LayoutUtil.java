/*
 * Applies a ViewStyle to Android views. setStyle writes margins and size into the view's layout
 * params, then text color, size and alignment. setTextStyle changes only the text properties of a
 * TextView and leaves layout untouched. In both, a 0 number or a null string means "not set", so
 * the existing value stays. getTextAlignStyle turns the style's align word into a View
 * text-alignment constant for both methods.
 */
package com.melnetra.geometry;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetra.entity.ViewStyle;

public class LayoutUtil {
    /**
     * 设置style
     */
    static public void setStyle(ViewStyle viewStyle, View target){
        // The target's current params must be MarginLayoutParams or null; any other LayoutParams
        // class throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)target.getLayoutParams();

        // An unattached view has no params yet, so WRAP_CONTENT margin params are created and
        // installed so the margins below have somewhere to go.
        if(layoutParams == null){
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            target.setLayoutParams(layoutParams);
        }
        if (viewStyle != null) {
            // Nonzero values, negatives included, overwrite the margin; bm = 0 leaves the current
            // bottom margin as it was.
            if (viewStyle.getBm() != 0) {
                layoutParams.bottomMargin =  viewStyle.getBm();
            }
            if (viewStyle.getTm() != 0) {
                layoutParams.topMargin =  viewStyle.getTm();
            }
            if (viewStyle.getLm() != 0) {
                layoutParams.leftMargin =  viewStyle.getLm();
            }
            if (viewStyle.getRm() != 0) {
                layoutParams.rightMargin =  viewStyle.getRm();
            }
            // Values are pixels, but -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT, so a
            // style height of -1 fills the parent.
            if (viewStyle.getHeight() != 0) {
                layoutParams.height =   viewStyle.getHeight();
            }
            if (viewStyle.getWidth() != 0) {
                layoutParams.width =   viewStyle.getWidth();
            }
            if (target instanceof TextView) {
                TextView targetTextView = (TextView) target;
                if (viewStyle.getTextColor() != null) {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot
                    // parse, and nothing here catches it.
                    targetTextView.setTextColor(Color.parseColor(viewStyle.getTextColor()));
                }
                if (viewStyle.getTextSize() != 0) {
                    // TextView.setTextSize(float) reads the number in scaled pixels (sp), so 14
                    // means 14sp.
                    targetTextView.setTextSize(viewStyle.getTextSize());
                }
            }
            // Unlike setTextStyle, alignment here is applied to any View, not just to TextViews.
            if (viewStyle.getAlign() != null) {
                target.setTextAlignment(getTextAlignStyle(viewStyle.getAlign()));
            }
        }
    }
    static public void setTextStyle(ViewStyle viewStyle, View target) {
        if (viewStyle != null) {
            if (target instanceof TextView) {
                TextView targetTextView = (TextView) target;
                if (viewStyle.getTextColor() != null) {
                    targetTextView.setTextColor(Color.parseColor(viewStyle.getTextColor()));
                }
                if (viewStyle.getTextSize() != 0) {
                    targetTextView.setTextSize(viewStyle.getTextSize());
                }
                if (viewStyle.getAlign() != null) {
                    target.setTextAlignment(getTextAlignStyle(viewStyle.getAlign()));
                }
            }
        }
    }

    /**
     * Unknown words fall back to text start, for example "justify" becomes
     * TEXT_ALIGNMENT_TEXT_START. A null argument would throw in the switch, which is why both
     * callers check for null first.
     */
    static public int getTextAlignStyle(String alignStyle) {
        int res = View.TEXT_ALIGNMENT_TEXT_START;
        switch (alignStyle) {
            case "left":
                res = View.TEXT_ALIGNMENT_TEXT_START;
                break;
            case "right":
                res = View.TEXT_ALIGNMENT_TEXT_END;
                break;
            case "center":
                res = View.TEXT_ALIGNMENT_CENTER;
                break;
        }
        return res;
    }

    static public void relayout(View view){
    }
}
