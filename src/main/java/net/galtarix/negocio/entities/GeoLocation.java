package net.galtarix.negocio.entities;

/**
 * Una posición del GPS: se guarda en la preferencia "GeoLocalizacion" (Gson) y en Tabla_GEO.
 */
public class GeoLocation {

    private int id;
    private double latitud;
    private double longitud;
    private float precision;
    private float speed;
    private String provider;
    private double altitud;
    private long horaGPS;
    private int bateria;
    private String fechaHora;
    private int leido;

    public GeoLocation() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public double getLatitud() { return latitud; }
    public void setLatitud(double latitud) { this.latitud = latitud; }
    public double getLongitud() { return longitud; }
    public void setLongitud(double longitud) { this.longitud = longitud; }
    public float getPrecision() { return precision; }
    public void setPrecision(float precision) { this.precision = precision; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public double getAltitud() { return altitud; }
    public void setAltitud(double altitud) { this.altitud = altitud; }
    public long getHoraGPS() { return horaGPS; }
    public void setHoraGPS(long horaGPS) { this.horaGPS = horaGPS; }
    public int getBateria() { return bateria; }
    public void setBateria(int bateria) { this.bateria = bateria; }
    public String getFechaHora() { return fechaHora; }
    public void setFechaHora(String fechaHora) { this.fechaHora = fechaHora; }
    public int getLeido() { return leido; }
    public void setLeido(int leido) { this.leido = leido; }
}
