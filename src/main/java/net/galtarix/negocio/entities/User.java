package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Credenciales que llevan en el cuerpo las llamadas de albaranes (APIInterface): el mail y la
 * contraseña en MD5, con los mismos nombres que en RecepcionGaltarix.
 */
public class User {

    @SerializedName("u")
    private String user;
    @SerializedName("p")
    private String password;

    public User(String user, String password) {
        this.user = user;
        this.password = password;
    }
}
