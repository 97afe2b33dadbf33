/*
 * Replacement of the company's server (stubs/): staff list, projects, tasks of a project, new and edited tasks, time control.
 */
package servidor;

class RutasAdmin implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
