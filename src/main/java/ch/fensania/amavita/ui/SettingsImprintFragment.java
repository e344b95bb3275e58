/*
 * Shows the imprint and credits page as bundled HTML in a CustomWebView. onCreateView creates a
 * FrameLayout, inflates the web view layout into it, and loads the asset for the current app
 * language. The resume and pause hooks of IFragmentLifecycle do nothing, and analytics logs the
 * page as settinginfo.
 */
package ch.fensania.amavita.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.widget.CustomWebView;
import ch.fensania.amavita.util.AppDelegate;
import ch.w4.util.FlurryHelper;

public class SettingsImprintFragment extends Fragment implements IFragmentLifecycle, FlurryHelper.FlurryLogProtocol {
    private LayoutInflater inflater;
    private FrameLayout frameLayout;

    public static SettingsImprintFragment newInstance() {
        SettingsImprintFragment fragment = new SettingsImprintFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameLayout = new FrameLayout(getActivity());

        this.inflater = inflater;
        populateView();

        return frameLayout;
    }

    /**
     * Needs inflater and frameLayout, which onCreateView sets before calling it. The asset path
     * embeds the language value, so "de" loads html/credits_de.html.
     */
    private void populateView() {
        View view = inflater.inflate(R.layout.fragment_webview_default, null, false);
        view.setTouchDelegate(null);
        frameLayout.addView(view);

        CustomWebView html_view = (CustomWebView) view.findViewById(R.id.webview);

        String html_asset_path = String.format("html/credits_%s.html", AppDelegate.getLanguage());
        html_view.loadByAsset(html_asset_path, false, true);
    }

    @Override
    public void onResumeFragment() {
        // nothing
    }

    @Override
    public void onPauseFragment() {
        // nothing
    }

    @Override
    public String getFlurryLogPage() {
        return "settinginfo";
    }

    @Override
    public String getFlurryLogPageDetails() {
        return null;
    }
}
