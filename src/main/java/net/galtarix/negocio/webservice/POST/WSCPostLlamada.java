package net.galtarix.negocio.webservice.POST;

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
 * POST asíncrono de las llamadas de proyectos: "url" es la dirección, "token" va en la cabecera y
 * el resto de entradas como formulario. La respuesta o el error llegan al listener en el hilo
 * principal.
 */
public class WSCPostLlamada extends AsyncTask<HashMap<String, String>, Void, String> {

    private GetRespuestaListener getRespuestaListener;
    // 0 sin error, -1 error de protocolo, -2 URL mal formada, -3 cualquier otro fallo de E/S
    private int tipoError;

    public void llamadaProyectos(HashMap<String, String> xparam_post) {
        execute(xparam_post);
    }

    @Override
    protected String doInBackground(HashMap<String, String>... _dades) {
        HashMap<String, String> xmapa_dades = (HashMap<String, String>) _dades[0].clone();
        String url = xmapa_dades.remove("url");
        String token = xmapa_dades.remove("token");
        StringBuilder respStr = new StringBuilder();
        tipoError = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(100000);
            connection.setReadTimeout(140000);
            if (token != null) connection.addRequestProperty("token", token);

            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(WSCUtilities.getEncodedData(xmapa_dades));
            writer.flush();
            writer.close();

            InputStream inputStream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = rd.readLine()) != null) {
                respStr.append(line);
            }
            rd.close();
        } catch (ProtocolException pe) {
            Log.e(getClass().getName(), "CL_HTTP: Error 1 Excepcio de protocol: -> " + pe.toString());
            tipoError = -1;
        } catch (MalformedURLException me) {
            Log.e(getClass().getName(), "CL_HTTP: Error 2 Excepcio de protocol: -> " + me.toString());
            tipoError = -2;
        } catch (IOException ioe) {
            Log.e(getClass().getName(), "CL_HTTP: Error 3 Excepcio de protocol: -> " + ioe.toString());
            tipoError = -3;
        }
        return respStr.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (getRespuestaListener != null) {
            if (tipoError == 0)
                getRespuestaListener.wscRespuesta(result);
            else
                getRespuestaListener.wscError(tipoError);
        }
    }

    public void setOnRespuestaListener(GetRespuestaListener getRespuestaListener) {
        this.getRespuestaListener = getRespuestaListener;
    }

    public interface GetRespuestaListener {
        void wscRespuesta(String respuesta);

        void wscError(int tipoError);
    }
}
