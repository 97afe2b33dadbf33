package net.galtarix.negocio.entities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.galtarix.negocio.utilidades.Utilidades;

/**
 * Clase que hace de Singleton de una lista estática de módulos que están contratados
 */
public class ListaModulosActivos {

    /**
     * Null until first read. After that it is only rebuilt by insertModulosActivos.
     */
    private static ArrayList<NombreModulos> listaModulosActivos;

    /**
     * Funcion que genera la lista de módulos a partir
     * de la lista de todos los posibles módulos dada por el sistema
     * y una lista de módulos contratados.
     * @param ctx Contexto actual
     */
    private static void generateListaModulos(Context ctx){
        // The "[]" default yields an empty list when nothing has been stored yet.
        String listaModulosString = Utilidades.getSharedPreffString(ctx, "modulosRecibidos", "[]");

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Modulos>>(){}.getType();
        ArrayList<Modulos> listaModulos = gson.fromJson(listaModulosString, listType);

        listaModulosActivos = new ArrayList<>();
        for(Modulos modulo: listaModulos){
            // Received ids that match no NombreModulos constant are dropped silently.
            NombreModulos nombreModulo = recuperarNombreModulo(modulo);
            if(nombreModulo != null)
                listaModulosActivos.add(nombreModulo);
        }
    }

    /**
     * Funcion que intenta recuperar un valor "NombreModulos" a partir de un objeto "Modulos"
     * y si no encuentra el modulo devuelve null
     * @param modulo Modulo a transformar en Nombre de modulo
     * @return Devuelve el NombreModulo o null si no lo encuentra
     */
    private static NombreModulos recuperarNombreModulo(Modulos modulo) {
        NombreModulos nombreModulo = null;
        try {
            // valueOf needs an exact, case-sensitive match with a constant name. getIdModul never
            // returns null, so no NullPointerException can arise here.
            nombreModulo = NombreModulos.valueOf(modulo.getIdModul());
        }catch (IllegalArgumentException e){
            return null;
        }
        return nombreModulo;
    }

    /**
     * Devuelve la lista entera de módulos activos.
     * @param ctx Contexto actual
     * @return Lista de módulos activos
     */
    public static ArrayList<NombreModulos> getListaModulosActivos(Context ctx){
        if(listaModulosActivos == null)
            generateListaModulos(ctx);
        return listaModulosActivos;
    }

    /**
     * Comprueba con el modulo dado con un booleano si está activo
     * @param ctx Contexto actual
     * @param modulo Nombre del modulo a buscar
     * @return True si está activo, false si no lo está
     */
    public static boolean isModuloActivo(Context ctx, NombreModulos modulo){
        if(listaModulosActivos == null)
            generateListaModulos(ctx);
        for(NombreModulos moduloTemp: listaModulosActivos){
            // Ordinals of the same enum are unique, so this is the same as comparing the constants
            // themselves.
            if(moduloTemp.ordinal() == modulo.ordinal())
                return true;
        }
        return false;
    }

    /**
     * Inserta la lista de modulos activos al XML de la app y actualiza la variable estática
     * @param context Contexto actual
     * @param listaString Lista de módulos en formato JSON
     */
    public static void insertModulosActivos(Context context, String listaString){
        // Stored first so that the rebuilt cache and the preferences hold the same list.
        Utilidades.setSharedPreffString(context, "modulosRecibidos", listaString);
        generateListaModulos(context);
    }
}
