/*
 * Replacement of the company's server (stubs/): login, contracted modules and the user's mail.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RutasLogin implements Servidor.Rutas {

    @Override
    public void registrar(final Servidor servidor) {
        servidor.ruta("/info/loginv1", peticion ->
                servidor.usuario(peticion) == null ? Servidor.error("Login incorrecto") : Servidor.ok(null));

        servidor.ruta("/info/dameemailv1", peticion -> {
            JsonObject usuario = servidor.usuario(peticion);
            if (usuario == null) return Servidor.error("Login incorrecto");
            JsonObject mail = new JsonObject();
            mail.add("mail", usuario.get("mail"));
            return Servidor.ok(mail);
        });

        // Los módulos de la empresa cuyo alias (el dominio del mail) se pide
        servidor.ruta("/info/damemodulsv1", peticion -> {
            if (servidor.usuario(peticion) == null) return Servidor.error("Login incorrecto");
            for (JsonElement elemento : servidor.lista("empresas")) {
                JsonObject empresa = elemento.getAsJsonObject();
                if (!empresa.get("alias").getAsString().equals(peticion.campo("alies_client"))) continue;
                JsonArray modulos = new JsonArray();
                for (JsonElement modulo : empresa.getAsJsonArray("modulos")) {
                    JsonObject idModul = new JsonObject();
                    idModul.add("id_modul", modulo);
                    modulos.add(idModul);
                }
                return Servidor.ok(modulos);
            }
            return Servidor.error("Empresa desconocida");
        });
    }
}
