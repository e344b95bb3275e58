/*
 * Shows beauty-type documents in the grid of EMagazineListFragment, reloading them from
 * DocumentDAO on every resume. Each record is wrapped in an ItemDocument and a new adapter
 * replaces the old one. The inherited click handling then opens or downloads the tapped document.
 */
package ch.fensania.amavita.ui;

import ch.fensania.amavita.data.db.dao.DocumentDAO;
import ch.fensania.amavita.data.db.model.Document;
import ch.fensania.amavita.ui.list.ItemDocument;
import ch.fensania.amavita.ui.list.ListViewItemAdapter;
import ch.fensania.amavita.ui.list.ListViewItemInterface;

import java.util.ArrayList;

public class EMagazineSchoenheitsmagazineFragment extends EMagazineListFragment {

    public static EMagazineSchoenheitsmagazineFragment newInstance() {
        return new EMagazineSchoenheitsmagazineFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Depends on gridView, which the parent sets in onCreateView before onResume runs.
     */
    private void refresh() {
        ArrayList<ListViewItemInterface> listData = new ArrayList<ListViewItemInterface>();

        for (Document d : DocumentDAO.findByType(Document.EnumDocumentType.EnumDocumentType_Beauty)) {
            ItemDocument item = new ItemDocument(d);
            listData.add(item);
        }

        final ListViewItemAdapter listAdapter = new ListViewItemAdapter(getActivity(), listData);
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public String getFlurryLogPage() {
        return "magazinesbeauty";
    }
}
