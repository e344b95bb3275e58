/*
 * Wraps one Competition as a list row: createView builds a cell with a title and a text line, and
 * updateView fills it with the competition's title and a deadline label built from its end date.
 * updateView only acts on cells made by some ItemCompetition's createView and ignores any other
 * view. The item neither deletes nor saves its model.
 */
package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.fensania.amavita.R;
import ch.fensania.amavita.data.db.model.Competition;
import ch.w4.tools.DateHelper;

public class ItemCompetition implements ListViewItemInterface {

    private final Competition model;

    public ItemCompetition(final Competition entry) {
        this.model = entry;
    }


    @Override
    public Competition getModel() {
        return model;
    }

    @Override
    public View createView(Context context) {
        return new ItemCell(context);
    }

    @Override
    public void updateView(View view) {
        if (view instanceof ItemCell) {
            ItemCell item = (ItemCell) view;
            final Context context = view.getContext();
            String lblText = context.getString(R.string.teilnahmeschluss);
            // The text is the label resource, a colon, a line break, then the end date converted
            // by DateHelper.NSDATE and formatted as DateHelper.DateFormat_short.
            lblText = String.format("%s:\n%s", lblText, DateHelper.stringFromDate(DateHelper.NSDATE(this.model.getEnd_date()), DateHelper.DateFormat_short));
            item.refresh(this.model.getTitle(), lblText);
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
        return this.model.getTitle();
    }

    private class ItemCell extends LinearLayout {
        private final TextView lblTitle;
        private final TextView lblText;

        protected ItemCell(final Context context) {
            super(context);
            final LayoutInflater mInflater = LayoutInflater.from(context);
            // attachToRoot is true, so the layout's views become children of this cell and the
            // returned view is the cell itself; both labels are looked up once here.
            final View v = mInflater.inflate(R.layout.competition_listing_item, this, true);
            this.lblTitle = (TextView) v.findViewById(R.id.list_item_title);
            this.lblText = (TextView) v.findViewById(R.id.list_item_text);
        }

        protected void refresh(final String textTitle,
                               final String textText) {
            this.lblTitle.setText(textTitle);
            this.lblText.setText(textText);
        }
    }

}
