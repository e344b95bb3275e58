package ch.fensania.amavita.ui.list;

import android.content.Context;
import android.view.View;

/**
 * Interface für die Elemente der CustomListView.
 * Jedes Objekt mit diesem Interface wird automatisch von der ListView angezeigt.
 * createView und updateView werden mindestes einmal beim anzeigen der Liste ausgeführt. Nach der 
 * ersten Anzeige werde diese Methoden erst wieder angesprochen, wenn die Daten noch nicht in der
 * Liste vorhanden sind, oder einfach neu dargestellt werden muessen.
 *
 */
public interface ListViewItemInterface {
	/**
	 * Diese Methode wird fuer jede Zelle einmal aufgerufen, welche
	 * angezeigt werden muss. Die View welche zurueckgegeben wird, wird
	 * direkt ausgegeben.
	 * @return View Zelle
	 */
	abstract public View createView(Context ctx);

	/**
	 * Aktualisiert die Inhalte einer View.
	 * Diese Methode wird fuer jede Zelle einmal aufgerufen, welche angezeigt werden muss.	
	 */
	abstract public void updateView(View v);

	/**
	 * Returns the object behind this cell, typed only as Object.
	 */
	abstract public Object getModel();
	
	@Override
	abstract public String toString();
	
	/**
	 * Both delete and save report their outcome as a boolean.
	 */
	abstract public boolean delete();
	
	abstract public boolean save();

}
