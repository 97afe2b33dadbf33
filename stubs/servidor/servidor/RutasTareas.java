/*
 * Replacement of the company's server (stubs/): tasks, their details and project documents.
 */
package servidor;

class RutasTareas implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
