/*
 * Opens and versions the local "Galtarix" SQLite database and holds the table names, column names,
 * and CREATE and ALTER statements used to build it. A new database runs onCreate, which creates
 * every table straight at version 7 and fills the schedule table through GestionBaseDatos. An
 * existing one runs onUpgrade, whose switch starts at the stored version and falls through each
 * later case up to the target. Several tables share the same column constants, so changing one
 * constant changes every table that uses it.
 */
package net.galtarix.negocio.basedatos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper for the "Galtarix" SQLite database. onCreate builds the full current schema, and
 * onUpgrade replays each step from an older version.
 */
public class BaseDatosSQLiteHelper extends SQLiteOpenHelper {
	 /**
	  * Kept for GestionBaseDatos.inicializaTablaHorario, which both onCreate and the version-1
	  * upgrade step call.
	  */
	 private Context ctx;

	 // Static attributes	
    public static final int            BASE_DATOS_VERSION_1 = 1;
    public static final int            BASE_DATOS_VERSION_2 = 2;
    public static final int            BASE_DATOS_VERSION_3 = 3;
    public static final int            BASE_DATOS_VERSION_4 = 4;
    public static final int 		   BASE_DATOS_VERSION_5 = 5;
    public static final int 		   BASE_DATOS_VERSION_6 = 6;
	/**
	 * The current schema version, passed to the superclass in the constructor; raising it requires
	 * a matching step at the end of onUpgrade and the same change in onCreate.
	 */
	public static final int 		   BASE_DATOS_VERSION_7 = 7;
    
    public static final String         TABLA_GEO          = "Tabla_GEO";
    public static final String         CAMPO_ID           = "id";
    
    public static final String         CAMPO_LATITUD      = "latitud";
    public static final String         CAMPO_LONGITUD     = "longitud";
    public static final String         CAMPO_PRECISION     = "precisio";
    public static final String 	   CAMPO_SPEED = "speed";
    public static final String 	          CAMPO_PROVIDER = "provider";
    public static final String 	          CAMPO_ALTITUD = "altitud";
    public static final String 	          CAMPO_HORA_GPS = "hora_gps";
    public static final String 	          CAMPO_BATERIA = "bateria";
	public static final String            CAMPO_FECHA_HORA   = "data_hora";
	public static final String 			CAMPO_LEIDO_GEO ="llegit";

	 // GEO database creation sql statement
    public static String SQL_CREAR_TABLA_GEO ="CREATE TABLE "
        + TABLA_GEO + " ("
        + CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + CAMPO_LATITUD + " VARCHAR(20),"
        + CAMPO_LONGITUD + " VARCHAR(20),"
        + CAMPO_PRECISION + " VARCHAR(20),"
        + CAMPO_SPEED + " VARCHAR(20),"
        + CAMPO_PROVIDER + " VARCHAR(20),"
        + CAMPO_ALTITUD + " VARCHAR(20),"
        + CAMPO_HORA_GPS + " BIGINT,"
        + CAMPO_BATERIA + " VARCHAR(20),"
        + CAMPO_FECHA_HORA + " DATETIME ,"
        + CAMPO_LEIDO_GEO + " INTEGER )";
	
	/**
	 * This table's id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite fills a null id with
	 * the next rowid and may reuse the ids of deleted rows.
	 */
	public static final String 		     TABLA_HORARIO	 = "Tabla_HORARIO";
	public static final String           CAMPO_ID_DISPOSITIVO = "id_dispositiu";
	public static final String 		     CAMPO_DIA      	 = "dia";
	public static final String 		     CAMPO_INICIO   	 = "inici"; 	
	public static final String 		     CAMPO_FINAL    	 = "final";
	public static final String 		     CAMPO_ACTIVO   	 = "actiu";
	
	
	 // HORARIO RESULTADOS database creation sql statement
    public static String SQL_CREAR_TABAL_HORARIO ="CREATE TABLE "
        + TABLA_HORARIO + "("            
        + CAMPO_ID + " INTEGER PRIMARY KEY, "
        + CAMPO_ID_DISPOSITIVO + " TEXT,"
        + CAMPO_DIA + " TEXT,"
        + CAMPO_INICIO + " TEXT,"
        + CAMPO_FINAL + " TEXT,"
        + CAMPO_ACTIVO + " INTEGER "         
        + ")";
    
     // Accion comercial

    public static final String 	     TABLA_ACCION_COMERCIAL ="Tabla_ACCIONCOMERCIAL";    
    public static final String 	     CAMPO_LATITUD_AC = "lat";    
    public static final String 	     CAMPO_LONGITUD_AC = "longi";
    public static final String 	     CAMPO_FECHA_CLIENTE = "dataClient";
    public static final String 	     CAMPO_ID_ACCIONCOMERCIAL = "idTAccioComercial"; 
    public static final String 	     CAMPO_ID_PUNT_INTERES = "idPuntInteres"; 
    public static final String 	     CAMPO_FOTO = "foto"; 
    public static final String 	     CAMPO_FIRMA = "firma"; 
    
     // Accion comercial database creation sql statement
    public static String SQL_CREAR_TABLA_ACCION_COMERCIAL ="CREATE TABLE "
        + TABLA_ACCION_COMERCIAL + "("         
        + CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + CAMPO_ID_ACCIONCOMERCIAL + " INTEGER,"
        + CAMPO_FECHA_CLIENTE + " TEXT,"
        + CAMPO_ID_PUNT_INTERES + " INTEGER,"
        + CAMPO_LATITUD_AC + " TEXT,"
        + CAMPO_LONGITUD_AC + " TEXT,"
        + CAMPO_FOTO + " BLOB,"
        + CAMPO_FIRMA + " BLOB "        
        + ")";
   

    //TIMER LOG CONEXION USER
	 //*************************************************************************************
    
    public static final String         TABLA_CONEXION_USER          	= "Tabla_CONEXIONUSER";
    /**
     * Used by both the connection-log and the user-log tables, whose column lists are identical.
     */
    public static final String         CAMPO_ID_TIPO_CONEXION   	= "idTipoConexion";
    public static final String 	       CAMPO_EXTRA    			    = "extra";    
    
    // Reutiliza CAMPO_BATERIA, CAMPO_LATITUD_AC, CAMPO_LONGITUD_AC y CAMPO_FECHA_HORA
    
    public static String SQL_CREAR_TABLA_CONEXION_USER ="CREATE TABLE "
            + TABLA_CONEXION_USER + "("         
            + CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CAMPO_ID_TIPO_CONEXION + " INTEGER,"
            + CAMPO_EXTRA + " TEXT,"
            + CAMPO_BATERIA +" INTEGER,"
            + CAMPO_LATITUD_AC + " TEXT,"
            + CAMPO_LONGITUD_AC + " TEXT,"
            + CAMPO_FECHA_HORA + " DATETIME"      
            + ")";

    
    //LOG USER
    //*************************************************************************************
    
    public static final String         TABLA_LOG_USER      = "Tabla_LOGUSER";      
    /**
     * Same columns as the connection-log table; only the table name differs.
     */
    public static String SQL_CREAR_TABLA_LOG_USER ="CREATE TABLE "
            + TABLA_LOG_USER + "("         
            + CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CAMPO_ID_TIPO_CONEXION + " INTEGER,"
            + CAMPO_EXTRA + " TEXT,"
            + CAMPO_BATERIA +" INTEGER,"
            + CAMPO_LATITUD_AC + " TEXT,"
            + CAMPO_LONGITUD_AC + " TEXT,"
            + CAMPO_FECHA_HORA + " DATETIME"      
            + ")";


    
	//LOG TAREAS
    //*************************************************************************************
    
    public static final String         TABLA_LOG_TAREA             = "Tabla_LOGTAREA";    
    public static final String         CAMPO_ID_TAREA          	   = "idTarea";
    public static final String 	       CAMPO_ESTADO_TAREA    	   = "statusTarea";    
    // Reutiliza CAMPO_ID, CAMPO_LATITUD, CAMPO_LONGITUD y CAMPO_FECHA_HORA
	 // Tarea database creation sql statement
    public static String SQL_CREAR_TABLA_LOG_TAREA ="CREATE TABLE "
            + TABLA_LOG_TAREA + " ("         
            + CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CAMPO_ID_TAREA + " INTEGER,"
            + CAMPO_FECHA_HORA + " DATETIME ,"
			+ CAMPO_ESTADO_TAREA + " INTEGER, "
            + CAMPO_LATITUD + " VARCHAR(20),"
            + CAMPO_LONGITUD + " VARCHAR(20))";

	//Añadir campo idPaquete a LOGTAREA
	public static String SQL_ANADIR_CAMPO_PAQUETE_LOG_TAREA = "ALTER TABLE " + TABLA_LOG_TAREA + " ADD " + BaseDatosSQLiteHelper.CAMPO_ID_PAQUETE + " INTEGER AFTER " + CAMPO_ID;


	/** Tabla incidencia **/
	public static final String 	     TABLA_INCIDENCIA             	  = "Tabla_INCIDENCIA";
	public static final String 	     CAMPO_ID_INCIDENCIA         	  = "idIncidencia";
	public static final String 	     CAMPO_ID_TIPO_INCIDENCIA    	  = "idTIncidencia";
	/**
	 * This is a compile-time constant reached through the class name, so the ALTER statement
	 * declared higher up in the class can use it even though it is declared later.
	 */
	public static final String 	     CAMPO_ID_PAQUETE       		  = "idPaquete";

	/**
	 * Incidences are linked to a task by idTarea and carry their type, a timestamp, free text and
	 * the position where they were recorded.
	 */
	public static String SQL_CREAR_TABLA_INCIDENCIA ="CREATE TABLE "
			+ TABLA_INCIDENCIA + " ("
			+ CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ CAMPO_ID_INCIDENCIA + " INTEGER,"
			+ CAMPO_ID_TAREA + " INTEGER,"
			+ CAMPO_ID_TIPO_INCIDENCIA + " INTEGER,"
			+ CAMPO_FECHA_HORA + " DATETIME ,"
			+ CAMPO_EXTRA + " TEXT,"
			+ CAMPO_LATITUD + " VARCHAR(20),"
			+ CAMPO_LONGITUD + " VARCHAR(20))";

	/** Tabla imagen incidencia **/
	public static final String 	     TABLA_IMAGEN_INCIDENCIA  = "Tabla_IMAGENINCIDENCIA";

	/**
	 * Each image row holds one photo BLOB tied to an incidence by idIncidencia, so an incidence
	 * can have any number of images.
	 */
	public static String SQL_CREAR_TABLA_IMAGENES_INCIDENCIA ="CREATE TABLE "
			+ TABLA_IMAGEN_INCIDENCIA + " ("
			+ CAMPO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ CAMPO_ID_INCIDENCIA + " INTEGER,"
			+ CAMPO_FOTO + " BLOB)";

    /**
     * The null cursor factory gives the default cursors; SQLiteOpenHelper creates or upgrades the
     * file only when the database is first opened, not here.
     */
    public BaseDatosSQLiteHelper(Context ctxt) {
	       super(ctxt, "Galtarix", null, BASE_DATOS_VERSION_7);	       
	       ctx = ctxt;
	       
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    	// Runs only when no database file exists yet, and builds the final schema directly instead
    	// of replaying onUpgrade, so every upgrade step has to be mirrored here.
    	Log.i("BaseDatos", "Create Base datos");

		db.execSQL(SQL_CREAR_TABLA_GEO);
		db.execSQL(SQL_CREAR_TABAL_HORARIO);
		db.execSQL(SQL_CREAR_TABLA_ACCION_COMERCIAL);		
		db.execSQL(SQL_CREAR_TABLA_CONEXION_USER);
		db.execSQL(SQL_CREAR_TABLA_LOG_USER);
		db.execSQL(SQL_CREAR_TABLA_LOG_TAREA);
		// The ALTER runs right after the task-log table is created, matching the 6-to-7 step, so
		// new and upgraded databases end up with the same task-log columns.
		db.execSQL(SQL_ANADIR_CAMPO_PAQUETE_LOG_TAREA);
		db.execSQL(SQL_CREAR_TABLA_INCIDENCIA);
		db.execSQL(SQL_CREAR_TABLA_IMAGENES_INCIDENCIA);

		// Default schedule rows are written through the db given to onCreate, inside the same
		// creation pass.
		GestionBaseDatos.inicializaTablaHorario(ctx, db);
    }

	@Override
	public void onOpen(SQLiteDatabase db) 
	{

    	super.onOpen(db);
	}
	

    @Override
	   public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) 
    {
        // The cases have no unconditional breaks and fall through. For example, upgrading from 3
        // to 7 runs case 3 (connection and user logs), case 4 (task log), case 5 (incidences and
        // their images) and case 6 (the idPaquete column). Each version check stops the chain only
        // when the target is the very next version.
        switch(versionAnterior) 
        {
	           case BASE_DATOS_VERSION_1:
	        	   // Actualizar a tabla horario
	        	   db.execSQL(SQL_CREAR_TABAL_HORARIO);
	        	   GestionBaseDatos.inicializaTablaHorario(ctx, db);
	                // A target of exactly 2 stops here; any higher target continues into the next
	                // case.
	                if (versionNueva == BASE_DATOS_VERSION_2)
	                {
	                    break;
	                }

	           case BASE_DATOS_VERSION_2:
	        	   //Añadir tabla accion comercial
	        	   db.execSQL(SQL_CREAR_TABLA_ACCION_COMERCIAL);	        	   
	        		if (versionNueva == BASE_DATOS_VERSION_3)
		                {
		                    break;
		                }

            case BASE_DATOS_VERSION_3:
                db.execSQL(SQL_CREAR_TABLA_CONEXION_USER);
                db.execSQL(SQL_CREAR_TABLA_LOG_USER);
                if (versionNueva == BASE_DATOS_VERSION_4)
                {
                    break;
                }
            case BASE_DATOS_VERSION_4:
                db.execSQL(SQL_CREAR_TABLA_LOG_TAREA);
                if (versionNueva == BASE_DATOS_VERSION_5)
                {
                    break;
                }
			case BASE_DATOS_VERSION_5:
				db.execSQL(SQL_CREAR_TABLA_INCIDENCIA);
				db.execSQL(SQL_CREAR_TABLA_IMAGENES_INCIDENCIA);
				if (versionNueva == BASE_DATOS_VERSION_6)
				{
					break;
				}
			case BASE_DATOS_VERSION_6:
				// The final step, with nothing after it, so it ends every chain that reaches
				// version 7.
				db.execSQL(SQL_ANADIR_CAMPO_PAQUETE_LOG_TAREA);
	        	   
        }
    }

    /**
     * Removes the database file by its name; the next open through this helper then runs onCreate
     * and builds everything from scratch.
     */
    public static void deleteDatabase(Context context)
    {
    	context.deleteDatabase("Galtarix");
    }

 
}
