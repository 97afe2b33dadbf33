/*
 * Replacement of the company's server (stubs/): a small working server for the app's calls.
 * HTTP on port 80 and HTTPS on port 443 of the address that the app's hosts resolve to (stubs/hosts),
 * routed by path whatever the host. Its state lives in memory, loaded from the seed data
 * (stubs/datos.json); every answer is computed from that state and the request.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servidor {

    /** One group of paths: each area of the app registers its own. */
    public interface Rutas {
        void registrar(Servidor servidor);
    }

    /** The answer to one path. */
    public interface Ruta {
        String atender(Peticion peticion) throws Exception;
    }

    private static final String HOST = "api.gestion.example";
    private static final char[] CLAVE = "galtarix".toCharArray();
    // Fechas de los datos relativas a hoy: "hoy+3 10:00:00", "hoy-1 08:00:00" o "hoy+0"
    private static final Pattern FECHA_RELATIVA = Pattern.compile("hoy([+-]\\d+)( \\d\\d:\\d\\d:\\d\\d)?");

    private static Servidor actual;

    public JsonObject datos;
    private final Map<String, Ruta> rutas = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;

    private Servidor() {
        Rutas[] grupos = {new RutasLogin(), new RutasHorario(), new RutasEnvios(), new RutasTareas(),
                new RutasVehiculos(), new RutasAdmin(), new RutasPersonal(), new RutasComercial(), new RutasAlbaranes()};
        for (Rutas grupo : grupos) grupo.registrar(this);
    }

    /** Starts the server if it is not running, and loads the seed data again. */
    public static synchronized Servidor iniciar() throws Exception {
        if (actual == null) {
            Servidor servidor = new Servidor();
            servidor.arrancar();
            actual = servidor;
        }
        actual.cargar();
        return actual;
    }

    public static synchronized void parar() {
        if (actual == null) return;
        actual.http.stop(0);
        actual.https.stop(0);
        actual = null;
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("Servidor de sustitución en " + InetAddress.getByName(HOST).getHostAddress() + ":80 y :443");
    }

    public void ruta(String camino, Ruta ruta) {
        rutas.put(camino, ruta);
    }

    /** The named list of the state, created empty the first time. */
    public synchronized JsonArray lista(String nombre) {
        if (!datos.has(nombre)) datos.add(nombre, new JsonArray());
        return datos.getAsJsonArray(nombre);
    }

    /** The user whose mail and MD5 password the app sent in the form fields "user" and "pass". */
    public JsonObject usuario(Peticion peticion) {
        return usuario(peticion.campo("user"), peticion.campo("pass"));
    }

    /** The user with that mail and MD5 password, or null. */
    public JsonObject usuario(String mail, String pass) {
        for (JsonElement elemento : lista("usuarios")) {
            JsonObject usuario = elemento.getAsJsonObject();
            if (usuario.get("mail").getAsString().equals(mail) && usuario.get("pass").getAsString().equals(pass))
                return usuario;
        }
        return null;
    }

    public static String ok(JsonElement datos) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("respuesta", "OK");
        if (datos != null) respuesta.add("datos", datos);
        return respuesta.toString();
    }

    public static String mensaje(String mensaje) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("respuesta", "OK");
        respuesta.addProperty("mensaje", mensaje);
        return respuesta.toString();
    }

    public static String error(String mensaje) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("respuesta", "ERROR");
        respuesta.addProperty("mensaje", mensaje);
        return respuesta.toString();
    }

    public static String md5(String texto) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private void cargar() throws IOException {
        String fichero = System.getProperty("stubs.datos", "stubs/datos.json");
        try (InputStreamReader lector = new InputStreamReader(new FileInputStream(fichero), StandardCharsets.UTF_8)) {
            JsonObject leidos = JsonParser.parseReader(lector).getAsJsonObject();
            resolverFechas(leidos);
            synchronized (this) {
                datos = leidos;
            }
        }
    }

    private static JsonElement resolverFechas(JsonElement elemento) {
        if (elemento.isJsonObject()) {
            for (Entry<String, JsonElement> entrada : elemento.getAsJsonObject().entrySet())
                entrada.setValue(resolverFechas(entrada.getValue()));
        } else if (elemento.isJsonArray()) {
            JsonArray array = elemento.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, resolverFechas(array.get(i)));
        } else if (elemento.isJsonPrimitive() && elemento.getAsJsonPrimitive().isString()) {
            Matcher m = FECHA_RELATIVA.matcher(elemento.getAsString());
            if (m.matches()) {
                Calendar dia = Calendar.getInstance();
                dia.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                String fecha = new SimpleDateFormat("yyyy-MM-dd").format(dia.getTime());
                return new com.google.gson.JsonPrimitive(m.group(2) == null ? fecha : fecha + m.group(2));
            }
        }
        return elemento;
    }

    private void arrancar() throws Exception {
        InetAddress direccion = InetAddress.getByName(HOST);
        http = HttpServer.create(new InetSocketAddress(direccion, 80), 0);
        http.createContext("/", this::atender);
        http.start();

        KeyStore almacen = KeyStore.getInstance("JKS");
        String jks = System.getProperty("javax.net.ssl.trustStore", "stubs/servidor.jks");
        try (InputStream entrada = new FileInputStream(jks)) {
            almacen.load(entrada, CLAVE);
        }
        KeyManagerFactory claves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        claves.init(almacen, CLAVE);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(claves.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(direccion, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::atender);
        https.start();
    }

    private void atender(HttpExchange intercambio) throws IOException {
        int estado = 200;
        String respuesta;
        try {
            Peticion peticion = new Peticion(intercambio, leer(intercambio.getRequestBody()));
            Ruta ruta = rutas.get(peticion.camino);
            if (ruta == null) {
                estado = 404;
                respuesta = "No existe " + peticion.camino;
            } else {
                synchronized (this) {
                    respuesta = ruta.atender(peticion);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            estado = 500;
            respuesta = String.valueOf(e);
        }
        byte[] cuerpo = respuesta == null ? new byte[0] : respuesta.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static String leer(InputStream entrada) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] bloque = new byte[8192];
        int leidos;
        while ((leidos = entrada.read(bloque)) > 0) bytes.write(bloque, 0, leidos);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
