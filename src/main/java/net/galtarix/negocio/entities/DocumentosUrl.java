/*
 * Holds one uploaded document's record, read from or written to JSON through Gson under the keys
 * given in each annotation. Its string getters turn a missing value into an empty string, and the
 * file extension is worked out from the file name rather than stored.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentosUrl implements Serializable {

    @SerializedName("project_id")
    private int idProyecto;
    @SerializedName("timestamp_upload")
    private long timeStampSeconds;
    @SerializedName("fichero")
    private String nameDocument;
    @SerializedName("size")
    private String size;
    @SerializedName("url")
    private String urlString;

    public DocumentosUrl() {
    }

    public int getIdProyecto() {
        return idProyecto;
    }

    public void setIdProyecto(int idProyecto) {
        this.idProyecto = idProyecto;
    }

    public String getUrlString() {
        if (urlString == null) return "";
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public String getSize() {
        if (size == null) return "";
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getTimeStampSeconds() {
        return timeStampSeconds;
    }

    public void setTimeStampSeconds(long timeStampSeconds) {
        this.timeStampSeconds = timeStampSeconds;
    }

    public String getNameDocument() {
        if (nameDocument == null) return "";
        return nameDocument;
    }

    public void setNameDocument(String nameDocument) {
        this.nameDocument = nameDocument;
    }

    /**
     * Splits the name on literal dots and lowercases the last piece, so "Plano.PDF" gives "pdf". A
     * name with no dot comes back whole and lowercased. "." splits to an empty array, which the
     * length check turns into an empty string.
     */
    public String getExtensionDocument() {
        String[] separadoString = getNameDocument().split("\\.");
        String extension = "";
        if (separadoString.length > 0) {
            extension = separadoString[separadoString.length - 1];
        }
        return extension.toLowerCase();
    }

}
