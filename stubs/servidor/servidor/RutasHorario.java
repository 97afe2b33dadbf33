/*
 * Replacement of the company's server (stubs/): work day and time report (controlhorario/...).
 */
package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RutasHorario implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Cada paso de la jornada (estado 1 inicio, 2 fin, 3 comida) se guarda con su usuario
        servidor.ruta("/controlhorario/jornadalaboral", peticion -> {
            JsonObject jornada = guardar(servidor, peticion, "jornadas");
            if (jornada == null) return Servidor.error("Login incorrecto");
            // El paso queda como el último fichaje del trabajador, que lee el control horario
            for (JsonElement elemento : servidor.lista("staff")) {
                JsonObject staff = elemento.getAsJsonObject();
                if (!staff.get("staff_id").equals(jornada.get("staff_id"))) continue;
                if (jornada.get("estado").getAsInt() == 3) {
                    staff.add("comida", jornada.get("tiempo_comida"));
                } else {
                    staff.add("estado_id", jornada.get("estado"));
                    staff.add("hora", jornada.get("hora"));
                    staff.addProperty("comida", 0);
                }
            }
            return Servidor.ok(jornada);
        });

        // El informe horario (texto, imagen, firma, fecha y posición) se guarda con su usuario
        servidor.ruta("/controlhorario/informehorario", peticion -> {
            JsonObject informe = guardar(servidor, peticion, "informes");
            if (informe == null) return Servidor.error("Login incorrecto");
            int delUsuario = 0;
            for (JsonElement otro : servidor.lista("informes"))
                if (otro.getAsJsonObject().get("mail").equals(informe.get("mail"))) delUsuario++;
            return Servidor.mensaje("Informe " + delUsuario + " recibido");
        });
    }

    /** Los datos de la petición con el mail y el staff_id de quien los envía, añadidos a la lista. */
    private static JsonObject guardar(Servidor servidor, Peticion peticion, String lista) {
        JsonObject usuario = servidor.usuario(peticion);
        if (usuario == null) return null;
        JsonObject datos = peticion.datos().getAsJsonObject();
        datos.add("mail", usuario.get("mail"));
        datos.add("staff_id", usuario.get("staff_id"));
        servidor.lista(lista).add(datos);
        return datos;
    }
}
