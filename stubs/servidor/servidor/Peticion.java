/*
 * Replacement of the company's server (stubs/): one request as the routes see it.
 */
package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Peticion {

    public final String metodo;
    public final String camino;
    /** The raw body (Retrofit's JSON bodies). */
    public final String cuerpo;
    private final Map<String, String> campos = new HashMap<>();
    private final HttpExchange intercambio;

    Peticion(HttpExchange intercambio, String cuerpo) throws UnsupportedEncodingException {
        this.intercambio = intercambio;
        this.metodo = intercambio.getRequestMethod();
        this.camino = intercambio.getRequestURI().getPath();
        this.cuerpo = cuerpo;
        leerCampos(intercambio.getRequestURI().getRawQuery());
        String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
        if (tipo == null || tipo.startsWith("application/x-www-form-urlencoded")) leerCampos(cuerpo);
    }

    private void leerCampos(String texto) throws UnsupportedEncodingException {
        if (texto == null || texto.isEmpty()) return;
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            if (igual < 0) continue;
            campos.put(URLDecoder.decode(par.substring(0, igual), "UTF-8"), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
        }
    }

    /** A form field or query parameter. */
    public String campo(String nombre) {
        return campos.get(nombre);
    }

    public String cabecera(String nombre) {
        return intercambio.getRequestHeaders().getFirst(nombre);
    }

    /** The JSON sent in the field "datos" (JsonNull when it is missing or blank). */
    public JsonElement datos() {
        String datos = campo("datos");
        if (datos == null || datos.trim().isEmpty()) return JsonNull.INSTANCE;
        return JsonParser.parseString(datos);
    }

    /** The JSON body. */
    public JsonElement json() {
        return JsonParser.parseString(cuerpo);
    }
}
