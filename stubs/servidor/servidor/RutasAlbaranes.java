/*
 * Replacement of the company's server (stubs/): delivery notes (Retrofit). The bodies are JSON; the
 * credentials travel as "u" (mail) and "p" (MD5 password). A request the server refuses ends in an
 * exception, which Servidor answers with status 500.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RutasAlbaranes implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        // Los albaranes del usuario; option=pendientes deja solo los que aún no tienen recepción
        servidor.ruta("/Albarans.php", peticion -> {
            JsonObject usuario = usuario(servidor, peticion.json().getAsJsonObject());
            return lista(servidor, peticion.campo("option"), "mail", usuario.get("mail"));
        });

        // Los albaranes que lleva el transportista del usuario
        servidor.ruta("/AlbaransTransportista.php", peticion -> {
            JsonObject usuario = usuario(servidor, peticion.json().getAsJsonObject());
            return lista(servidor, peticion.campo("option"), "CodigoTransportistaEnvios", usuario.get("transportista_id"));
        });

        // Guarda la recepción (entrega) de un albarán del usuario o de su transportista
        servidor.ruta("/Albaranspost.php", peticion -> {
            JsonObject recepcion = peticion.json().getAsJsonObject();
            JsonObject usuario = usuario(servidor, recepcion);
            for (JsonElement elemento : servidor.lista("albaranes")) {
                JsonObject albaran = elemento.getAsJsonObject();
                if (mismoAlbaran(albaran, recepcion) && (albaran.get("mail").equals(usuario.get("mail"))
                        || albaran.get("CodigoTransportistaEnvios").equals(usuario.get("transportista_id")))) {
                    servidor.lista("recepciones").add(recepcion);
                    return "";
                }
            }
            throw new IllegalArgumentException("Albarán desconocido");
        });
    }

    private static JsonObject usuario(Servidor servidor, JsonObject credenciales) {
        JsonObject usuario = credenciales.has("u") && credenciales.has("p")
                ? servidor.usuario(credenciales.get("u").getAsString(), credenciales.get("p").getAsString()) : null;
        if (usuario == null) throw new IllegalArgumentException("Usuario o contraseña incorrectos");
        return usuario;
    }

    private static String lista(Servidor servidor, String opcion, String campo, JsonElement valor) {
        JsonArray lista = new JsonArray();
        for (JsonElement elemento : servidor.lista("albaranes")) {
            JsonObject albaran = elemento.getAsJsonObject();
            if (!albaran.get(campo).equals(valor) || ("pendientes".equals(opcion) && recibido(servidor, albaran))) continue;
            JsonObject copia = albaran.deepCopy();
            copia.remove("mail");
            lista.add(copia);
        }
        return lista.toString();
    }

    private static boolean recibido(Servidor servidor, JsonObject albaran) {
        for (JsonElement recepcion : servidor.lista("recepciones"))
            if (mismoAlbaran(albaran, recepcion.getAsJsonObject())) return true;
        return false;
    }

    private static boolean mismoAlbaran(JsonObject albaran, JsonObject recepcion) {
        for (String clave : new String[]{"CodigoEmpresa", "EjercicioAlbaran", "SerieAlbaran", "NumeroAlbaran"})
            if (!albaran.get(clave).equals(recepcion.get(clave))) return false;
        return true;
    }
}
