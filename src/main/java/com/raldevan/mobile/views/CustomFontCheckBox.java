/*
 * A check box whose only added step is handing itself and its XML attributes to the FontManager
 * singleton at construction.
 */
package com.raldevan.mobile.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.raldevan.mobile.utils.FontManager;

public class CustomFontCheckBox extends AppCompatCheckBox {


    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
            FontManager.getInstance().setTextViewTypefaceFromAttributes(this, attrs);
    }

}
