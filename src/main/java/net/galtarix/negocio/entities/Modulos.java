package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Entidad modulos: cada uno de los modulos que están contratados por las empresa
 */
public class Modulos implements Serializable {

    @SerializedName("id_modul")
    private String idModul = "";

    /**
     * Returns "" for null so NombreModulos.valueOf never gets null. "" matches no constant.
     */
    public String getIdModul() {
        if(idModul == null)
            return "";
        return idModul;
    }

    public void setIdModul(String idModul) {
        this.idModul = idModul;
    }
}
