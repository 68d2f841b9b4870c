/*
 * An AppCompatEditText whose default editable flag is false, so its text is not editable by
 * default while it keeps edit-text styling.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NewTextView extends AppCompatEditText {
    public NewTextView(Context context) {
        super(context);
    }

    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected boolean getDefaultEditable() {
        return false;
    }

}
