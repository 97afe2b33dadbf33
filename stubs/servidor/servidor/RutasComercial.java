/*
 * Replacement of the company's server (stubs/): action types, points of interest and commercial
 * actions (api/v1/...).
 */
package servidor;

import com.google.gson.JsonObject;

class RutasComercial implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Guarda la acción comercial con el token del dispositivo que la envía
        servidor.ruta("/api/v1/setac", peticion -> {
            JsonObject accion = peticion.datos().getAsJsonObject();
            accion.addProperty("token", peticion.cabecera("token"));
            servidor.lista("acciones_comerciales").add(accion);
            JsonObject respuesta = new JsonObject();
            respuesta.addProperty("status", "OK");
            return respuesta.toString();
        });
    }
}
