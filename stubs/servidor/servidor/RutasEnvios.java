/*
 * Replacement of the company's server (stubs/): what the background sender uploads (connection events, user log, task states, incidents, commercial actions).
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class RutasEnvios implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Eventos del teléfono (api/v1): se guardan con el token del dispositivo que los envía
        servidor.ruta("/api/v1/setConnexionUser", peticion -> guardarEventos(servidor.lista("conexiones_usuario"), peticion));
        servidor.ruta("/api/v1/setLogUser", peticion -> guardarEventos(servidor.lista("log_usuario"), peticion));

        // "0" si el usuario aún no ha enviado ningún estado de ese paquete, "1" si ya lo tiene
        servidor.ruta("/proyectos/gestorpaquetes", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            long paquete = peticion.datos().getAsJsonObject().get("id_paquete").getAsLong();
            for (JsonElement estado : servidor.lista("estados_tarea")) {
                JsonObject guardado = estado.getAsJsonObject();
                if (guardado.get("usuario").equals(usuario.get("mail")) && guardado.get("id_paquete").getAsLong() == paquete)
                    return Servidor.ok(new JsonPrimitive("1"));
            }
            return Servidor.ok(new JsonPrimitive("0"));
        });

        // Los estados de tarea de un paquete, con el usuario que los envía
        servidor.ruta("/proyectos/enviarestado", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            for (JsonElement estado : peticion.datos().getAsJsonObject().getAsJsonArray("lista")) {
                estado.getAsJsonObject().add("usuario", usuario.get("mail"));
                servidor.lista("estados_tarea").add(estado);
            }
            return Servidor.ok(null);
        });

        // Una incidencia nueva (incidencia_id -1) recibe un id; con el id de una incidencia del mismo
        // usuario se le añaden las imágenes. La respuesta es el id.
        servidor.ruta("/incidencias/envioincidencia", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            JsonObject incidencia = peticion.datos().getAsJsonObject();
            JsonArray incidencias = servidor.lista("incidencias");
            int id = incidencia.get("incidencia_id").getAsInt();
            if (id == -1) {
                id = incidencias.size() + 1;
                incidencia.addProperty("incidencia_id", id);
                incidencia.add("usuario", usuario.get("mail"));
                if (!incidencia.has("imagenes")) incidencia.add("imagenes", new JsonArray());
                incidencias.add(incidencia);
                return Servidor.ok(new JsonPrimitive(id));
            }
            for (JsonElement elemento : incidencias) {
                JsonObject guardada = elemento.getAsJsonObject();
                if (guardada.get("incidencia_id").getAsInt() == id && guardada.get("usuario").equals(usuario.get("mail"))) {
                    if (incidencia.has("imagenes")) guardada.getAsJsonArray("imagenes").addAll(incidencia.getAsJsonArray("imagenes"));
                    return Servidor.ok(new JsonPrimitive(id));
                }
            }
            return Servidor.error("Incidencia desconocida");
        });
    }

    private static String guardarEventos(JsonArray lista, Peticion peticion) {
        JsonObject respuesta = new JsonObject();
        JsonElement eventos = peticion.datos();
        if (!eventos.isJsonArray()) {
            respuesta.addProperty("status", "ERROR");
            return respuesta.toString();
        }
        for (JsonElement evento : eventos.getAsJsonArray()) {
            evento.getAsJsonObject().addProperty("token", peticion.cabecera("token"));
            lista.add(evento);
        }
        respuesta.addProperty("status", "OK");
        return respuesta.toString();
    }
}
