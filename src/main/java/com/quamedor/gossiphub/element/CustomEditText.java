/*
 * Edit text that loads its typeface from app assets and can keep the soft keyboard from handling
 * key events. The attribute constructors read font_type and keyboard_always from the
 * CustomTextView styleable, recycle the TypedArray, then pick a font. setFont(int) chooses among
 * three weights of one family and setFont(String) among named faces, each with a default.
 * onKeyPreIme reports back-key releases to a BackPressedListener, and layout preview skips all
 * font loading.
 */
package com.quamedor.gossiphub.element;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quamedor.gossiphub.R;

public class CustomEditText extends EditText {

    /**
     * Names matched by setFont(String); GOTHAM_ROUNDED_MEDIUM is not compared there and reaches
     * the medium face only through the default branch.
     */
    public static final String GOTHAM_ROUNDED_MEDIUM = "GothamRounded-Medium";
    public static final String CAPTURE_IT = "CaptureIt";
    public static final String FUN_RAISER = "FunRaiser";
    public static final String ROBOTO = "Roboto";
    public static final String WALKWAY_BLACK = "WalkwayBlack";
    /**
     * Codes compared by setFont(int) against the font_type attribute.
     */
    public static final int LIGHT = 0;
    public static final int BOLD = 1;
    public static final int BOOK = 2;

    /**
     * Set from the keyboard_always attribute, where only the value 1 turns it on.
     */
    private boolean keyboardAlways = false;

    private BackPressedListener mOnImeBack;

    public CustomEditText(Context context) {
        super(context);
        // isInEditMode is true in the layout editor preview, where asset fonts are not loaded.
        if (!isInEditMode()) {
            setFont();
        }
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
            int customType, customKeyboard;
            try {
                // A missing attribute yields -1, which setFont(int) maps to the light face and
                // which leaves keyboardAlways off.
                customType = a.getInteger(R.styleable.CustomTextView_font_type, -1);
                customKeyboard = a.getInt(R.styleable.CustomTextView_keyboard_always, -1);
            } finally {
                // recycle runs in finally so the TypedArray is released even if a read throws.
                a.recycle();
            }
            keyboardAlways = customKeyboard == 1;
            setFont(customType);
        }
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);
            int customType, customKeyboard;

            try {
                customType = a.getInteger(R.styleable.CustomTextView_font_type, -1);
                customKeyboard = a.getInt(R.styleable.CustomTextView_keyboard_always, -1);
            } finally {
                a.recycle();
            }

            keyboardAlways = customKeyboard == 1;
            setFont(customType);
        }
    }

    /**
     * Any code other than 0, 1 or 2, including the -1 from a missing attribute, uses the light
     * face; each call creates a new Typeface from assets.
     */
    public void setFont(int type) {
        if (!isInEditMode()) {
            String assetPath = "";

            switch (type) {
                case LIGHT:
                    assetPath = "fonts/gotham-rounded-light.otf";
                    break;
                case BOLD:
                    assetPath = "fonts/gotham-rounded-bold.otf";
                    break;
                case BOOK:
                    assetPath = "fonts/gotham-rounded-book.otf";
                    break;
                default:
                    assetPath = "fonts/gotham-rounded-light.otf";
                    break;
            }
            Typeface typeFace
                    = Typeface.createFromAsset(getContext().getAssets(),
                    assetPath);
            setTypeface(typeFace);
        }
    }

    /**
     * A null or unknown name, including GOTHAM_ROUNDED_MEDIUM, selects the medium face; equals is
     * called on the constant, so null is accepted.
     */
    public void setFont(String type) {
        if(!isInEditMode()) {
            String assetPath = "";
            if (CAPTURE_IT.equals(type)) {
                assetPath = "fonts/capture-it.ttf";
            } else if (FUN_RAISER.equals(type)) {
                assetPath = "fonts/fun-raiser.ttf";
            } else if (ROBOTO.equals(type)) {
                assetPath = "fonts/roboto-medium.ttf";
            } else if (WALKWAY_BLACK.equals(type)) {
                assetPath = "fonts/walkway-black.ttf";
            } else {
                assetPath = "fonts/gotham-rounded-medium.otf";
            }
            Typeface typeFace
                    = Typeface.createFromAsset(getContext().getAssets(),
                    assetPath);
            setTypeface(typeFace);
        }
    }

    private void setFont() {
        if (!isInEditMode()) {
            Typeface typeFace
                    = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/gotham-rounded-light.otf");
            setTypeface(typeFace);
        }
    }

    public interface BackPressedListener {
        public void onImeBack(CustomEditText ctrl);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener is told only when back is released, so one press notifies it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && mOnImeBack != null) {
                mOnImeBack.onImeBack(this);
            }
        }
        // When keyboardAlways is set, every key event arriving here is consumed, back included, so
        // the input method never receives back and stays open; otherwise the default handling
        // applies.
        return keyboardAlways?true:super.onKeyPreIme(keyCode, event);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        mOnImeBack = listener;
    }
}
