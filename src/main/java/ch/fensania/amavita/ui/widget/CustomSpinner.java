/*
 * Passes its three constructors straight to Spinner and adds no behaviour, so it acts exactly like
 * a plain Spinner in layouts.
 */
package ch.fensania.amavita.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The app's Spinner (filter and language choosers).
 */
public class CustomSpinner extends Spinner {

	public CustomSpinner(Context context) {
		super(context);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
