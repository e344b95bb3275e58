/*
 * Hosts the locations screen in the nav-drawer tab-pager layout. On first creation it places a
 * StandorteFragment for the tab id from the "INTENT_TAB_ID" intent extra, using 0 when the extra
 * is absent. On re-creation it adds no fragment and only reads two filter tags back from the saved
 * state; onSaveInstanceState writes those same two tags.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;

import ch.fensania.amavita.R;
import ch.w4.tools.NavTool;

public class StandorteActivity extends BaseActivity {

  private static final String STATE_FILTER_0 = "STATE_FILTER_0";
  private static final String STATE_FILTER_1 = "STATE_FILTER_1";
  
  private String[] mFilterTags = {"", "", ""};
  private String[] mFilterTagsToRestore = {null, null};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_navdrawer_tabpager);
    afterSetContentView();
    
    
    if (savedInstanceState != null) {
      // The chained assignment stores the restored value in both arrays; getString yields null if
      // the key was not saved.
      mFilterTagsToRestore[0] =  mFilterTags[0] =savedInstanceState.getString(STATE_FILTER_0);
      mFilterTagsToRestore[1] =  mFilterTags[1] =savedInstanceState.getString(STATE_FILTER_1);
    } else {

      // Runs only when there is no saved state, so a re-created activity does not place a second
      // fragment.
      NavTool.replaceSupportFragment(this, R.id.fragmentholder,
          StandorteFragment.newInstance(getIntent().getIntExtra("INTENT_TAB_ID", 0)));

    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Only the first two tags are saved, matching the two keys read in onCreate.
    outState.putString(STATE_FILTER_0, mFilterTags[0]);
    outState.putString(STATE_FILTER_1, mFilterTags[1]);
    super.onSaveInstanceState(outState);
  }
  
  
  @Override
  protected int getSelfNavDrawerItem() {
    // nav drawer item of the locations
    return 6;
  }
  
}
