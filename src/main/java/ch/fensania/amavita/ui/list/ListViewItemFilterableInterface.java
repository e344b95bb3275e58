package ch.fensania.amavita.ui.list;

/**
 * Mit Call contains wird geprueft, ob diese Zelle den Suchassenden Text enthaelt.
 */
public interface ListViewItemFilterableInterface {

	/**
	 * Returns true if this cell's content matches the search text.
	 */
	public boolean contains(CharSequence text);
}
