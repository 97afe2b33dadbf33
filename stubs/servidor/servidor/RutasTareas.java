/*
 * Replacement of the company's server (stubs/): tasks, their details and project documents.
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

class RutasTareas implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Las tareas asignadas al usuario que empiezan entre fecha_i y fecha_f, por hora de inicio
        servidor.ruta("/proyectos/vertareas", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            JsonObject rango = peticion.datos().getAsJsonObject();
            String desde = rango.get("fecha_i").getAsString();
            String hasta = rango.get("fecha_f").getAsString();
            List<JsonObject> tareas = new ArrayList<>();
            for (JsonElement elemento : servidor.lista("tareas")) {
                JsonObject tarea = elemento.getAsJsonObject();
                String inicio = inicio(tarea);
                if (asignada(tarea, usuario) && inicio.compareTo(desde) >= 0 && inicio.compareTo(hasta) <= 0)
                    tareas.add(tarea);
            }
            return Servidor.ok(conPersonal(servidor, tareas, false));
        });

        // Las tareas de hoy de los proyectos de la empresa del usuario: con ellas puede colaborar
        servidor.ruta("/proyectos/vertareasdeldia", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JsonObject> tareas = new ArrayList<>();
            for (JsonElement elemento : servidor.lista("tareas")) {
                JsonObject tarea = elemento.getAsJsonObject();
                if (inicio(tarea).startsWith(hoy) && deSuEmpresa(servidor, tarea.get("project_project_id").getAsInt(), usuario))
                    tareas.add(tarea);
            }
            return Servidor.ok(conPersonal(servidor, tareas, false));
        });

        // Una tarea de la empresa del usuario con su personal: [tarea], o [] si no la hay
        servidor.ruta("/proyectos/vertareadetalle", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            int id = peticion.datos().getAsJsonObject().get("id_tarea").getAsInt();
            List<JsonObject> tareas = new ArrayList<>();
            for (JsonElement elemento : servidor.lista("tareas")) {
                JsonObject tarea = elemento.getAsJsonObject();
                if (tarea.get("projecttask_project_task_id").getAsInt() == id
                        && deSuEmpresa(servidor, tarea.get("project_project_id").getAsInt(), usuario))
                    tareas.add(tarea);
            }
            return Servidor.ok(conPersonal(servidor, tareas, false));
        });

        // Los documentos de un proyecto de la empresa del usuario
        servidor.ruta("/proyectos/urlimagenes", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            int id = peticion.datos().getAsJsonObject().get("id_proyecto").getAsInt();
            JsonArray documentos = new JsonArray();
            if (deSuEmpresa(servidor, id, usuario))
                for (JsonElement documento : servidor.lista("documentos"))
                    if (documento.getAsJsonObject().get("project_id").getAsInt() == id) documentos.add(documento);
            return Servidor.ok(documentos);
        });
    }

    private static String inicio(JsonObject tarea) {
        return tarea.get("projecttask_timestamp_start").getAsString();
    }

    private static boolean asignada(JsonObject tarea, JsonObject usuario) {
        return tarea.getAsJsonArray("staff_ids").contains(usuario.get("staff_id"));
    }

    /** La empresa de un proyecto es la del dominio del correo de su gente. */
    private static boolean deSuEmpresa(Servidor servidor, int idProyecto, JsonObject usuario) {
        String mail = usuario.get("mail").getAsString();
        for (JsonElement proyecto : servidor.lista("proyectos"))
            if (proyecto.getAsJsonObject().get("project_id").getAsInt() == idProyecto)
                return mail.endsWith("@" + proyecto.getAsJsonObject().get("empresa").getAsString());
        return false;
    }

    /**
     * Copias de las tareas, por hora de inicio, con "staff" (id y nombre de cada asignado) y, si se
     * pide, todo el personal que se puede asignar ("staffall").
     */
    static JsonArray conPersonal(Servidor servidor, List<JsonObject> tareas, boolean todo) {
        tareas.sort(Comparator.comparing(RutasTareas::inicio));
        JsonArray respuesta = new JsonArray();
        for (JsonObject tarea : tareas) {
            JsonObject copia = tarea.deepCopy();
            JsonArray ids = copia.remove("staff_ids").getAsJsonArray();
            JsonArray personal = new JsonArray();
            for (JsonElement persona : servidor.lista("staff")) {
                if (!ids.contains(persona.getAsJsonObject().get("staff_id"))) continue;
                JsonObject asignado = new JsonObject();
                asignado.add("staff_id", persona.getAsJsonObject().get("staff_id"));
                asignado.add("name", persona.getAsJsonObject().get("name"));
                personal.add(asignado);
            }
            copia.add("staff", personal);
            if (todo) copia.add("staffall", servidor.lista("staff").deepCopy());
            respuesta.add(copia);
        }
        return respuesta;
    }
}
