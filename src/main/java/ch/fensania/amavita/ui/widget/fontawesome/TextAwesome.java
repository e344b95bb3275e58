/*
 * A TextView whose three constructors only pass their arguments on; it sets no typeface or other
 * behaviour of its own.
 */
package ch.fensania.amavita.ui.widget.fontawesome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows an icon given as text (the R.string.icon_* characters).
 */
public class TextAwesome extends TextView {

    public TextAwesome(Context context) {
        super(context);
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAwesome(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
