/*
 * Replacement of the company's server (stubs/): delivery notes (Retrofit).
 */
package servidor;

class RutasAlbaranes implements Servidor.Rutas {

    @Override
    public void registrar(Servidor servidor) {
    }
}
