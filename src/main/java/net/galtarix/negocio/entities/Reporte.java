package net.galtarix.negocio.entities;

import android.graphics.Bitmap;

import java.util.ArrayList;

import net.galtarix.negocio.webservice.WSCUtilities;

/**
 * Informe horario: texto, fotos y firma (imágenes en texto con WSCUtilities), fecha SQL y posición.
 */
public class Reporte {

    // Nunca null: POSTEnviarReporte mira su tamaño
    private ArrayList<String> listaImagenes = new ArrayList<>();
    private String firma;
    private String texto;
    private String fecha;
    private double latitud;
    private double longitud;

    public Reporte() {
    }

    public ArrayList<String> getListaImagenes() { return listaImagenes; }

    public void setListaImagenes(ArrayList<Bitmap> imagenes) {
        listaImagenes = new ArrayList<>();
        for (Bitmap foto : imagenes) listaImagenes.add(WSCUtilities.convertImageToString(foto));
    }

    public String getFirma() { return firma; }
    public void setFirma(Bitmap firma) { this.firma = WSCUtilities.convertImageToString(firma); }
    public String getTexto() { return texto; }
    public void setTexto(String texto) { this.texto = texto; }
    public String getFecha() { return fecha; }
    public void setFecha(String fecha) { this.fecha = fecha; }
    public double getLatitud() { return latitud; }
    public void setLatitud(double latitud) { this.latitud = latitud; }
    public double getLongitud() { return longitud; }
    public void setLongitud(double longitud) { this.longitud = longitud; }
}
