/*
 * Gives subclasses of Metadata empty start and end hooks around an update transaction, and
 * declares a nested interface with the same hooks plus a doUpdate that works from a map.
 */
package ch.fensania.amavita.data.db.update;

import ch.fensania.amavita.data.db.model.Metadata;

import java.io.IOException;
import java.util.Map;

public abstract class AbstractDBUpdate extends Metadata {

	public void startUpdateTransaction(){
	}

	public void endUpdateTransaction(Long timestampLastModified){
	}

    public interface DBUpdateInterface {
        void startUpdateTransaction();
        void endUpdateTransaction(Long timestampLastModified);

		/***
         * Do update of database.
         * @throws IOException
         */
        void doUpdate(Map hashMap) throws IOException;
    }
}
