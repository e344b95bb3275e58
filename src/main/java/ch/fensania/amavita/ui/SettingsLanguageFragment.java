/*
 * Shows a spinner of languages from a string-array resource, preselected with the language stored
 * in AppDelegate. When the user picks a language that differs from the stored one, it shows a
 * toast, stores the new language key and logs a Flurry event naming it. onCreateView builds a
 * fresh FrameLayout each time and puts the inflated layout into it through populateView. The
 * Flurry page methods name the page, and the IFragmentLifecycle hooks are empty.
 */
package ch.fensania.amavita.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.widget.CustomSpinner;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.util.FlurryHelper;
import ch.w4.util.UIUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class SettingsLanguageFragment extends Fragment implements IFragmentLifecycle, FlurryHelper.FlurryLogProtocol{

   /** Get logpage by Flurry. */
   public String getFlurryLogPage() {
    // Fixed page name reported to Flurry for this screen.
    return "settinglanguage";
  }

   public String getFlurryLogPageDetails() {
    // Null means no page details are logged.
    return null;
  }


  private Context mContext;
  private LayoutInflater mInflater;
  private FrameLayout mFrameLayout;

  private View default_viewLayout;

  /**
   * newInstance constructor for creating the fragment
   */
  public static SettingsLanguageFragment newInstance() {
    SettingsLanguageFragment f = new SettingsLanguageFragment();
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    
    // Initializing
    mContext = getActivity();
    mInflater = inflater;

    // Inflate the layout
    default_viewLayout = mInflater.inflate(R.layout.fragment_settings_language, null, false);
    
    //language_chooser
    CustomSpinner spinner_view = (CustomSpinner)default_viewLayout.findViewById(R.id.language_chooser);
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.languages_array, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner_view.setAdapter(adapter);
    
    // The preselection is applied before the listener exists. If the spinner later reports this
    // position, the key matches the stored language and the check below skips all work.
    spinner_view.setSelection(AppDelegate.getLanguageId());
    
    spinner_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final String language_key = AppDelegate.getLanguageById(position);
        String language_key_current = AppDelegate.getLanguage(); 
        
        // Only a real change acts, so picking the already active language shows no toast and logs
        // nothing.
        if (language_key_current.equals(language_key) == false) {
          UIUtils.toast(mContext, "\u00c4ndere Sprache ...");
          AppDelegate.setLanguage(language_key);
          // The double-brace initialiser builds a one-entry map, "language" to the new key. This
          // needs language_key to be final so the anonymous map subclass can read it.
          FlurryAgent.logEvent("LANGUAGE_CHANGED_TO", new HashMap<String, String>(){{put("language", language_key);}});
        }
      }
      public void onNothingSelected(AdapterView<?> adapterView) {
        return;
      }
    });

    // Prepare the FrameLayout
    mFrameLayout = new FrameLayout(mContext);
    populateView(default_viewLayout);
    return mFrameLayout;
  }

  
  private void populateView(View view) {
    // Clearing first keeps at most the one given view in the container.
    mFrameLayout.removeAllViewsInLayout();

    // Add detail view
    view.setTouchDelegate(null);
    mFrameLayout.addView(view);
  }


  public void onPauseFragment() {
  }

  public void onResumeFragment() {
  }

}
