/*
 * Replacement of the company's server (stubs/): staff routes (proyectos/veritineario).
 */
package servidor;

class RutasPersonal implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
