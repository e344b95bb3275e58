/*
 * Progress dialog that shows the current progress as its message, such as "42 %"; show creates,
 * configures and opens one in a single call.
 */
package ch.w4.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Small progress dialog: a spinner with the progress in percent as its text.
 */
public class ProgressHUD extends ProgressDialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Starts at "0 %" so the text is there before the first setProgress.
        dialog.setMessage("0 %");
        dialog.show();
        return dialog;
    }

    @Override
    public void setProgress(int value) {
        super.setProgress(value);
        // For example, setProgress(42) sets the message to "42 %".
        setMessage(value + " %");
    }
}
