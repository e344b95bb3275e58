/*
 * Wraps one Newsgroup preference as a list row with a label and a switch for its push
 * subscription. refresh sets the label from the resource named by the newsgroup's title key and
 * sets the switch from the subscription flag; flipping the switch writes the new flag back through
 * NewsgroupsDAO. Both refresh and the switch listener read the model of the ItemNewsgroup that
 * created the row, not of the one whose updateView calls refresh.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Location;
import ch.fensania.amavita.data.pref.dao.NewsgroupsDAO;
import ch.fensania.amavita.data.pref.model.Newsgroup;
import ch.w4.tools.ResTool;

import java.util.ArrayList;

public class ItemNewsgroup implements ListViewItemInterface {

    private Newsgroup newsgroup_model;

    public Location location_model;

    public ItemNewsgroup(Newsgroup entry) {
        this.newsgroup_model = entry;
    }

    public Newsgroup getModel() {
        return this.newsgroup_model;
    }

    @Override
    public View createView(Context context) {
        return new ItemNewsgroup.Item(context);
    }

    @Override
    public void updateView(View view) {
        if(view instanceof ItemNewsgroup.Item){
            ItemNewsgroup.Item item = (ItemNewsgroup.Item) view;
            item.refresh();
        }
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean save() {
        return false;
    }

    @Override
    public String toString() {
        // Rows are named by the tag, not by the title key used for the label.
        return this.newsgroup_model.getTag();
    }

    private class Item extends RelativeLayout  implements CompoundButton.OnCheckedChangeListener {

        private View itemView;

        private Context mContext;
        private ArrayList<Newsgroup> newsgroups_arrayList;

        private TextView newsgroupLabel_view;

        private final Switch newsgroupToggle_view;

        protected Item(Context context) {
            super(context);

            this.mContext = context;
            this.newsgroups_arrayList = NewsgroupsDAO.all(this.mContext);

            final LayoutInflater mInflater = LayoutInflater.from(context);
            itemView = mInflater.inflate(R.layout.newsgroup_listing_item, this, true);

            newsgroupLabel_view = (TextView) itemView.findViewById(R.id.newsgroup_label);

            newsgroupToggle_view = (Switch) itemView.findViewById(R.id.btn_push_toggle);
            // The listener is attached once here, so it also fires when refresh calls setChecked.
            newsgroupToggle_view.setOnCheckedChangeListener(this);
        }

        protected void refresh() {

            // With no model the row keeps whatever label and switch state it had before.
            if (ItemNewsgroup.this.newsgroup_model != null) {

                newsgroupLabel_view.setText(ResTool.resourceString(this.mContext, ItemNewsgroup.this.newsgroup_model.getTitleKey()));

                // setChecked fires onCheckedChanged only when the state changes, and the flag then
                // already equals isChecked, so no save follows.
                boolean checked = ItemNewsgroup.this.newsgroup_model.getPushSubscription();
                newsgroupToggle_view.setChecked(checked);
                newsgroupToggle_view.setEnabled(true);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Saves only on a real change, so syncing the switch from the model never writes it
            // back.
            if ( ItemNewsgroup.this.newsgroup_model.getPushSubscription() != isChecked ) {
                ItemNewsgroup.this.newsgroup_model.setPushSubscription(isChecked);
                NewsgroupsDAO.save(mContext, ItemNewsgroup.this.newsgroup_model);
            }
        }
    }
}
