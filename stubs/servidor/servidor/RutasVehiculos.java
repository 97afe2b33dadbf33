/*
 * Replacement of the company's server (stubs/): vehicles, assignments and their records.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class RutasVehiculos implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Los registros del usuario con el estado pedido ("*": cualquiera) y fecha en el rango, de
        // la más lejana a la más próxima: la app toma la última fila como la de hoy
        servidor.ruta("/vehiculos/listarasignacionesv2", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            JsonObject filtro = peticion.datos().getAsJsonObject();
            String desde = filtro.get("fecha_asignacion_inicial").getAsString();
            String hasta = filtro.get("fecha_asignacion_final").getAsString();
            String estado = filtro.get("estado").getAsString();
            List<JsonObject> registros = new ArrayList<>();
            for (JsonElement elemento : servidor.lista("registros_vehiculos")) {
                JsonObject registro = elemento.getAsJsonObject();
                String fecha = registro.get("fecha_operacion").getAsString();
                if (registro.get("staff_id").equals(usuario.get("staff_id"))
                        && (estado.equals("*") || estado.equals(registro.get("id_estado").getAsString()))
                        && fecha.compareTo(desde) >= 0 && fecha.compareTo(hasta) <= 0)
                    registros.add(registro);
            }
            registros.sort(Comparator.comparing((JsonObject r) -> r.get("fecha_operacion").getAsString()).reversed());
            JsonArray respuesta = new JsonArray();
            for (JsonObject registro : registros) respuesta.add(conVehiculo(servidor, registro));
            return Servidor.ok(respuesta);
        });

        // Una operación sobre un vehículo: cambia el registro con el que se relaciona si es del
        // usuario (conducir, devolver o rechazar su asignación); si no, abre uno nuevo suyo
        servidor.ruta("/vehiculos/vehiculosregistro", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            JsonObject operacion = peticion.datos().getAsJsonObject();
            int idVehiculo = operacion.get("id_vehiculo").getAsInt();
            if (vehiculo(servidor, idVehiculo) == null) return Servidor.error("Vehículo desconocido");
            JsonObject registro = null;
            int ultimoId = 0;
            for (JsonElement elemento : servidor.lista("registros_vehiculos")) {
                JsonObject otro = elemento.getAsJsonObject();
                ultimoId = Math.max(ultimoId, otro.get("id").getAsInt());
                if (otro.get("id").equals(operacion.get("relacion")) && otro.get("staff_id").equals(usuario.get("staff_id")))
                    registro = otro;
            }
            if (registro == null) {
                registro = new JsonObject();
                registro.addProperty("id", ultimoId + 1);
                registro.addProperty("id_vehiculo", idVehiculo);
                registro.add("staff_id", usuario.get("staff_id"));
                servidor.lista("registros_vehiculos").add(registro);
            }
            for (String campo : new String[]{"fecha_operacion", "id_estado", "lat", "lng", "id_paquete", "relacion"})
                registro.add(campo, operacion.get(campo));
            return Servidor.ok(null);
        });

        // La flota: cada vehículo con su último registro hasta hoy, o libre (estado 4) sin ninguno
        servidor.ruta("/vehiculos/listarvehiculosv2", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            String finHoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:59";
            JsonArray respuesta = new JsonArray();
            for (JsonElement elemento : servidor.lista("vehiculos")) {
                JsonElement id = elemento.getAsJsonObject().get("vehiculo_id");
                JsonObject ultimo = null;
                for (JsonElement otro : servidor.lista("registros_vehiculos")) {
                    JsonObject registro = otro.getAsJsonObject();
                    if (registro.get("id_vehiculo").equals(id)
                            && registro.get("fecha_operacion").getAsString().compareTo(finHoy) <= 0
                            && (ultimo == null || registro.get("id").getAsInt() > ultimo.get("id").getAsInt()))
                        ultimo = registro;
                }
                if (ultimo == null) {
                    ultimo = new JsonObject();
                    ultimo.addProperty("id", -1);
                    ultimo.add("id_vehiculo", id);
                    ultimo.addProperty("fecha_operacion", "");
                    ultimo.addProperty("id_estado", 4);
                }
                respuesta.add(conVehiculo(servidor, ultimo));
            }
            return Servidor.ok(respuesta);
        });
    }

    private static JsonObject vehiculo(Servidor servidor, int id) {
        for (JsonElement vehiculo : servidor.lista("vehiculos"))
            if (vehiculo.getAsJsonObject().get("vehiculo_id").getAsInt() == id) return vehiculo.getAsJsonObject();
        return null;
    }

    /** Copia del registro con su vehículo en "vehiculos": los dos ids llevan el del vehículo. */
    private static JsonObject conVehiculo(Servidor servidor, JsonObject registro) {
        JsonObject copia = registro.deepCopy();
        copia.remove("staff_id");
        copia.add("vehiculos", vehiculo(servidor, registro.get("id_vehiculo").getAsInt()));
        return copia;
    }
}
