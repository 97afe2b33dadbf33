package net.galtarix.negocio.webservice.POST;

import java.util.HashMap;

import net.galtarix.negocio.webservice.SET.WSCSetLlamada;

/**
 * POST asíncrono de las llamadas de proyectos, el mismo que WSCSetLlamada ("url" es la dirección,
 * "token" va en la cabecera y el resto de entradas como formulario), con los errores como número:
 * -1 error de protocolo o URL o estado HTTP de error, -3 sin conexión. La respuesta o el error
 * llegan al listener en el hilo principal.
 */
public class WSCPostLlamada extends WSCSetLlamada {

    private GetRespuestaListener getRespuestaListener;

    public void llamadaProyectos(HashMap<String, String> xparam_post) {
        execute(xparam_post);
    }

    @Override
    protected void onPostExecute(String result) {
        if (getRespuestaListener == null) return;
        if (result.equals(ERROR_EN_CONEXION))
            getRespuestaListener.wscError(-1);
        else if (result.equals(ERROR_INTERNET))
            getRespuestaListener.wscError(-3);
        else
            getRespuestaListener.wscRespuesta(result);
    }

    public void setOnRespuestaListener(GetRespuestaListener getRespuestaListener) {
        this.getRespuestaListener = getRespuestaListener;
    }

    public interface GetRespuestaListener {
        void wscRespuesta(String respuesta);

        void wscError(int tipoError);
    }
}
