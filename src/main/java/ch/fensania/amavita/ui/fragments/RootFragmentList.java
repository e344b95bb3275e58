/*
 * Serves as the base for list screens, restoring the last clicked row position when the view is
 * created. The position is stored in shared preferences under a key per concrete class. Each
 * refresh installs a fresh adapter and then replays a click at that position, so the subclass's
 * click handler reopens the same entry. Every click records its position, and onSaveInstanceState
 * writes it back.
 */
package ch.fensania.amavita.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ch.w4.util.SharedPreferencesUtils;

public abstract class RootFragmentList<E> extends RootFragment implements AdapterView.OnItemClickListener
{
    /**
     * the listing view, usually a listview
     * can be used in any subclass
     */
    protected AdapterView listingView;
    /**
     * Uses -1 to mean no row selected; only non-negative values are replayed.
     */
    protected int current_selected_item_position = -1;

    private String BUNDLE_SELECTED_POSITION()
    {
        // The key is built per concrete class, so each list keeps its own position. For TippList
        // it is "ch.fensania.amavita.ui.fragments.TippListBSP".
        return getClass().getName() + "BSP";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // get previous position (if exists)
        current_selected_item_position = SharedPreferencesUtils.getInteger(BUNDLE_SELECTED_POSITION());

        // self
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void refreshView()
    {
        // A new adapter is built on every refresh, so data changes show up after each resume.
        listingView.setAdapter(getListViewItemAdapter());

        goToPreviousSelectedListPosition();
    }

    abstract protected ArrayAdapter<E> getListViewItemAdapter();

    protected void goToPreviousSelectedListPosition()
    {
        if (null != listingView && -1 < current_selected_item_position)
        {
            // performItemClick calls the registered OnItemClickListener with this position and id
            // -1. For a saved 3 in TippList, that listener receives position 3 and opens the
            // fourth tip again, and it does so on every resume.
            listingView.performItemClick(listingView,
                                         current_selected_item_position, -1L);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        // Stored in shared preferences rather than in outState, so the position outlives this
        // fragment instance and is read back under the same per-class key.
        SharedPreferencesUtils.edit(BUNDLE_SELECTED_POSITION(),
                                    current_selected_item_position);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        current_selected_item_position = position;
    }

    @Override
    public String getFlurryLogPageDetails()
    {
        return null;
    }
}
