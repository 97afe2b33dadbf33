/*
 * Replacement of the company's server (stubs/): staff list, projects, tasks of a project, new and edited tasks, time control.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RutasAdmin implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // El personal con su última posición (verlistaempleados) y su último fichaje (listaAdminCHorari)
        Servidor.Ruta personal = peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            return Servidor.ok(servidor.lista("staff").deepCopy());
        };
        servidor.ruta("/proyectos/verlistaempleados", personal);
        servidor.ruta("/proyectos/listaAdminCHorari", personal);

        // Los proyectos que aún no han terminado, por fecha de inicio
        servidor.ruta("/proyectos/verproyectosactivos_admin", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            String ahora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            List<JsonObject> activos = new ArrayList<>();
            for (JsonElement proyecto : servidor.lista("proyectos"))
                if (texto(proyecto, "timestamp_end").compareTo(ahora) >= 0) activos.add(proyecto.getAsJsonObject());
            activos.sort((a, b) -> texto(a, "timestamp_start").compareTo(texto(b, "timestamp_start")));
            JsonArray respuesta = new JsonArray();
            for (JsonObject proyecto : activos) respuesta.add(proyecto.deepCopy());
            return Servidor.ok(respuesta);
        });

        // Un proyecto; la app manda su id como "id_tarea"
        servidor.ruta("/proyectos/verprojectsdetalle", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            JsonObject proyecto = buscar(servidor.lista("proyectos"), "project_id", peticion.datos().getAsJsonObject().get("id_tarea").getAsInt());
            JsonArray respuesta = new JsonArray();
            if (proyecto != null) respuesta.add(proyecto.deepCopy());
            return Servidor.ok(respuesta);
        });

        // Las tareas de un proyecto (su id llega como "id_tarea"), por fecha de inicio
        servidor.ruta("/proyectos/vertareasporidproj", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            int proyecto = peticion.datos().getAsJsonObject().get("id_tarea").getAsInt();
            List<JsonObject> tareas = new ArrayList<>();
            for (JsonElement tarea : servidor.lista("tareas"))
                if (tarea.getAsJsonObject().get("project_project_id").getAsInt() == proyecto)
                    tareas.add(tarea.getAsJsonObject());
            return Servidor.ok(RutasTareas.conPersonal(servidor, tareas, false));
        });

        // Una tarea para modificarla: su personal y todo el personal que se puede asignar
        servidor.ruta("/proyectos/vertareadetalle_admin", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            JsonObject tarea = buscar(servidor.lista("tareas"), "projecttask_project_task_id", peticion.datos().getAsJsonObject().get("id_tarea").getAsInt());
            List<JsonObject> tareas = new ArrayList<>();
            if (tarea != null) tareas.add(tarea);
            return Servidor.ok(RutasTareas.conPersonal(servidor, tareas, true));
        });

        // Nueva tarea de un proyecto: la misma (proyecto, título e inicio) dos veces es "Tarea repetida"
        servidor.ruta("/proyectos/enviarestadonewtarea", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            JsonObject lista = peticion.datos().getAsJsonObject().getAsJsonObject("lista");
            int id = lista.get("id").getAsInt();
            JsonObject proyecto = buscar(servidor.lista("proyectos"), "project_id", id);
            if (proyecto == null) return Servidor.error("Proyecto desconocido");
            int siguiente = 1;
            for (JsonElement otra : servidor.lista("tareas")) {
                JsonObject tarea = otra.getAsJsonObject();
                siguiente = Math.max(siguiente, tarea.get("projecttask_project_task_id").getAsInt() + 1);
                if (tarea.get("project_project_id").getAsInt() == id && texto(tarea, "projecttask_title").equals(texto(lista, "titulo"))
                        && texto(tarea, "projecttask_timestamp_start").equals(texto(lista, "fechaini")))
                    return Servidor.mensaje("Tarea repetida");
            }
            JsonObject tarea = new JsonObject();
            tarea.addProperty("projecttask_project_task_id", siguiente);
            tarea.addProperty("project_project_id", id);
            tarea.add("projecttask_title", lista.get("titulo"));
            tarea.add("projecttask_description", lista.get("descripcion"));
            tarea.add("projecttask_timestamp_start", lista.get("fechaini"));
            tarea.add("projecttask_timestamp_end", lista.get("fechafin"));
            tarea.add("projecttask_direccion", lista.get("direccion"));
            tarea.add("projecttask_localidad", lista.get("poblacion"));
            tarea.add("projecttask_cp", lista.get("cp"));
            tarea.add("projecttask_allday", lista.get("allday"));
            tarea.add("client_name", proyecto.get("client"));
            tarea.addProperty("projecttask_latitud", 0.0);
            tarea.addProperty("projecttask_longitud", 0.0);
            tarea.add("staff_ids", ids(texto(lista, "staff")));
            servidor.lista("tareas").add(tarea);
            JsonArray respuesta = new JsonArray();
            respuesta.add(proyecto.deepCopy());
            return Servidor.ok(respuesta);
        });

        // Cambios de una tarea: título, descripción, fecha final, personal, dirección y población
        servidor.ruta("/proyectos/enviarestadoupdatetarea", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            JsonObject lista = peticion.datos().getAsJsonObject().getAsJsonObject("lista");
            JsonObject tarea = buscar(servidor.lista("tareas"), "projecttask_project_task_id", lista.get("id").getAsInt());
            if (tarea == null) return Servidor.error("Tarea desconocida");
            tarea.add("projecttask_title", lista.get("titulo"));
            tarea.add("projecttask_description", lista.get("descripcion"));
            tarea.add("projecttask_timestamp_end", lista.get("fechafin"));
            tarea.add("projecttask_direccion", lista.get("direccion"));
            tarea.add("projecttask_localidad", lista.get("poblacion"));
            tarea.add("staff_ids", ids(texto(lista, "staff")));
            JsonArray respuesta = new JsonArray();
            respuesta.add(buscar(servidor.lista("proyectos"), "project_id", tarea.get("project_project_id").getAsInt()).deepCopy());
            return Servidor.ok(respuesta);
        });
    }

    private static String texto(JsonElement objeto, String campo) {
        JsonElement valor = objeto.getAsJsonObject().get(campo);
        return valor == null || valor.isJsonNull() ? "" : valor.getAsString();
    }

    private static JsonObject buscar(JsonArray lista, String campo, int id) {
        for (JsonElement elemento : lista)
            if (elemento.getAsJsonObject().get(campo).getAsInt() == id) return elemento.getAsJsonObject();
        return null;
    }

    /** Los ids de personal que manda la app, "4,7," o " 4,9,". */
    private static JsonArray ids(String texto) {
        JsonArray ids = new JsonArray();
        for (String id : texto.split(",")) if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        return ids;
    }
}
