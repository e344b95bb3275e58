/*
 * Starcard screen inside the navigation drawer layout. The button bar list from
 * StarcardButtonbarAdapter is inflated into the fragment holder, and its clicks are handled by
 * item id. Scan starts an image capture app. The sale and leisure buttons open ActivityAktionen on
 * tab 1 or 2, passed as the extra INTENT_TAB_ID.
 */
package ch.fensania.amavita.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.ui.adapter.StarcardButtonbarAdapter;
import ch.w4.tools.SystemTool;

/**
 * The Starcard screen: the buttons of StarcardButtonbarAdapter (scan, starcard promotions,
 * leisure offers).
 */
public class StarcardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navdrawer);

        getActionBarToolbar();
        afterSetContentView();

        ViewGroup holder = (ViewGroup) findViewById(R.id.fragmentholder);
        // The content is attached to holder itself (attachToRoot is true), so the button bar is
        // then looked up inside holder.
        getLayoutInflater().inflate(R.layout.starcard_content, holder, true);
        ListView buttonbar = (ListView) holder.findViewById(R.id.starcard_buttonbar);
        buttonbar.setAdapter(new StarcardButtonbarAdapter(this));
        buttonbar.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switches on the adapter's item id, not on the position; an id that matches no constant
        // does nothing.
        switch ((int) id) {
            case StarcardButtonbarAdapter.BTNBAR_ITEM_SCAN:
                // If no app handles image capture, the click is silently ignored.
                try {
                    startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
                } catch (ActivityNotFoundException ignored) {
                }
                break;
            case StarcardButtonbarAdapter.BTNBAR_ITEM_SALE:
                gotoAktionenTab(1);
                break;
            case StarcardButtonbarAdapter.BTNBAR_ITEM_LEISURE:
                gotoAktionenTab(2);
                break;
        }
    }

    private void gotoAktionenTab(int tab_id) {
        Bundle params = new Bundle();
        params.putInt("INTENT_TAB_ID", tab_id);
        SystemTool.startActivity(this, ActivityAktionen.class, params);
    }

    @Override
    protected int getSelfNavDrawerItem() {
        return 2;
    }
}
