/*
 * Replacement of the company's server (stubs/): action types, points of interest and commercial
 * actions (api/v1/...).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RutasComercial implements Servidor.Rutas {

    /** Radio en metros de los puntos de interés "cercanos" que da getpi. */
    private static final double RADIO_CERCA = 2000;

    @Override
    public void registrar(final Servidor servidor) {
        // Tipos de acción comercial y tipos de punto de interés: listas tal cual, sin envoltorio
        servidor.ruta("/api/v1/gettac", peticion -> servidor.lista("tipos_accion").toString());
        servidor.ruta("/api/v1/gettpi", peticion -> servidor.lista("tipos_pdi").toString());

        // Los puntos de interés a menos de RADIO_CERCA de la posición de las cabeceras latitud/longitud
        servidor.ruta("/api/v1/getpi", peticion -> {
            double latitud = Double.parseDouble(peticion.cabecera("latitud"));
            double longitud = Double.parseDouble(peticion.cabecera("longitud"));
            JsonArray cerca = new JsonArray();
            for (JsonElement elemento : servidor.lista("puntos_interes")) {
                JsonObject punto = elemento.getAsJsonObject();
                if (distancia(latitud, longitud, punto.get("lat").getAsDouble(), punto.get("longi").getAsDouble()) <= RADIO_CERCA)
                    cerca.add(punto);
            }
            return cerca.toString();
        });

        // Guarda el punto nuevo con el siguiente idPI y lo devuelve
        servidor.ruta("/api/v1/setpi", peticion -> {
            JsonObject punto = peticion.datos().getAsJsonObject();
            int idPI = 0;
            for (JsonElement elemento : servidor.lista("puntos_interes"))
                idPI = Math.max(idPI, elemento.getAsJsonObject().get("idPI").getAsInt());
            punto.addProperty("idPI", idPI + 1);
            servidor.lista("puntos_interes").add(punto);
            JsonObject respuesta = new JsonObject();
            respuesta.addProperty("idPI", idPI + 1);
            return respuesta.toString();
        });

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

    /** Distancia en metros sobre la esfera terrestre (haversine). */
    private static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
