/*
 * View helpers that tolerate null: each does nothing when the view is null, so callers can skip
 * the check.
 */
package ch.w4.tools;

import android.view.View;
import android.widget.TextView;

/**
 * View helpers.
 */
public class ViewTool {

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
