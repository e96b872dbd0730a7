package com.seldera.view.custcomView;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.seldera.view.viewInterface.DetectPasteEditTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field that tells its listeners after text was pasted from the context menu.
 */
public class DetectPasteEditText extends TextInputEditText {

    private final List<DetectPasteEditTextListener> listeners = new ArrayList<>();

    public DetectPasteEditText(Context context) {
        super(context);
    }

    public DetectPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(DetectPasteEditTextListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        // Listeners run after the paste, so they read the pasted text.
        if (id == android.R.id.paste) {
            for (DetectPasteEditTextListener listener : listeners) {
                listener.onUpdate();
            }
        }
        return consumed;
    }
}
