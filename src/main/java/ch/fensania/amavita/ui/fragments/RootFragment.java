/*
 * Serves as the base for the app's screen fragments, which build their view through the subclass's
 * createView and are redrawn by refreshView on every resume. onCreateView first stores the
 * inflater and context, then takes the subclass layout, then sets the dual-panel flag when the
 * device is in landscape. gotoChildFragment links the target to this fragment as its parent, logs
 * it as a page view and swaps it into this fragment's own child container with a back-stack entry.
 * Back presses are handed to BackPressImpl.
 */
package ch.fensania.amavita.ui.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.IFragmentLifecycle;
import ch.w4.util.FlurryHelper;

public abstract class RootFragment extends Fragment implements OnBackPressListener, IFragmentLifecycle, FlurryHelper.FlurryLogProtocol
{
    /**
     * Set before createView runs, so subclasses can use mContext and mInflater inside createView.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ViewGroup mFrameLayout;
    /**
     * Set only after createView returns, so inside createView isDualPanel still holds its old
     * value, which is false on first creation.
     */
    private boolean dualPanel;
    /**
     * Set through setParent or by gotoChildFragment; RootFragmentDetails forwards its back button
     * to it.
     */
    private RootFragment parent;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // obj
        mInflater = inflater;
        mContext = inflater.getContext();

        // xml
        mFrameLayout = createView(inflater, container);

        // double-panel (landscape)
        dualPanel = (Configuration.ORIENTATION_LANDSCAPE == mContext.getResources()
                                                                    .getConfiguration().orientation);

        // return
        return mFrameLayout;
    }

    abstract protected ViewGroup createView(LayoutInflater inflater,
                                            final ViewGroup container);

    @Override
    public void onResume()
    {
        super.onResume();
        // ensure / update view
        refreshView();
    }

    /**
     * Called on every onResume, not just once, so implementations must tolerate repeated calls on
     * the same view.
     */
    abstract protected void refreshView();

    public boolean isDualPanel()
    {
        return dualPanel;
    }

    @Override
    public boolean onBackPressed()
    {
        return new BackPressImpl(this).onBackPressed();
    }

    public RootFragment getParent()
    {
        return parent;
    }

    public void setParent(RootFragment parent)
    {
        this.parent = parent;
    }

    protected void gotoChildFragment(RootFragment target)
    {
        // A parent already set, for example through a newInstance factory, is kept and not
        // overwritten.
        if (null == target.getParent()) target.setParent(this);

        // log the page view
        if (target instanceof FlurryHelper.FlurryLogProtocol)
        {
            FlurryHelper.logView(target);
        }

        // get the fragmentmanager
        final FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager places the target inside this fragment, so
        // R.id.fragment_content must exist in this fragment's view hierarchy.
        final FragmentTransaction ft = fragmentManager.beginTransaction();

        // The back-stack entry lets a later back press pop the child and restore the previous
        // content.
        ft.addToBackStack(null);
        ft.replace(R.id.fragment_content, target);
        ft.commit();
    }

    @Override
    public void onResumeFragment()
    {
        // override if needed
    }

    @Override
    public void onPauseFragment()
    {
        // override if needed
    }
}
