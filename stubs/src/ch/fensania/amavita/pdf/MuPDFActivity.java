/*
 * Stand-in for the PDF viewer (a renderer, not rebuilt here): a plain Activity that shows the
 * document's title (INTENT_FILE_TITLE) and the file it was opened with (the intent's data).
 */
package ch.fensania.amavita.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

    public static final String INTENT_FILE_TITLE = "INTENT_FILE_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(INTENT_FILE_TITLE) + "\n" + getIntent().getData());
        setContentView(text);
    }
}
