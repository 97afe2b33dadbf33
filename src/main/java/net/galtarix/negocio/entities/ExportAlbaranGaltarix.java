/*
 * Carries one delivery-note record for export: the note's company, year, series, number, date,
 * weight and packages, the customer's shipping details and the carrier. Each field is mapped to a
 * JSON key through Gson. Code builds an instance either from all twenty values at once or by
 * copying another instance. After that, every field stays open to plain getters and setters. No
 * getter replaces null, so a missing string or date comes back as null.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Esta es la clase de entidad que mapea los datos contenidos en ExportAlbaranGaltarix
 */

public class ExportAlbaranGaltarix implements Serializable {


    /**
     * The Java field names repeat the JSON keys, including the leading and trailing underscores,
     * so the accessor names carry the same spellings.
     */
    @SerializedName("_NumeroExpedicion")
    private String _NumeroExpedicion;
    @SerializedName("CodigoEmpresa")
    private int CodigoEmpresa;
    @SerializedName("EjercicioAlbaran")
    private int EjercicioAlbaran;
    @SerializedName("SerieAlbaran")
    private String SerieAlbaran;
    /**
     * NumeroAlbaran is an int, so it cannot hold numbers beyond 2147483647; NumeroUnicoAlbaran is
     * text and has no such limit.
     */
    @SerializedName("NumeroAlbaran")
    private int NumeroAlbaran;
    @SerializedName("NumeroUnicoAlbaran")
    private String NumeroUnicoAlbaran;
    /**
     * How this Date is written to or read from JSON depends on the date settings of the Gson
     * instance that handles it.
     */
    @SerializedName("FechaAlbaran")
    private Date FechaAlbaran;
    @SerializedName("PesoBruto_")
    private double PesoBruto_;
    @SerializedName("_BultosPicking")
    private int _BultosPicking;
    @SerializedName("CodigoCliente")
    private String CodigoCliente;
    @SerializedName("RazonSocialEnvios")
    private String RazonSocialEnvios;
    @SerializedName("DomicilioEnvios")
    private String DomicilioEnvios;
    @SerializedName("MunicipioEnvios")
    private String MunicipioEnvios;
    /**
     * Postal code and phone are Strings, so they keep leading zeros and symbols such as "+" that a
     * numeric type would lose.
     */
    @SerializedName("CodigoPostalEnvios")
    private String CodigoPostalEnvios;
    @SerializedName("ProvinciaEnvios")
    private String ProvinciaEnvios;
    /**
     * This is plain text, not a Horario list, so the time checks in Horario do not apply to it.
     */
    @SerializedName("HorarioDomicilioLc")
    private String HorarioDomicilioLc;
    @SerializedName("TelefonoEnvios")
    private String TelefonoEnvios;
    /**
     * The Java name drops the "Envios" suffix that the JSON key "CodigoTransportistaEnvios" has,
     * so trace this value by its key, not by its field name.
     */
    @SerializedName("CodigoTransportistaEnvios")
    private int CodigoTransportista;
    /**
     * The carrier name travels next to the carrier code; nothing here keeps the two consistent
     * when only one of them is set.
     */
    @SerializedName("Transportista")
    private String Transportista;
    @SerializedName("ObservacionesAlbaran")
    private String ObservacionesAlbaran;

    /**
     * Takes all twenty values by position and stores them as given, with no checks. Many
     * neighbouring parameters share a type, so an argument placed in the wrong slot still
     * compiles. The Date is stored by reference, not copied.
     */
    public ExportAlbaranGaltarix(String numeroExpedicion, int codigoEmpresa, int ejercicioAlbaran, String serieAlbaran,
                                 int numeroAlbaran, String numeroUnicoAlbaran, Date fechaAlbaran, double pesoBruto_, int bultosPicking,
                                 String codigoCliente, String razonSocialEnvios, String domicilioEnvios, String municipioEnvios, String codigoPostalEnvios,
                                 String provinciaEnvios, String horarioDomicilioLc, String telefonoEnvios, int codigoTransportista,
                                 String transportista, String observacionesAlbaran) {
        this._NumeroExpedicion = numeroExpedicion;
        this.CodigoEmpresa = codigoEmpresa;
        this.EjercicioAlbaran = ejercicioAlbaran;
        this.SerieAlbaran = serieAlbaran;
        this.NumeroAlbaran = numeroAlbaran;
        this.NumeroUnicoAlbaran = numeroUnicoAlbaran;
        this.FechaAlbaran = fechaAlbaran;
        this.PesoBruto_ = pesoBruto_;
        this._BultosPicking = bultosPicking;
        this.CodigoCliente = codigoCliente;
        this.RazonSocialEnvios = razonSocialEnvios;
        this.DomicilioEnvios = domicilioEnvios;
        this.MunicipioEnvios = municipioEnvios;
        this.CodigoPostalEnvios = codigoPostalEnvios;
        this.ProvinciaEnvios = provinciaEnvios;
        this.HorarioDomicilioLc = horarioDomicilioLc;
        this.TelefonoEnvios = telefonoEnvios;
        this.CodigoTransportista = codigoTransportista;
        this.Transportista = transportista;
        this.ObservacionesAlbaran = observacionesAlbaran;
    }

    /**
     * Copies field by field. Strings are immutable, but FechaAlbaran is the same Date object in
     * both instances, so changing it through one changes the other. Passing null throws
     * NullPointerException at the first field read.
     */
    public ExportAlbaranGaltarix(ExportAlbaranGaltarix other) {
        this._NumeroExpedicion = other._NumeroExpedicion;
        this.CodigoEmpresa = other.CodigoEmpresa;
        this.EjercicioAlbaran = other.EjercicioAlbaran;
        this.SerieAlbaran = other.SerieAlbaran;
        this.NumeroAlbaran = other.NumeroAlbaran;
        this.NumeroUnicoAlbaran = other.NumeroUnicoAlbaran;
        this.FechaAlbaran = other.FechaAlbaran;
        this.PesoBruto_ = other.PesoBruto_;
        this._BultosPicking = other._BultosPicking;
        this.CodigoCliente = other.CodigoCliente;
        this.RazonSocialEnvios = other.RazonSocialEnvios;
        this.DomicilioEnvios = other.DomicilioEnvios;
        this.MunicipioEnvios = other.MunicipioEnvios;
        this.CodigoPostalEnvios = other.CodigoPostalEnvios;
        this.ProvinciaEnvios = other.ProvinciaEnvios;
        this.HorarioDomicilioLc = other.HorarioDomicilioLc;
        this.TelefonoEnvios = other.TelefonoEnvios;
        this.CodigoTransportista = other.CodigoTransportista;
        this.Transportista = other.Transportista;
        this.ObservacionesAlbaran = other.ObservacionesAlbaran;
    }

    public String get_NumeroExpedicion() {
        return _NumeroExpedicion;
    }

    public void set_NumeroExpedicion(String _NumeroExpedicion) {
        this._NumeroExpedicion = _NumeroExpedicion;
    }

    public int getCodigoEmpresa() {
        return CodigoEmpresa;
    }

    /**
     * Like every setter here, this assigns without validation, so any int, including 0 or a
     * negative, is stored.
     */
    public void setCodigoEmpresa(int codigoEmpresa) {
        CodigoEmpresa = codigoEmpresa;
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

    public String getNumeroUnicoAlbaran() {
        return NumeroUnicoAlbaran;
    }

    public void setNumeroUnicoAlbaran(String numeroUnicoAlbaran) {
        NumeroUnicoAlbaran = numeroUnicoAlbaran;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it alters this record.
     */
    public Date getFechaAlbaran() {
        return FechaAlbaran;
    }

    /**
     * Keeps the caller's Date object, so later changes the caller makes to it show up here.
     */
    public void setFechaAlbaran(Date fechaAlbaran) {
        this.FechaAlbaran = fechaAlbaran;
    }

    public double getPesoBruto_() {
        return PesoBruto_;
    }

    /**
     * Accepts any double, including a negative value or NaN.
     */
    public void setPesoBruto_(double pesoBruto_) {
        PesoBruto_ = pesoBruto_;
    }

    public int get_BultosPicking() {
        return _BultosPicking;
    }

    public void set_BultosPicking(int _BultosPicking) {
        this._BultosPicking = _BultosPicking;
    }

    public String getCodigoCliente() {
        return CodigoCliente;
    }

    /**
     * Accepts null, and the getter hands null straight back, unlike the empty-string fallback in
     * DocumentosUrl.
     */
    public void setCodigoCliente(String codigoCliente) {
        CodigoCliente = codigoCliente;
    }

    public String getRazonSocialEnvios() {
        return RazonSocialEnvios;
    }

    public void setRazonSocialEnvios(String razonSocialEnvios) {
        RazonSocialEnvios = razonSocialEnvios;
    }

    public String getDomicilioEnvios() {
        return DomicilioEnvios;
    }

    public void setDomicilioEnvios(String domicilioEnvios) {
        DomicilioEnvios = domicilioEnvios;
    }

    public String getMunicipioEnvios() {
        return MunicipioEnvios;
    }

    public void setMunicipioEnvios(String municipioEnvios) {
        MunicipioEnvios = municipioEnvios;
    }

    public String getCodigoPostalEnvios() {
        return CodigoPostalEnvios;
    }

    public void setCodigoPostalEnvios(String codigoPostalEnvios) {
        CodigoPostalEnvios = codigoPostalEnvios;
    }

    public String getProvinciaEnvios() {
        return ProvinciaEnvios;
    }

    public void setProvinciaEnvios(String provinciaEnvios) {
        ProvinciaEnvios = provinciaEnvios;
    }

    public String getHorarioDomicilioLc() {
        return HorarioDomicilioLc;
    }

    public void setHorarioDomicilioLc(String horarioDomicilioLc) {
        HorarioDomicilioLc = horarioDomicilioLc;
    }

    public String getTelefonoEnvios() {
        return TelefonoEnvios;
    }

    public void setTelefonoEnvios(String telefonoEnvios) {
        TelefonoEnvios = telefonoEnvios;
    }

    public int getCodigoTransportista() {
        return CodigoTransportista;
    }

    public void setCodigoTransportista(int codigoTransportista) {
        CodigoTransportista = codigoTransportista;
    }

    public String getTransportista() {
        return Transportista;
    }

    public void setTransportista(String transportista) {
        Transportista = transportista;
    }

    public String getObservacionesAlbaran() {
        return ObservacionesAlbaran;
    }

    public void setObservacionesAlbaran(String observacionesAlbaran) {
        ObservacionesAlbaran = observacionesAlbaran;
    }

}
