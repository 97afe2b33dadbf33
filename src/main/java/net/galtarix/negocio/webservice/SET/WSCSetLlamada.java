package net.galtarix.negocio.webservice.SET;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import net.galtarix.negocio.webservice.WSCUtilities;

/**
 * Se comunica mediante un hilo de forma asincrona con un servicio web para hacer una llamada
 */

public class WSCSetLlamada extends AsyncTask<HashMap<String, String>, Void, String> {

    public final static String ERROR_EN_CONEXION = "@ERROR";
    public final static String ERROR_INTERNET = "@SININTERNET";

    private GetRespuestaListener getRespuestaListener;

    //hilo que ejecuta la peticion en segundo plano
    @Override
    protected String doInBackground(HashMap<String, String>... _dades) {
        // Only the first map is used. Calling with no argument throws.
        return peticio_POST(_dades[0]);
    }

    /**
     * realiza una peticion POST
     *
     * @param _dades los datos de la llamada, con la URL del servicio web en "url" y el token en "token"
     * @return el resultado
     */
    protected String peticio_POST(HashMap<String, String> _dades) {
        String xresposta;

        // This is a process-wide system property and affects every HTTP connection, not just this
        // one.
        System.setProperty("http.keepAlive", "true");

        HashMap<String, String> xmapa_dades;

        // Shallow copy, so removing "url" and "token" below leaves the caller's map untouched.
        xmapa_dades = (HashMap) _dades.clone();

        String url = xmapa_dades.get("url");
        xmapa_dades.remove("url");

        StringBuffer respStr = new StringBuffer("");
        HttpURLConnection connection = null;

        try {
            //creo la peticion
            URL xurl = new URL(url);
            connection = (HttpURLConnection) xurl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Values are in milliseconds: 100 s to connect, 140 s to read.
            connection.setConnectTimeout(100000);
            connection.setReadTimeout(140000);

            Log.i("WSCSetLLamada", "WSC TOKEN " + (xmapa_dades.get("token") != null));
            connection.addRequestProperty("token", xmapa_dades.get("token"));
            // Only the entries left after removing "url" and "token" are encoded as the POST body.
            xmapa_dades.remove("token");

            //creo un flujo de escritura para enviar los parametros
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            //agrego los parametros de la llamada
            String encodeStr;

            encodeStr = WSCUtilities.getEncodedData(xmapa_dades);
            Log.i("WSCSetLLamada", "WSC TOKEN " + encodeStr);
            writer.write(encodeStr);
            writer.flush();
            writer.close();

            Log.i("WSCSetLLamada", "WSC TOKEN 1 " + encodeStr);

            //realizo la llamada; un estado de error HTTP es un rechazo del servidor, no falta de conexion
            if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST)
                throw new ProtocolException("HTTP " + connection.getResponseCode());
            InputStream inputStream = connection.getInputStream();
            Log.i("WSCSetLLamada", "WSC TOKEN 2 " + inputStream);

            //inicializo el flujo
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
            String line;


            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            while ((line = rd.readLine()) != null) {
                respStr.append(line);
            }

            //convierto la respuesta a String
            xresposta = respStr.toString();

            //cierro los flujos de lectura
            inputStream.close();
            rd.close();

            Log.i("WSCSetLLamada", "WSC TOKEN 3 " + respStr);

        } catch (MalformedURLException me) {
            Log.e(getClass().getName(), "CL_HTTP: Error 2 Excepcio de protocol: -> " + me.toString());
            xresposta = ERROR_EN_CONEXION;
        } catch (ProtocolException pe) {
            Log.e(getClass().getName(), "CL_HTTP: Error 1 Excepcio de protocol: -> " + pe.toString());
            xresposta = ERROR_EN_CONEXION;
            connection.disconnect();
        } catch (IOException ioe) {
            // This must stay after the two catches above, because both are subclasses of
            // IOException. HTTP error statuses end in the ProtocolException above, so only a
            // failure to reach the server or to read its reply is reported as ERROR_INTERNET.
            Log.e(getClass().getName(), "CL_HTTP: Error 3 Excepcio de protocol: -> " + ioe.toString());
            xresposta = ERROR_INTERNET;
            if (connection != null) connection.disconnect();
        }

        Log.i(getClass().getSimpleName(), "RESPUESTA WSC PDI CORRECTA " + xresposta);

        return (xresposta);
    }

    @Override
    protected void onPostExecute(String result) {
        // With no listener set, the result is discarded.
        if (getRespuestaListener != null) {
            // Errors are told apart from data only by exact match with the two markers, so a
            // server reply that is literally "@ERROR" or "@SININTERNET" reaches wscError. The
            // result is never null here, since peticio_POST assigns it on every path.
            if(result.equals(ERROR_EN_CONEXION)||result.equals(ERROR_INTERNET)){
                getRespuestaListener.wscError(result);
            }else
                getRespuestaListener.wscRespuesta(result);
        }
    }

    /**
     * Establecer un listener para recoger las respuestas de un servicio web
     *
     * @param getRespuestaListener el listener establecido
     */
    protected void setOnRespuestaListener(GetRespuestaListener getRespuestaListener) {
        this.getRespuestaListener = getRespuestaListener;
    }

    /**
     * Interfaz creada para recoger las respuestas de un servicio web
     */
    protected interface GetRespuestaListener {

        /**
         * recibe la respuesta retornada por el servicio web
         *
         * @param resposta respuesta de un servicio web
         */
        void wscRespuesta(String resposta);

        /**
         * recibe el codigo de error de la llamada
         *
         * @param resposta codigo de error
         */
        void wscError(String resposta);
    }
}
