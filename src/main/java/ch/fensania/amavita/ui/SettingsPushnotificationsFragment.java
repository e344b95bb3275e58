/*
 * Lists the stored newsgroups in a non-scrolling list and rebuilds that list each time the
 * fragment resumes. onCreateView inflates the layout, registers the list and its empty-text view
 * with the NonScrollListView, and wraps the layout in a new FrameLayout. Because onResume runs
 * after onCreateView, refresh can rely on mContext and the list view being set. refresh reads
 * every Newsgroup from NewsgroupsDAO, wraps each in an ItemNewsgroup, and installs a new
 * ListViewItemAdapter. The Flurry methods name the page, and the IFragmentLifecycle hooks are
 * empty.
 */
package ch.fensania.amavita.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.pref.dao.NewsgroupsDAO;
import ch.fensania.amavita.data.pref.model.Newsgroup;
import ch.fensania.amavita.ui.list.ItemNewsgroup;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;
import ch.fensania.amavita.ui.widget.NonScrollListView;
import ch.w4.util.FlurryHelper;

import java.util.ArrayList;

public class SettingsPushnotificationsFragment extends Fragment implements IFragmentLifecycle, FlurryHelper.FlurryLogProtocol {

   /** Get logpage by Flurry. */
   public String getFlurryLogPage() {
    // Fixed page name reported to Flurry for this screen.
    return "settingpush";
  }

   public String getFlurryLogPageDetails() {
    return null;
  }


  private Context mContext;
  private LayoutInflater mInflater;
  private FrameLayout mFrameLayout;
  
  private TextView emptyText_view;

  private View default_viewLayout;
  private NonScrollListView newsgroups_view;
  private ArrayList<Newsgroup> newsgroups_modelArray;
  private Newsgroup newsgroup_model;
  
  

  /**
   * newInstance constructor for creating the fragment
   */
  public static SettingsPushnotificationsFragment newInstance() {
    SettingsPushnotificationsFragment f = new SettingsPushnotificationsFragment();
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    
    // Initializing
    mContext = getActivity();
    mInflater = inflater;

    // Inflate the layout
    default_viewLayout = mInflater.inflate(R.layout.fragment_settings_pushnotifications, null, false);
    
    //No Data
    emptyText_view = (TextView)default_viewLayout.findViewById(R.id.listview_empty);
    //List
    newsgroups_view = (NonScrollListView)default_viewLayout.findViewById(R.id.newsgroups_list);
    // The list is registered as its own data view and the TextView as its no-data view, so the
    // NonScrollListView holds both views it works with.
    newsgroups_view.setViewData(newsgroups_view); //mViewData
    newsgroups_view.setViewNoData(emptyText_view); //mViewNoData

    // Prepare the FrameLayout
    mFrameLayout = new FrameLayout(mContext);
    populateView(default_viewLayout);
    return mFrameLayout;
  }

  
  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume lets changes made while the user was elsewhere appear when they
    // come back.
    refresh();
  }
  
  private void populateView(View view) {
    mFrameLayout.removeAllViewsInLayout();

    // Add detail view
    view.setTouchDelegate(null);
    mFrameLayout.addView(view);
  }
  
  private void refresh() {
    // Needs mContext and newsgroups_view, both set in onCreateView, so it must not run before
    // that.
    newsgroups_modelArray = NewsgroupsDAO.all(mContext);
    ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();
    // With no newsgroups the loop is skipped and an empty adapter is installed, leaving the
    // no-data view to apply.
    if (newsgroups_modelArray.size() > 0) {
      for(Newsgroup item : newsgroups_modelArray) {
        listData.add(new ItemNewsgroup(item));
      }
    }
    // Each refresh builds a new adapter from the fresh data instead of updating the previous one.
    ListViewItemAdapter listAdapter = new ListViewItemAdapter(mContext, listData);
    newsgroups_view.setAdapter(listAdapter);
  }


  public void onPauseFragment() {
  }

  public void onResumeFragment() {
  }

}
