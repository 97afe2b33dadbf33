package net.galtarix.negocio.entities;

import com.google.android.gms.maps.model.Marker;

/**
 * Un marcador del mapa con el id de su punto de interés: -1 mi posición, 0 punto aún no guardado,
 * mayor que 0 el id del punto en el servidor.
 */
public class MyMarker {

    private Marker marker;
    private int id;

    public Marker getMarker() { return marker; }
    public void setMarker(Marker marker) { this.marker = marker; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
