/*
 * Generic success-or-error callback, each tagged with the calling request's id.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

public interface OnRecibeDataListener<T> {
    public void recibeDataOk(int idLlamada, T _data);

    public void errorConexion(int idLlamada, int idError);
}
