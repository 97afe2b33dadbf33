/*
 * Replacement of the company's server (stubs/): what the background sender uploads (connection events, user log, task states, incidents, commercial actions).
 */
package servidor;

class RutasEnvios implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
