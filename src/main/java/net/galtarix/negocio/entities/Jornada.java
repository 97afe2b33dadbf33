package net.galtarix.negocio.entities;

/**
 * Un paso de la jornada laboral que se envía al servidor: estado 1 inicio, 2 fin, 3 comida (con
 * los minutos en tiempocomida), la hora y la última posición conocida.
 */
public class Jornada {

    private Integer estado;
    private String hora;
    private Integer tiempocomida;
    private double latitud;
    private double longitud;

    public Jornada() {
    }

    public Integer getEstado() { return estado; }
    public void setEstado(Integer estado) { this.estado = estado; }
    public String getHora() { return hora; }
    public void setHora(String hora) { this.hora = hora; }
    public Integer getTiempocomida() { return tiempocomida; }
    public void setTiempocomida(Integer tiempocomida) { this.tiempocomida = tiempocomida; }
    public double getLatitud() { return latitud; }
    public void setLatitud(double latitud) { this.latitud = latitud; }
    public double getLongitud() { return longitud; }
    public void setLongitud(double longitud) { this.longitud = longitud; }
}
