/*
 * Replacement of the company's server (stubs/): staff routes (proyectos/veritineario).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RutasPersonal implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Los puntos de un trabajador en una fecha, en orden: datos={"lista":{"id":"2","fecha":"yyyy-MM-dd"}}
        servidor.ruta("/proyectos/veritineario", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            JsonObject lista = peticion.datos().getAsJsonObject().getAsJsonObject("lista");
            int staff = lista.get("id").getAsInt();
            String fecha = lista.get("fecha").getAsString() + " ";
            List<JsonObject> puntos = new ArrayList<>();
            for (JsonElement elemento : servidor.lista("rutas")) {
                JsonObject punto = elemento.getAsJsonObject();
                if (punto.get("staff_id").getAsInt() == staff && punto.get("data_posicio").getAsString().startsWith(fecha))
                    puntos.add(punto);
            }
            if (puntos.isEmpty()) return Servidor.mensaje("sinDatos");
            puntos.sort((a, b) -> a.get("data_posicio").getAsString().compareTo(b.get("data_posicio").getAsString()));
            JsonArray respuesta = new JsonArray();
            for (JsonObject punto : puntos) {
                JsonObject itinerario = new JsonObject();
                itinerario.add("data_posicio", punto.get("data_posicio"));
                itinerario.add("latitud", punto.get("latitud"));
                itinerario.add("longitud", punto.get("longitud"));
                respuesta.add(itinerario);
            }
            return Servidor.ok(respuesta);
        });
    }
}
