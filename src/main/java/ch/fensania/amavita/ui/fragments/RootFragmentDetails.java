/*
 * Provides a generic detail screen that holds one model of type E and renders it through the
 * subclass's refreshView(E). After the base view is built, an optional back button is either
 * hidden or given a click handler and an underlined label. A click on it is passed to the parent
 * fragment's onBackPressed. The model comes from setModel or is pulled out of a list item through
 * refreshView(ListViewItemInterface).
 */
package ch.fensania.amavita.ui.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.w4.tools.ViewTool;

import junit.framework.Assert;

public abstract class RootFragmentDetails<E> extends RootFragment implements View.OnClickListener
{
    /**
     * Stays null until setModel or refreshView(ListViewItemInterface) sets it; refreshView()
     * passes it on as is.
     */
    private E model = null;

    /**
     * (sub)classes can override this method to hide the back button
     *
     * @return true if the button is hidden
     */
    protected boolean hideBackButton()
    {
        // This is called after super.onCreateView, so the dual-panel flag is already current, and
        // by default the button is hidden in landscape.
        return isDualPanel();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // self
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The back button is optional; layouts without R.id.btn_back skip this setup.
        View btnBack = view.findViewById(R.id.btn_back);
        if (null != btnBack)
        {
            if (hideBackButton())
            {
                ViewTool.hide(btnBack);
            }
            else
            {
                btnBack.setOnClickListener(this);
                TextView back_label = (TextView) view.findViewById(R.id.btn_back_label);
                if (null != back_label)
                {
                    // OR-ing keeps the label's existing paint flags and only adds underlining.
                    back_label.setPaintFlags(back_label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        }

        return view;
    }

    @Override
    protected void refreshView()
    {
        refreshView(model);
    }

    protected void refreshView(ListViewItemInterface obj)
    {
        // Fails with a JUnit assertion error on a null item instead of storing a null model.
        Assert.assertNotNull(obj);

        model = (E) obj.getModel();

        refreshView(model);
    }

    @Override
    public void onClick(View sender)
    {
        // Acts only on the back button and only when a parent exists; otherwise the click is
        // ignored.
        if (null != sender && R.id.btn_back == sender.getId() &&
                getParent() != null)
        {
            getParent().onBackPressed();
        }
    }

    /**
     * Renders / prints the model to an existing layout (within the abstract function 'refreshView')
     *
     * @param model
     */
    abstract void refreshView(E model);

    public E getModel()
    {
        return model;
    }

    public void setModel(E model)
    {
        this.model = model;
    }
}
