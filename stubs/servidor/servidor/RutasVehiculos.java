/*
 * Replacement of the company's server (stubs/): vehicles, assignments and their records.
 */
package servidor;

class RutasVehiculos implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
