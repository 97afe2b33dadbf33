/*
 * Sends one commercial action record to the "setac" endpoint. One enviarAC builds the record from
 * an action type name, an optional map marker and optional photo and signature bitmaps. The other
 * serializes an AccionComercial that is already built. The type name becomes an id through the
 * list from Utilidades.getSharedTACS, and a name that is not found means no request is made and no
 * callback fires. The JSON that was sent is kept in jsonDatos, and when the error is
 * "@SININTERNET" that payload goes to the listener's onError; every other error sends null
 * instead.
 */
package net.galtarix.negocio.webservice.SET;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.galtarix.negocio.entities.AccionComercial;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.MyMarker;
import net.galtarix.negocio.entities.TACEntitie;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.WSCUtilities;

public class SETPAccionComercial implements WSCSetLlamada.GetRespuestaListener {

    private static final String NOMBRE_LLAMADA = "setac"; // Nom de la crida

    private GetACResponseListener getACResponseListener;

    private WSCSetLlamada wscSetLlamada;

    /**
     * The payload of the latest enviarAC call, overwritten on each call, and null when generarJSON
     * found no matching type.
     */
    private String jsonDatos;

    public SETPAccionComercial() {
        wscSetLlamada = new WSCSetLlamada();
        wscSetLlamada.setOnRespuestaListener(this);
    }

    public void enviarAC(Context context, String tipoAccionComercial, MyMarker myMarker, Bitmap imagen, Bitmap firma){
        HashMap<String, String> xmapa_dades = new HashMap<>();
        xmapa_dades.put("url", "https://user.backend.example/api/v1/setac");
        xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
        // A null result means the type name matched no entry, so the request is skipped without
        // calling the listener.
        String jsonGenerado = generarJSON(context,tipoAccionComercial,myMarker,imagen,firma);
        jsonDatos = jsonGenerado;
        if(jsonGenerado != null){
            xmapa_dades.put("datos", jsonGenerado);
            wscSetLlamada.execute(xmapa_dades);
        }
    }

    public void enviarAC(Context context, AccionComercial accionComercial){
        HashMap<String, String> xmapa_dades = new HashMap<>();
        xmapa_dades.put("url", "https://user.backend.example/api/v1/setac");
        xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
        Gson gson = new Gson();
        // Here the caller's object is sent as it is, without the id lookup, timestamp or image
        // conversion that generarJSON does.
        jsonDatos = gson.toJson(accionComercial);
        if(jsonDatos != null){
            xmapa_dades.put("datos", jsonDatos);
            wscSetLlamada.execute(xmapa_dades);
        }
    }

    private String generarJSON(Context context, String tipoAccionComercial, MyMarker myMarker, Bitmap imagen, Bitmap firma){
        AccionComercial accionComercial = new AccionComercial();
        // -1 means the name is null or matched no entry.
        int idAC = getIdAccioComercial(context,tipoAccionComercial);
        if (idAC == -1){
            return null;
        }
        accionComercial.setIdAccionComercial(idAC);
        putIdPuntInteres(context,accionComercial,myMarker);
        // The action is stamped with the current time, turned into an SQL date string by
        // WSCUtilities.
        accionComercial.setFecha(WSCUtilities.convertCalendarToSQLDate(Calendar.getInstance()));
        // Photo and signature start as null and are filled only from the bitmaps passed in; Gson
        // leaves null fields out of the JSON by default.
        accionComercial.setFoto(null);
        accionComercial.setFirma(null);
        if(imagen != null){
            // Bitmaps are sent as strings made by WSCUtilities.convertImageToString.
            accionComercial.setFoto(WSCUtilities.convertImageToString(imagen));
        }
        if(firma != null){
            accionComercial.setFirma(WSCUtilities.convertImageToString(firma));
        }

        //Creem y generem el JSON
        Gson gson = new Gson();
        return gson.toJson(accionComercial);
    }

    /**
     * Decides whether the action points to an existing point of interest or to coordinates. A
     * marker with a positive id sets only that id; a marker whose id is zero or less gives its map
     * position. With no marker, the last location saved by Utilidades is used, and when none is
     * saved neither the id nor the coordinates are set.
     */
    private void putIdPuntInteres(Context context, AccionComercial accionComercial, MyMarker myMarker) {
        LatLng posicion = null;
        if(myMarker == null){
            GeoLocation geoLocation = Utilidades.getSharedLocation(context);
            if(geoLocation != null){
                posicion = new LatLng(geoLocation.getLatitud(),geoLocation.getLongitud());
            }
        }else {
            // For example, a marker with id 12 sets idPuntInteres 12 and returns early, so no
            // latitude or longitude is set.
            if(myMarker.getId() > 0){
                accionComercial.setIdPuntInteres(myMarker.getId());
                return;
            }
            // A marker with no stored point id contributes the position of its map Marker instead.
            posicion = myMarker.getMarker().getPosition();
        }
        if(posicion != null){
            accionComercial.setLatitud(posicion.latitude);
            accionComercial.setLongitud(posicion.longitude);
        }

    }

    private int getIdAccioComercial(Context context, String accioComercial) {
        int id = -1;
        if(accioComercial == null) return id;

        ArrayList<TACEntitie> listaTACEntitie = Utilidades.getSharedTACS(context);

        for (TACEntitie tacEntitie : listaTACEntitie) {
            // The match is exact and case-sensitive, and the first entry with that name wins when
            // names repeat.
            if (tacEntitie.getNombre().equals(accioComercial)) {
                return tacEntitie.getId();
            }
        }
        return id;
    }

    @Override
    public void wscRespuesta(String respuesta) {
        // The reply body is not inspected; any reply counts as success.
        if(getACResponseListener != null){
            getACResponseListener.onResponse();
        }
    }

    @Override
    public void wscError(String tipoError) {
        if(getACResponseListener != null){
            // Only the no-connection code gets the payload, so the caller receives the JSON that
            // could not be delivered.
            if(tipoError.equals("@SININTERNET")){
                getACResponseListener.onError(tipoError,jsonDatos);
            }else{
                getACResponseListener.onError(tipoError,null);
            }
        }
    }

    public void setOnGetACResponseListener(GetACResponseListener getACResponseListener) {
        this.getACResponseListener = getACResponseListener;
    }

    public interface GetACResponseListener {
        public void onResponse();
        public void onError(String tipoError,String datosJSON);
    }
}
