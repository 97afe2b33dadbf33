/*
 * Replacement of the company's server (stubs/): action types, points of interest and commercial actions (api/v1/...).
 */
package servidor;

class RutasComercial implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
