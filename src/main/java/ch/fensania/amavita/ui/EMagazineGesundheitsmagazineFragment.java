/*
 * Fills the inherited grid with the stored documents of health type, one ItemDocument per
 * document. The list is rebuilt on every resume, so changes in the database show when the page
 * returns. Item clicks go to this fragment as listener, and the page reports "magazineshealth" for
 * logging.
 */
package ch.fensania.amavita.ui;

import ch.fensania.amavita.data.db.dao.DocumentDAO;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.ui.list.ItemDocument;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;

import java.util.ArrayList;

public class EMagazineGesundheitsmagazineFragment extends EMagazineListFragment {

    public static EMagazineGesundheitsmagazineFragment newInstance() {
        EMagazineGesundheitsmagazineFragment f = new EMagazineGesundheitsmagazineFragment();
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the whole list on each resume instead of only on creation.
        refresh();
    }

    private void refresh() {
        // get db Data
        // render a list to show data
        ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();
        for (Document item : DocumentDAO.findByType(Document.EnumDocumentType.EnumDocumentType_Health)) {
            ItemDocument itemDocument = new ItemDocument(item);
            listData.add(itemDocument);
        }

        ListViewItemAdapter listAdapter = new ListViewItemAdapter(getActivity(), listData);
        // A new adapter replaces the previous one each time, so no stale items remain.
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public String getFlurryLogPage() {
        return "magazineshealth";
    }
}
