/*
 * Runs one HTTP GET on a background thread and reports the body or an error code on the main
 * thread through GetRespuestaListener. doInBackground copies the parameter map and calls
 * peticio_GET, which uses the url entry as the address and sends every other entry as a request
 * header. onPostExecute then calls wscRespuesta or wscError, depending on whether the result
 * equals the @ERROR marker. The tipoError field carries the failure code from the background
 * thread over to onPostExecute.
 */
package net.galtarix.negocio.webservice.GET;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class WSCGetLlamada extends AsyncTask<HashMap<String, String>, Void, String> {

    private GetRespuestaListener getRespuestaListener;
    private int tipoError;

    @Override
    protected String doInBackground(HashMap<String, String>... _dades) {
        // The copy lets peticio_GET remove url without changing the caller's map; only the first
        // map passed to execute is used.
        HashMap<String, String> xmapa_dades = (HashMap<String, String>) _dades[0].clone();
        return peticio_GET(xmapa_dades);
    }

    protected String peticio_GET(HashMap<String, String> _dades) {
        // Starts at 0; each catch block below replaces it with -1, -2 or -3.
        tipoError = 0;

        System.setProperty("http.keepAlive", "true");
        String xurl_string = _dades.get("url");
        // Removed so that the address is not sent again as a header by the loop below.
        _dades.remove("url");
        StringBuffer respStr = new StringBuffer("");

        URL xurl;
        String xresposta;
        HttpURLConnection connection = null;

        try {
            xurl = new URL(xurl_string);
            connection = (HttpURLConnection) xurl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            // The timeouts are in milliseconds: 100 seconds to connect and 140 seconds to read.
            connection.setConnectTimeout(100000);
            connection.setReadTimeout(140000);

            Iterator<String> listaClaves = _dades.keySet().iterator();

            String clave;
            while (listaClaves.hasNext()) {
                clave = listaClaves.next();
                connection.addRequestProperty(clave, _dades.get(clave));
            }

            connection.connect();
            InputStream inputStream = connection.getInputStream();
            Log.i("WSCGET", "RESPUESTA " + inputStream);
            BufferedReader rd  = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // The lines are joined with no separator, so a body of "a", newline, "b" comes back as
            // "ab".
            while ((line = rd.readLine()) != null) {
                respStr.append(line);
            }
            xresposta = respStr.toString();
            rd.close();

        } catch (ProtocolException xE) {
            Log.e(this.getClass().getName(), "CL_HTTP: Error 1 Excepcio de protocol: -> "+xE.toString() );
            // Each failure returns the @ERROR marker with its own code. -1 means a protocol error
            // and -2 a malformed URL. -3 covers other I/O failures, including HTTP error statuses,
            // which make getInputStream throw.
            xresposta = "@ERROR";
            tipoError = -1;
        } catch (MalformedURLException xE) {
            Log.e(this.getClass().getName(), "CL_HTTP: Error 2 Excepcio de protocol: -> "+xE.toString() );
            xresposta = "@ERROR";
            tipoError = -2;
        } catch (IOException xE) {
            Log.e(this.getClass().getName(), "CL_HTTP: Error 3 Excepcio de protocol: -> "+xE.toString() );
            xresposta = "@ERROR";
            tipoError = -3;
            if (connection != null) connection.disconnect();
        }
        return xresposta;
    }

    @Override
    protected void onPostExecute(String _result) {
        if (getRespuestaListener != null) {
            // Any body equal to the marker text is also reported as an error.
            if (!_result.equals("@ERROR")) {
                getRespuestaListener.wscRespuesta(_result);
            } else {
                getRespuestaListener.wscError(tipoError);
            }

        }

    }


    protected void setOnRespuestaListener(GetRespuestaListener _listener) {
        getRespuestaListener = _listener;
    }

    protected interface GetRespuestaListener {
        void wscRespuesta(String _respuesta);
        void wscError(int tipoError);
    }
}
