/*
 * Replacement of the company's server (stubs/): work day and time report (controlhorario/...).
 */
package servidor;

class RutasHorario implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
