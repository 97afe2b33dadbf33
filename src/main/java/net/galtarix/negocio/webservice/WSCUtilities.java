/*
 * Static helpers the web-service calls share: lowercase hex MD5, a UTF-8 form body, a device id
 * kept in preferences after the first lookup, and bitmap and date conversion to text.
 */
package net.galtarix.negocio.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import net.galtarix.negocio.utilidades.Utilidades;

/**
 * Utilidades comunes de las llamadas a los servicios web.
 */
public class WSCUtilities {

    //MD5 EN HEXADECIMAL, ASI SE GUARDA Y SE ENVIA LA CONTRASEÑA
    public static String donam_MD5(String texto) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest(texto.getBytes("UTF-8"))) {
                // %02x keeps the leading zero and formats negative bytes unsigned, so each byte
                // gives exactly two characters and 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java requires MD5 and UTF-8 on every platform, so these exceptions are rethrown
            // unchecked instead of declared.
            throw new IllegalStateException(e);
        }
    }

    //CUERPO DE FORMULARIO clave=valor&clave2=valor2 CODIFICADO EN UTF-8
    public static String getEncodedData(Map<String, String> datos) throws UnsupportedEncodingException {
        StringBuilder cuerpo = new StringBuilder();
        for (Map.Entry<String, String> entrada : datos.entrySet()) {
            // A null value drops the whole entry, key included. For example {a=1, b=null, c="x y"}
            // gives a=1&c=x+y, in the map's iteration order.
            if (entrada.getValue() == null) continue;
            if (cuerpo.length() > 0) cuerpo.append('&');
            cuerpo.append(URLEncoder.encode(entrada.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entrada.getValue(), "UTF-8"));
        }
        return cuerpo.toString();
    }

    //ID DEL DISPOSITIVO (ANDROID_ID), GUARDADO EN LA PREFERENCIA "IdDispositivo" LA PRIMERA VEZ
    public static String getIdDispositivo(Context context) {
        String id = Utilidades.getSharedPreffString(context, Utilidades.VAR_ID_DISPOSITIVO, null);
        // Only the first call looks up ANDROID_ID; later calls return the stored value.
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The random id is stored too, so it stays the same on later calls.
            if (id == null) id = UUID.randomUUID().toString();
            Utilidades.setSharedPreffString(context, Utilidades.VAR_ID_DISPOSITIVO, id);
        }
        return id;
    }

    //IMAGEN EN JPEG CODIFICADA EN BASE64
    public static String convertImageToString(Bitmap imagen) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        imagen.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // NO_WRAP leaves out line breaks, so the JPEG fits in one form value.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String convertCalendarToSQLDate(Calendar fecha) {
        return Utilidades.convertCalendartoSQL(fecha);
    }
}
