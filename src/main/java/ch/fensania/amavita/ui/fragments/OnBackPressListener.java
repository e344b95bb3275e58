/*
 * Declares a single back-press callback that returns a boolean to its caller.
 */
package ch.fensania.amavita.ui.fragments;

public interface OnBackPressListener {
    public boolean onBackPressed();
}
