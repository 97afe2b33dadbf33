/*
 * Carries the data for one delivery-note reception as a JSON body. The Gson keys match the field
 * names, except for the two credential fields. The second constructor seeds the object from an
 * ExportAlbaranGaltarix, which supplies the keys that identify the note and the carrier. The
 * delivery details are then filled in through setters before the object is serialized.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class RecepcionGaltarix implements Serializable {

        /**
         * Leaves every field at its Java default: null for text and the date, 0 for numbers. Gson
         * also calls it when it builds an instance from JSON.
         */
        public RecepcionGaltarix(){

        }
        /**
         * Copies only the six identifying fields. The person, signature, state and position fields
         * stay null or 0 until they are set.
         */
        public  RecepcionGaltarix(ExportAlbaranGaltarix eao){
            this._NumeroExpedicion = eao.get_NumeroExpedicion();
            this.CodigoEmpresa = eao.getCodigoEmpresa();
            this.EjercicioAlbaran = eao.getEjercicioAlbaran();
            this.SerieAlbaran = eao.getSerieAlbaran();
            this.NumeroAlbaran = eao.getNumeroAlbaran();
            // The export's carrier code is stored as the delivery carrier.
            this.MB_CodigoTransportistaEntrega = eao.getCodigoTransportista();
        }

        /**
         * Serialized under the short keys u and p, so the login travels inside the same JSON
         * object as the reception data.
         */
        @SerializedName("u")
        private String User;
        @SerializedName("p")
        private String Password;
        @SerializedName("_NumeroExpedicion")
        private String _NumeroExpedicion;
        @SerializedName("CodigoEmpresa")
        private int CodigoEmpresa;
        @SerializedName("EjercicioAlbaran")
        private int EjercicioAlbaran;
        @SerializedName("SerieAlbaran")
        private String SerieAlbaran;
        @SerializedName("NumeroAlbaran")
        private int NumeroAlbaran;
        /**
         * Held as a Date, so its text form in JSON depends on the Gson instance that serializes
         * it. The delivery time is sent separately as text.
         */
        @SerializedName("MB_FechaEntregaTransportista")
        private Date MB_FechaEntregaTransportista;
        @SerializedName("MB_HoraEntregaTransportista")
        private String MB_HoraEntregaTransportista;
        @SerializedName("MB_NombrePersonaEntrega")
        private String MB_NombrePersonaEntrega;
        @SerializedName("MB_CIFDNIEntrega")
        private String MB_CIFDNIEntrega;
        /**
         * Kept as an int, so the JSON carries a number here and in MB_Devuelto, not true or false.
         */
        @SerializedName("MB_Firmado")
        private int MB_Firmado;
        @SerializedName("MB_ObservacionesCliente")
        private String MB_ObservacionesCliente;
        @SerializedName("MB_Devuelto")
        private int MB_Devuelto;
        @SerializedName("MB_CodigoTransportistaEntrega")
        private int MB_CodigoTransportistaEntrega;
        /**
         * MB_Contador and MB_Estado are plain ints with no range check in this class; any value
         * set is sent as it is.
         */
        @SerializedName("MB_Contador")
        private int MB_Contador;
        @SerializedName("MB_Estado")
        private int MB_Estado;
        @SerializedName("MB_RutaImagenFirma")
        private String MB_RutaImagenFirma;
        @SerializedName("MB_Geolocalizacion")
        private String MB_Geolocalizacion;

    /**
     * The accessors below only read and write their field. There is no null-to-empty guard, so the
     * text getters can return null.
     */
    public int getCodigoEmpresa() {
        return CodigoEmpresa;
    }

    public void setCodigoEmpresa(int codigoEmpresa) {
        CodigoEmpresa = codigoEmpresa;
    }

    public String get_NumeroExpedicion() {
        return _NumeroExpedicion;
    }

    public void set_NumeroExpedicion(String _NumeroExpedicion) {
        this._NumeroExpedicion = _NumeroExpedicion;
    }

    public int getEjercicioAlbaran() {
        return EjercicioAlbaran;
    }

    public void setEjercicioAlbaran(int ejercicioAlbaran) {
        EjercicioAlbaran = ejercicioAlbaran;
    }

    public String getSerieAlbaran() {
        return SerieAlbaran;
    }

    public void setSerieAlbaran(String serieAlbaran) {
        SerieAlbaran = serieAlbaran;
    }

    public int getNumeroAlbaran() {
        return NumeroAlbaran;
    }

    public void setNumeroAlbaran(int numeroAlbaran) {
        NumeroAlbaran = numeroAlbaran;
    }

    public Date getMB_FechaEntregaTransportista() {
        return MB_FechaEntregaTransportista;
    }

    public void setMB_FechaEntregaTransportista(Date MB_FechaEntregaTransportista) {
        this.MB_FechaEntregaTransportista = MB_FechaEntregaTransportista;
    }

    public String getMB_HoraEntregaTransportista() {
        return MB_HoraEntregaTransportista;
    }

    public void setMB_HoraEntregaTransportista(String MB_HoraEntregaTransportista) {
        this.MB_HoraEntregaTransportista = MB_HoraEntregaTransportista;
    }

    public String getMB_NombrePersonaEntrega() {
        return MB_NombrePersonaEntrega;
    }

    public void setMB_NombrePersonaEntrega(String MB_NombrePersonaEntrega) {
        this.MB_NombrePersonaEntrega = MB_NombrePersonaEntrega;
    }

    public String getMB_CIFDNIEntrega() {
        return MB_CIFDNIEntrega;
    }

    public void setMB_CIFDNIEntrega(String MB_CIFDNIEntrega) {
        this.MB_CIFDNIEntrega = MB_CIFDNIEntrega;
    }

    public int getMB_Firmado() {
        return MB_Firmado;
    }

    public void setMB_Firmado(int MB_Firmado) {
        this.MB_Firmado = MB_Firmado;
    }

    public String getMB_ObservacionesCliente() {
        return MB_ObservacionesCliente;
    }

    public void setMB_ObservacionesCliente(String MB_ObservacionesCliente) {
        this.MB_ObservacionesCliente = MB_ObservacionesCliente;
    }

    public int getMB_Devuelto() {
        return MB_Devuelto;
    }

    public void setMB_Devuelto(int MB_Devuelto) {
        this.MB_Devuelto = MB_Devuelto;
    }

    public int getMB_Contador() {
        return MB_Contador;
    }

    public void setMB_Contador(int MB_Contador) {
        this.MB_Contador = MB_Contador;
    }

    public int getMB_Estado() {
        return MB_Estado;
    }

    public void setMB_Estado(int MB_Estado) {
        this.MB_Estado = MB_Estado;
    }

    /**
     * Returns the carrier code, which the copying constructor takes from the export's
     * getCodigoTransportista.
     */
    public int getMB_CodigoTransportistaEntrega() {
        return MB_CodigoTransportistaEntrega;
    }

    public void setMB_CodigoTransportistaEntrega(int MB_CodigoTransportistaEntrega) {
        this.MB_CodigoTransportistaEntrega = MB_CodigoTransportistaEntrega;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getMB_RutaImagenFirma() {
        return MB_RutaImagenFirma;
    }

    public void setMB_RutaImagenFirma(String MB_RutaImagenFirma) {
        this.MB_RutaImagenFirma = MB_RutaImagenFirma;
    }

    /**
     * The position is sent as a single string, unlike the separate latitude and longitude numbers
     * in Incidencia. Its format is whatever the caller sets.
     */
    public String getMB_Geolocalizacion() {
        return MB_Geolocalizacion;
    }

    public void setMB_Geolocalizacion(String MB_Geolocalizacion) {
        this.MB_Geolocalizacion = MB_Geolocalizacion;
    }

}
