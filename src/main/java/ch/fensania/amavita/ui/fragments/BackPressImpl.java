package ch.fensania.amavita.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Back key of a fragment: its shown children are asked first, then the top child screen on its
 * own back stack is closed.
 */
public class BackPressImpl {

    private final Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * @return true if the back key was handled here
     */
    public boolean onBackPressed() {
        if (parentFragment == null || !parentFragment.isAdded()) {
            return false;
        }
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        for (Fragment child : childFragmentManager.getFragments()) {
            if (child instanceof OnBackPressListener && child.isVisible()
                    && ((OnBackPressListener) child).onBackPressed()) {
                return true;
            }
        }
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            childFragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
