/*
 * Runs GestionBaseDatos.crearBaseDatos off the main thread with the first Context passed to
 * execute; nothing is done on completion.
 */
package net.galtarix.negocio.basedatos;

import android.content.Context;
import android.os.AsyncTask;

public class CrearBDAsyncTask extends AsyncTask  <Context, Void, Void> {

	 @Override
     protected Void doInBackground(Context... parametro) {
		 // Only the first Context is used, so execute needs at least one argument; otherwise the
		 // index is out of bounds.
		 GestionBaseDatos.crearBaseDatos(parametro[0]);
		 return null;
		 }

    @Override
    protected void onPostExecute(Void param) {
       }
	
    

}
