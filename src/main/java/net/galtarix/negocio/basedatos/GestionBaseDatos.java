/*
 * Stores the records the app collects in a local SQLite database and reads them back: GPS fixes, a
 * weekly schedule, commercial actions, user connection and log events, task status changes, and
 * incidents with their images. Every method is static. Each call opens the database through
 * BaseDatosSQLiteHelper, runs its statements and closes it again, except that
 * inicializaTablaHorario leaves open a database it was handed. Set methods write rows, and get
 * methods map cursor rows back into entity objects. Rows are then either flagged (llegit,
 * idPaquete, idIncidencia) or deleted by their local id column. Task events follow a fixed order:
 * they are inserted with idPaquete 0, stamped with a package id, listed by that id, then removed
 * by it.
 */
package net.galtarix.negocio.basedatos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import net.galtarix.negocio.entities.AccionComercial;
import net.galtarix.negocio.entities.EventsUser;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.entities.Incidencia;
import net.galtarix.negocio.entities.StatusTareas;

/**
 * The class holds no instance state. Because the public methods are synchronized static, they all
 * share the class lock, so at most one of them touches the database at a time from within this
 * class. The private helpers take no lock of their own and are only reached through those locked
 * methods.
 */
public  class GestionBaseDatos {
	
	

	public static final String BASE_DATOS_NOMBRE = "Galtarix";

		   
	public synchronized static void crearBaseDatos(Context ctx)
	{

		

		// A new helper is built on every call. The method issues no statement, so its only effect
		// is whatever opening the helper's database does.
		BaseDatosSQLiteHelper dbGaltarix = new BaseDatosSQLiteHelper(ctx);
		
		SQLiteDatabase db = dbGaltarix.getReadableDatabase();
		
		db.close();

    };

  
  public synchronized static void setGeoLocation(Context ctx, GeoLocation geoLocation) {
	  
	  // Most values are concatenated straight into the SQL as numeric literals. Only provider and
	  // fechaHora are bound through the two ? placeholders, in that order, matching the Object
	  // array. Hora GPS is written as quoted text but is read back with getLong in
	  // getListLocations.
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
    
	  db.execSQL("INSERT INTO  Tabla_GEO(latitud,longitud,precisio,speed,provider,altitud,hora_gps,bateria,data_hora,llegit)" +
	  		" VALUES (" 
	  		+ String.valueOf(geoLocation.getLatitud())  + ","
	  		+ String.valueOf(geoLocation.getLongitud())  + ","
	  		+ String.valueOf(geoLocation.getPrecision()) + ","
	  		+ String.valueOf(geoLocation.getSpeed()) + ","
	  		+ "?,"
	  		+ String.valueOf(geoLocation.getAltitud()) + ","
	  		+ "'" + geoLocation.getHoraGPS()  + "',"
	  		+ String.valueOf(geoLocation.getBateria())+ ","
	  		+ "?,"
	  		+ String.valueOf(geoLocation.getLeido()) + ")",
	  		new Object[] { String.valueOf(geoLocation.getProvider()), String.valueOf(geoLocation.getFechaHora()) });
	  
	  db.close();

	};
	
	/**
	 * Returns every stored fix when onlyNotSend is false. When it is true, it returns only rows
	 * whose llegit is 0, which are the ones updateGeoLeido has not yet marked. An empty table
	 * yields an empty list, never null.
	 */
	public synchronized static ArrayList<GeoLocation> getListLocations(Context ctx, boolean onlyNotSend) {
		  
		BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
		  
		SQLiteDatabase db = sqlhDB.getReadableDatabase();
	    
		String tempString,filtro;
		
		//PREPARAMOS LA LLAMADA PARA OBTENER SOLO LAS RUTAS QUE NO SE HAYAN ENVIADO TODAVIA, EN ESTE CASO UN 0
		if (onlyNotSend) {
			
			filtro=" WHERE llegit=0";
			
		} else {
			
			filtro="";
			
		}
		// The filter string is either empty or starts with a space, so the SQL reads as "SELECT *
		// FROM Tabla_GEO WHERE llegit=0" or just "SELECT * FROM Tabla_GEO".
		Cursor cursor = db.rawQuery("SELECT * FROM Tabla_GEO" + filtro, null);
						
		GeoLocation location = null;
		
		//GEOLOCATION
		ArrayList<GeoLocation> listaGeo = new ArrayList<GeoLocation>();	
		
		
		if (cursor.moveToFirst()) 
		{
			do {
				
				 location = new GeoLocation();
			 
				 location.setId(cursor.getInt(cursor.getColumnIndex("id")));
				 
				 // Numeric columns are fetched as strings and parsed. A NULL or non-numeric value
				 // in latitud, longitud, precisio, speed, altitud or bateria makes the parse
				 // throw, and the cursor and database are then left open.
				 tempString = cursor.getString(cursor.getColumnIndex("latitud"));
				 location.setLatitud(Double.parseDouble(tempString));
		
				 tempString = cursor.getString(cursor.getColumnIndex("longitud"));
				 location.setLongitud(Double.parseDouble(tempString));
				 
				 tempString = cursor.getString(cursor.getColumnIndex("precisio"));
				 location.setPrecision(Float.parseFloat(tempString));
			 
				 tempString = cursor.getString(cursor.getColumnIndex("speed"));
				 location.setSpeed(Float.parseFloat(tempString));
			
				 location.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
						 
				 tempString = cursor.getString(cursor.getColumnIndex("altitud"));			 
				 location.setAltitud(Double.parseDouble(tempString));
				 
				 location.setHoraGPS(cursor.getLong(cursor.getColumnIndex("hora_gps")));
				 
				 tempString = cursor.getString(cursor.getColumnIndex("bateria"));			 
				 location.setBateria(Integer.parseInt(tempString));
				 
				 location.setFechaHora(cursor.getString(cursor.getColumnIndex("data_hora")));
				 
				 location.setLeido(cursor.getInt(cursor.getColumnIndex("llegit")));
				 
				 listaGeo.add(location);
				 
			} while (cursor.moveToNext());   
			        
		};
		 cursor.close();
		 
		 db.close();

		 return  listaGeo;    
	    
	   }
	
	/**
	 * Sets llegit to 1 for each fix in the list, matched by its local id. This is the step that
	 * removes fixes from getListLocations(ctx, true). An empty list opens and closes the database
	 * without running any statement.
	 */
	public synchronized static void updateGeoLeido(Context ctx, ArrayList<GeoLocation> listaGeo) {
		 
		  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
		  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	    
		  for (GeoLocation geoLocation:listaGeo) {
		  
			  db.execSQL("UPDATE  Tabla_GEO SET llegit=1 WHERE id="  + geoLocation.getId());
		  }
		  db.close();

	   }
		   
		 
	/**
	 * Fills Tabla_HORARIO with one row per Horario.DiasSemana value, using that value's
	 * getIdDiaSemana as the row id and the hours 08:00 to 19:00. When a database is passed in, the
	 * caller keeps ownership: it is used as is and not closed. When database is null, the method
	 * opens its own and closes it at the end.
	 */
	public synchronized static void inicializaTablaHorario(Context ctx, SQLiteDatabase database) {
		
			
			SQLiteDatabase db;
			
			//SI NO RECIBE LA DATABASE LA GENERAMOS DE NUEVO. EN CASO CONTRARIO TRABAJAMOS CON LA QUE SI RECIBA
			if (database==null) {
				
				BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
				db = sqlhDB.getWritableDatabase();
				
			} else {
				
				db=database;
				
			}
			
			ArrayList<Horario> listaHorario = new ArrayList<Horario>();
			
			//RECOGEMOS Y CREAMOS EL ARRAY LIST CON TODOS LOS DIAS DE LA SEMANA. 
			for(Horario.DiasSemana diasSemana:Horario.DiasSemana.values()) {
				
				// Only days whose id is between 1 and 5 get setHoraActiva(1). For other days the
				// flag keeps whatever value a new Horario starts with. The device id is never set
				// here, so each row stores the new Horario's default device id as quoted text.
				Horario horario = new Horario();
				horario.setHoraInicio("08:00");
				horario.setHoraFinal("19:00");
				
				//SETEAMOS LA HORA ACTIVA EN EL CASO DE QUE SEA UN DIA COMPRENDIDO ENTRE 1 Y 5, (LUNES A VIERNES)
				if (diasSemana.getIdDiaSemana()>=1 && diasSemana.getIdDiaSemana()<=5) {
					
					horario.setHoraActiva(1);
				}
				
				horario.setDiaSemana(diasSemana.name());
				horario.setId(diasSemana.getIdDiaSemana());
				
				listaHorario.add(horario);
				
			}
				 
		   	//INICIALIZAMOS LA TABLA EN BASE A LA COLECION QUE HEMOS GENERADO
				   
				   for (int i = 0; i < listaHorario.size(); i++) {
						  
				    	// Plain INSERTs with an explicit id. Running this against a table that
				    	// already holds these ids depends on the table's key constraints.
				    	db.execSQL("INSERT INTO  Tabla_HORARIO(id,id_dispositiu,dia,inici,final,actiu)" +
					    		" VALUES (" 
					    		+ listaHorario.get(i).getId() + ","
				    			+ "'" + listaHorario.get(i).getIdDispositivo() + "',"
				    			+ "'" + listaHorario.get(i).getDiaSemana() + "',"
					    		+ "'" + listaHorario.get(i).getHoraInicio() + "',"
					    		+ "'" + listaHorario.get(i).getHoraFinal() + "',"
					    		+ listaHorario.get(i).getHoraActiva() + ""
					    		+ ")");   	   
				   }
				   
				   //CERRAMOS LA CONEXION SI NO NOS HAN PASADO LA INSTANCIA 
				   if (database==null) {
					   
					   db.close();
				   }
				   

	}


	  /**
	   * Rewrites each existing schedule row whose id matches a Horario in the list. A Horario
	   * whose id has no row matches nothing, and no row is added for it. The four text fields are
	   * bound as parameters, while actiu and id are concatenated as numbers.
	   */
	  public synchronized static void updateHorario(Context ctx, ArrayList<Horario> listaHorario) {
		  
		  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
		  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	    
		  //ACTUALIZAMOS LA INFORMACION BASADOS EN LA LISTA QUE NOS HAN PASADO COMO PARAMETRO
		  for (Horario horario:listaHorario) {
		  
			  db.execSQL("UPDATE  Tabla_HORARIO SET id_dispositiu=?,"
			  		+ "dia=?,"
			  		+ "inici=?,"
			  		+ "final=?,"
			  		+ "actiu="  + horario.getHoraActiva() + ""
			  		+ " WHERE id="  + horario.getId(),
			  		new Object[] { String.valueOf(horario.getIdDispositivo()), String.valueOf(horario.getDiaSemana()),
			  				String.valueOf(horario.getHoraInicio()), String.valueOf(horario.getHoraFinal()) });
		  }
		  
		  db.close();

	  }
	  
	  /**
	   * Reads back every schedule row, in whatever order SQLite returns them, with no ORDER BY. An
	   * empty table gives an empty list.
	   */
	  public synchronized static ArrayList<Horario> getHorario(Context ctx) {
			  
			BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
			  
			SQLiteDatabase db = sqlhDB.getReadableDatabase();
			    
			String tempString;
				
			Cursor cursor = db.rawQuery("SELECT * FROM Tabla_HORARIO", null);
			
	
			Horario horario = null;		
			
			ArrayList<Horario> listaHorario = new ArrayList<Horario>();
			
			
			
			if (cursor.moveToFirst()) 
			{
				do {
					
					horario = new Horario();
				 
					//SETEAMOS LAS PROPIEDADES DE LA TABLA HORARIO
					horario.setId(cursor.getInt(cursor.getColumnIndex("id")));
						 
					tempString = cursor.getString(cursor.getColumnIndex("id_dispositiu"));
					horario.setIdDispositivo(tempString);
					 
					tempString = cursor.getString(cursor.getColumnIndex("dia"));
					horario.setDiaSemana(tempString);
					 
					tempString = cursor.getString(cursor.getColumnIndex("inici"));
					horario.setHoraInicio(tempString);
					 
					tempString = cursor.getString(cursor.getColumnIndex("final"));
					horario.setHoraFinal(tempString);
					
					horario.setHoraActiva(cursor.getInt(cursor.getColumnIndex("actiu")));
						 
						 
					 listaHorario.add(horario);
					 
				} while (cursor.moveToNext());   
				        
			};
			 
			cursor.close();
			db.close();
		    
			return listaHorario;

	   }
	  
	  /**
	   * Fecha, foto and firma are bound through the three placeholders in that order. Latitud and
	   * longitud are written as quoted text, and getListaAccionesComerciales parses them back with
	   * Double.parseDouble.
	   */
	  public synchronized static void setAccionComercial(Context ctx, AccionComercial accionComercial) {

		  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
		  SQLiteDatabase db = sqlhDB.getWritableDatabase();
		  
		 
		 //INSERTAMOS EN LA BASE DE DATOS EL NUEVO EVENTO
		  db.execSQL("INSERT INTO  Tabla_ACCIONCOMERCIAL" +
		  		"(idTAccioComercial,dataClient,idPuntInteres,lat,longi,foto,firma)" +
		  		" VALUES " +
		  		"("   
		  		+ accionComercial.getIdAccionComercial() + ","
		  		+ "?,"
	  			+ accionComercial.getIdPuntInteres() + ","
		  		+ "'" + String.valueOf(accionComercial.getLatitud()) + "',"
		  		+ "'" + String.valueOf(accionComercial.getLongitud())  + "',"
		  		+ "?,"
		  		+ "?)",
		  		new Object[] { String.valueOf(accionComercial.getFecha()), accionComercial.getFoto(),
		  				accionComercial.getFirma() });
	  		  
		  db.close();
		  
	    }
	  
	  /**
	   * Maps every Tabla_ACCIONCOMERCIAL row into an AccionComercial, keeping the local row id in
	   * setId apart from idTAccioComercial. A NULL or non-numeric lat or longi makes the parse
	   * throw.
	   */
	  public synchronized static ArrayList<AccionComercial> getListaAccionesComerciales(Context ctx) {
		  
			BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
			  
			SQLiteDatabase db = sqlhDB.getReadableDatabase();
		    
			String tempString;
			
			Cursor cursor = db.rawQuery("SELECT * FROM Tabla_ACCIONCOMERCIAL", null);
			
			AccionComercial accionComercial = null;		
			
			ArrayList<AccionComercial> listaAccionComercial = new ArrayList<AccionComercial>();
						
			if (cursor.moveToFirst()) 
			{
				do {
					
					accionComercial = new AccionComercial();
	
					accionComercial.setId(cursor.getInt(cursor.getColumnIndex("id")));
					
					accionComercial.setIdAccionComercial(cursor.getInt(cursor.getColumnIndex("idTAccioComercial")));
					
					tempString = cursor.getString(cursor.getColumnIndex("dataClient"));
					accionComercial.setFecha(tempString);
					
				    accionComercial.setIdPuntInteres(cursor.getInt(cursor.getColumnIndex("idPuntInteres")));
					
					tempString = cursor.getString(cursor.getColumnIndex("lat"));
					accionComercial.setLatitud(Double.parseDouble(tempString));
					
					tempString = cursor.getString(cursor.getColumnIndex("longi"));
					accionComercial.setLongitud(Double.parseDouble(tempString));
					
					tempString = cursor.getString(cursor.getColumnIndex("foto"));
					accionComercial.setFoto(tempString);
					
					tempString = cursor.getString(cursor.getColumnIndex("firma"));
					accionComercial.setFirma(tempString);
					
					listaAccionComercial.add(accionComercial);
					 
				} while (cursor.moveToNext());   
				        
			};
			 
			cursor.close();
			db.close();
		    
			return listaAccionComercial;

	   }

/**
 * Deletes by the local row id column, the value exposed by getId on a listed AccionComercial, not
 * by idTAccioComercial.
 */
public synchronized static void removeAccionComercial(Context ctx, int id) {
		  
		  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
		  SQLiteDatabase db = sqlhDB.getWritableDatabase();
		  
		  //ELIMINAMOS DE LA BASE DE DATOS LA ACCION COMERCIAL CONCRETA QUE RECIBE COMO PARAMENTROS
		  db.execSQL("DELETE FROM  Tabla_ACCIONCOMERCIAL WHERE id="  + id);
		  db.close();
		  
	    }

/**
 * setEventoUser writes getIdLog into the idTipoConexion column, so the connection id is copied
 * into idLog first. getListaConexionUser reverses this by reading idLog back into idConexio. Note
 * that this call changes the caller's object.
 */
public synchronized static void setConexionUser(Context ctx, EventsUserConexio eventsUserConexio) {
	
	//EL ID LOG PASA A SER EL MISMO ID DE CONEXION
	eventsUserConexio.setIdLog(eventsUserConexio.getIdConexio());
	setEventoUser(ctx, eventsUserConexio, "Tabla_CONEXIONUSER");

}

public synchronized static void setLogUser(Context ctx, EventsUserLog eventsUserLog) {
	
	eventsUserLog.setIdLog(eventsUserLog.getIdLog());
	setEventoUser(ctx, eventsUserLog, "Tabla_LOGUSER");

}

   /**
    * This method is not synchronized itself. It relies on its synchronized public callers holding
    * the class lock. The tabla value is spliced into the SQL as the table name, so it must be
    * one of the fixed table names those callers pass.
    */
   private static void setEventoUser (Context ctx, EventsUser eventsUser, String tabla) {
		  
		  // The event's idLog lands in the idTipoConexion column. Fecha and extra are bound in
		  // that order, bateria is concatenated as a number, and latitud and longitud are stored
		  // as quoted text.
		  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
		  SQLiteDatabase db = sqlhDB.getWritableDatabase();
		  
		  //INSERTAMOS EN LA BASE DE DATOS EL NUEVO EVENTO
		  db.execSQL("INSERT INTO  " + tabla + "(idTipoConexion,data_hora,extra,bateria,lat,longi)" +
		  		" VALUES " +
		  		"("   
		  		+ eventsUser.getIdLog() + ","
		  		+ "?,"
		  		+ "?,"
		  		+ eventsUser.getBateria()  + ","
		  		+ "'" + String.valueOf(eventsUser.getLatitud()) + "',"
		  		+ "'" + String.valueOf(eventsUser.getLongitud()) + "')",
		  		new Object[] { String.valueOf(eventsUser.getFecha()), String.valueOf(eventsUser.getExtra()) });
	  		  
		  db.close();
		  
	    }

/**
 * Loads the rows from Tabla_CONEXIONUSER as plain EventsUser objects, then copies each field into
 * a new EventsUserConexio. The stored idTipoConexion value becomes idConexio. The result has the
 * same size and order as the rows read.
 */
public synchronized static ArrayList<EventsUserConexio> getListaConexionUser(Context ctx) {
	
	ArrayList<EventsUser> listaEventos = getListaEventoUser(ctx,"Tabla_CONEXIONUSER");		
	ArrayList<EventsUserConexio> listaEventoConexio = new ArrayList<EventsUserConexio>();
	
	for (EventsUser eventsUser: listaEventos) {
		
	
		EventsUserConexio eventsUserConexio = new  EventsUserConexio();
		
		eventsUserConexio.setId(eventsUser.getId());;
		eventsUserConexio.setIdConexio(eventsUser.getIdLog());;
		eventsUserConexio.setBateria(eventsUser.getBateria());;
		eventsUserConexio.setExtra(eventsUser.getExtra());;
		eventsUserConexio.setFecha(eventsUser.getFecha());;
		eventsUserConexio.setLatitud(eventsUser.getLatitud());;
		eventsUserConexio.setLongitud(eventsUser.getLongitud());;
		listaEventoConexio.add(eventsUserConexio);
		
	}

	
	return listaEventoConexio;

}

/**
 * Same copy as getListaConexionUser, but from Tabla_LOGUSER. Here the stored idTipoConexion value
 * stays as idLog.
 */
public synchronized static ArrayList<EventsUserLog> getListaLogUser(Context ctx) {
	
	ArrayList<EventsUser> listaEventos = getListaEventoUser(ctx,"Tabla_LOGUSER");		
	ArrayList<EventsUserLog> listaEventoLog = new ArrayList<EventsUserLog>();
	
	for (EventsUser eventsUser: listaEventos) {
		
	
		EventsUserLog eventsUserLog = new  EventsUserLog();
		
		eventsUserLog.setId(eventsUser.getId());;
		eventsUserLog.setIdLog(eventsUser.getIdLog());;
		eventsUserLog.setBateria(eventsUser.getBateria());;
		eventsUserLog.setExtra(eventsUser.getExtra());;
		eventsUserLog.setFecha(eventsUser.getFecha());;
		eventsUserLog.setLatitud(eventsUser.getLatitud());;
		eventsUserLog.setLongitud(eventsUser.getLongitud());;
		listaEventoLog.add(eventsUserLog);
		
	}

	
	return listaEventoLog;

}


/**
 * Not synchronized; it is only reached through the two locked list methods above. The tabla
 * argument is spliced into the query, so only their fixed table names reach it. A NULL or
 * non-numeric lat or longi makes the parse throw.
 */
private static ArrayList<EventsUser> getListaEventoUser(Context ctx, String tabla) {
	  
	BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  
	SQLiteDatabase db = sqlhDB.getReadableDatabase();
    
	String tempString;
	
	Cursor cursor = db.rawQuery("SELECT * FROM " + tabla, null);
	
	EventsUser eventsUser = null;		
	
	ArrayList<EventsUser> listaEventsUser = new ArrayList<EventsUser>();
			
	if (cursor.moveToFirst()) 
	{
		do {
			
			eventsUser = new EventsUser();

			eventsUser.setId(cursor.getInt(cursor.getColumnIndex("id")));
			eventsUser.setIdLog(cursor.getInt(cursor.getColumnIndex("idTipoConexion")));
			
			tempString = cursor.getString(cursor.getColumnIndex("data_hora"));
			eventsUser.setFecha(tempString);
			
			tempString = cursor.getString(cursor.getColumnIndex("extra"));
			eventsUser.setExtra(tempString);
			
			eventsUser.setLatitud(Double.parseDouble(cursor.getString(cursor.getColumnIndex("lat"))));
			
			eventsUser.setLongitud(Double.parseDouble(cursor.getString(cursor.getColumnIndex("longi"))));
			
			eventsUser.setBateria(cursor.getInt(cursor.getColumnIndex("bateria")));
									 
			listaEventsUser.add(eventsUser);
			 
		} while (cursor.moveToNext());   
		        
	};
	 
	cursor.close();
	db.close();
    
	return listaEventsUser;

}

/**
 * Deletes one connection event by the local id returned from getListaConexionUser.
 */
public synchronized static void removeConexionUser(Context ctx, int id) {
	  
	removeEventoUser(ctx, id, "Tabla_CONEXIONUSER");

}

public synchronized static void removeLogUser(Context ctx, int id) {
	  
	removeEventoUser(ctx, id, "Tabla_LOGUSER");

}

/**
 * Shared by both remove methods. Like the other private helpers, it relies on its synchronized
 * callers for locking, and on them passing a fixed table name.
 */
private static void removeEventoUser(Context ctx, int id,  String tabla) {
	  
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	  //ELIMINAMOS DE LA BASE DE DATOS EL EVENTO DE USUARIO CONCRETO QUE RECIBE COMO PARAMENTROS
	  db.execSQL("DELETE FROM  " + tabla  + " WHERE id="  + id);
	  db.close();
	  
   }

/**
 * Each new task event is inserted with idPaquete 0, marking it as not yet assigned to a package.
 * The row id returned by insert, or -1 on failure, is not checked here.
 */
public synchronized static void setEventoTarea(Context ctx, StatusTareas eventsTarea) {
	  
	BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	ContentValues registro = new ContentValues();
	registro.put("idPaquete", 0);
	registro.put("idTarea", eventsTarea.getIdTarea());
	registro.put("data_hora", eventsTarea.getFechaEventoString());
	registro.put("statusTarea", eventsTarea.getEstadoActual());
	registro.put("latitud", eventsTarea.getLatitud());
	registro.put("longitud", eventsTarea.getLongitud());
	
	db.insert("Tabla_LOGTAREA", null, registro);
	  
	db.close();
	
   }
	
	
	/**
	 * Passes -1, which getListaEventoTarea(ctx, long) treats as "no filter", so every task event
	 * is returned.
	 */
	public synchronized static ArrayList<StatusTareas> getListaEventoTarea(Context ctx) {
		return getListaEventoTarea(ctx, -1);
	}
	
public synchronized static ArrayList<StatusTareas> getListaEventoTarea(Context ctx, long idPaquete) {
	  
	String filtroIdPaquete = "";
		
	
	// Any idPaquete of 0 or more adds a WHERE clause. For example, 0 selects the events that
	// insertIDPaqueteEventoTarea has not stamped yet, and 42 selects those stamped with 42.
	if (idPaquete > -1) {
		
		filtroIdPaquete = " WHERE idPaquete=" + idPaquete;
	} 
	
	BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	SQLiteDatabase db = sqlhDB.getReadableDatabase();
    
	String tempString;
	
	Cursor cursor = db.rawQuery("SELECT * FROM Tabla_LOGTAREA" + filtroIdPaquete, null);
	
	StatusTareas statusTarea = null;		
	
	ArrayList<StatusTareas> listaEventsTarea = new ArrayList<StatusTareas>();
			
	if (cursor.moveToFirst()) 
	{
		do {
			
			statusTarea = new StatusTareas();

			statusTarea.setId(cursor.getInt(cursor.getColumnIndex("id")));
			
			statusTarea.setIdTarea(cursor.getInt(cursor.getColumnIndex("idTarea")));
			
			tempString = cursor.getString(cursor.getColumnIndex("data_hora"));
			statusTarea.setFechaEvento(tempString);
			
			statusTarea.setEstadoActual(cursor.getInt(cursor.getColumnIndex("statusTarea")));
			
			// Latitud and longitud are read as strings and parsed. A NULL value makes
			// Double.parseDouble throw before the cursor is closed.
			tempString = cursor.getString(cursor.getColumnIndex("latitud"));
			statusTarea.setLatitud(Double.parseDouble(tempString));
			
			tempString = cursor.getString(cursor.getColumnIndex("longitud"));
			statusTarea.setLongitud(Double.parseDouble(tempString));
						
			statusTarea.setIdPaquete(cursor.getLong(cursor.getColumnIndex("idPaquete")));
			
			listaEventsTarea.add(statusTarea);
			 
		} while (cursor.moveToNext());   
		        
	};
	 
	cursor.close();
	db.close();
    
	return listaEventsTarea;

}

/**
 * Stamps every not-yet-packaged event with the given package id. For example, if three rows have
 * idPaquete 0, calling this with 42 turns all three into 42. Passing 0 changes nothing. Events
 * added afterwards start at 0 again and wait for the next stamp.
 */
public synchronized static void insertIDPaqueteEventoTarea(Context ctx, long idPaquete) {

	BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	SQLiteDatabase db = sqlhDB.getWritableDatabase();
	
	String sql = "UPDATE Tabla_LOGTAREA SET idPaquete = " + idPaquete + " WHERE idPaquete = 0";
	db.execSQL(sql);

	db.close();

}

/**
 * Lists each distinct idPaquete present in the table. The inner query sorts them ascending. The
 * list includes 0 whenever some events are still unstamped, and is empty when the table is empty.
 */
public synchronized static ArrayList<Long> getIDPaquetes(Context ctx) {
	  
	  
	
	BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	SQLiteDatabase db = sqlhDB.getReadableDatabase();
    
	Cursor cursor = db.rawQuery("SELECT DISTINCT idPaquete FROM (SELECT idPaquete FROM Tabla_LOGTAREA ORDER BY idPaquete ASC)", null);
	
			
	ArrayList<Long> listaIds = new ArrayList<Long>();
			
	if (cursor.moveToFirst()) 
	{
		do {
			
			listaIds.add(cursor.getLong(cursor.getColumnIndex("idPaquete")));
			 
		} while (cursor.moveToNext());   
		        
	};
	 
	cursor.close();
	db.close();
    
	return listaIds;

}

/**
 * Overloaded with removeEventoTarea(Context, long). Java picks this version for an int argument:
 * removeEventoTarea(ctx, 5) deletes the single row whose id is 5, while removeEventoTarea(ctx, 5L)
 * deletes every event in package 5.
 */
public synchronized static void removeEventoTarea(Context ctx, int id) {
	  
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	  //ELIMINAMOS DE LA BASE DE DATOS EL EVENTO TAREA CONCRETO QUE RECIBE COMO PARAMENTROS
	  db.execSQL("DELETE FROM  Tabla_LOGTAREA WHERE id="  + id);
	  db.close();
	  
  }

/**
 * Removes all events stamped with this package id. Passing 0 would delete every event not yet
 * stamped.
 */
public synchronized static void removeEventoTarea(Context ctx, long idPaquete) {
	  
  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
  SQLiteDatabase db = sqlhDB.getWritableDatabase();
  
  //ELIMINAMOS DE LA BASE DE DATOS LOS EVENTOS TAREA DEL PAQUETE QUE RECIBE COMO PARAMENTRO
  db.execSQL("DELETE FROM  Tabla_LOGTAREA WHERE idPaquete="  + idPaquete);
  db.close();
  
}

/**
 * Inserts the incident through ContentValues, then uses the new row id to link each image row.
 * Images therefore point at the local id column, not at idIncidencia. This is the same key that
 * getListaIncidencias and removeIncidencia use.
 */
public synchronized static void setIncidencia(Context ctx, Incidencia incidencia) {
	  
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	  ContentValues registro = new ContentValues();
	  registro.put("idIncidencia", incidencia.getIdIncidencia());
	  registro.put("idTarea", incidencia.getIdTarea());
	  registro.put("idTIncidencia", incidencia.getIdTipoIncidencia());
	  registro.put("data_hora", incidencia.getFechaString());
	  registro.put("extra", incidencia.getDescripcion());
	  registro.put("latitud", incidencia.getLatitud());
	  registro.put("longitud", incidencia.getLongitud());
	  
	  //OBTENEMOS EL ID DEL REGISTRO INSERTADO PARA ASOCIARLE LAS IMAGENES
	  long idInsert = db.insert("Tabla_INCIDENCIA", null, registro);
	  
	  Log.i("GESTIONBASEDATOS","INSERTAR INCIDENCIA " + idInsert);

	  //SI SE HA INSERTADO LA INCIDENCIA INSERTAMOS LAS FOTOS
	  if (idInsert!=-1) {
		  
		  for (String imagen:incidencia.getListaImagenes()){
			  
			  registro = new ContentValues();
			  registro.put("idIncidencia", idInsert);
			  registro.put("foto", imagen);
			  
			  //INSERTAMOS EN LA BASE DE DATOS LA IMAGEN ASOCIADA 
			  long idImagen = db.insert("Tabla_IMAGENINCIDENCIA", null, registro);
			  
			  Log.i("GESTIONBASEDATOS","INSERTAR INCIDENCIA IMAGEN " + idImagen);
		  }
		  
	  }
	  
	  
	  db.close();
	  
}

public synchronized static ArrayList<Incidencia> getListaIncidencias(Context ctx) {
	  
	BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  
	SQLiteDatabase db = sqlhDB.getReadableDatabase();
    
	String tempString;
	
	// For each incident row, a second query fetches its images while the outer cursor stays open.
	// The cost is one extra query per incident.
	Cursor cursor = db.rawQuery("SELECT * FROM Tabla_INCIDENCIA", null);
	
	Incidencia incidencia = null;		
	
	ArrayList<Incidencia> listaIncidencias = new ArrayList<Incidencia>();
			
	if (cursor.moveToFirst()) 
	{
		do {
			
			incidencia = new Incidencia();

			incidencia.setId(cursor.getInt(cursor.getColumnIndex("id")));
			
			incidencia.setIdIncidencia(cursor.getInt(cursor.getColumnIndex("idIncidencia")));
			
			incidencia.setIdTarea(cursor.getInt(cursor.getColumnIndex("idTarea")));
			
			incidencia.setIdTipoIncidencia(cursor.getInt(cursor.getColumnIndex("idTIncidencia")));
			
			tempString = cursor.getString(cursor.getColumnIndex("data_hora"));
			incidencia.setFecha(tempString);

	    	tempString = cursor.getString(cursor.getColumnIndex("extra"));
	    	incidencia.setDescripcion(tempString);
			
			tempString = cursor.getString(cursor.getColumnIndex("latitud"));
			incidencia.setLatitud(Double.parseDouble(tempString));
			
			tempString = cursor.getString(cursor.getColumnIndex("longitud"));
			incidencia.setLongitud(Double.parseDouble(tempString));
			
			Cursor cursorImagenes = db.rawQuery("SELECT * FROM Tabla_IMAGENINCIDENCIA WHERE idIncidencia=" + incidencia.getId(), null);
						
			if (cursorImagenes.moveToFirst()) 
			{
				
				do {
					
					// Each image's path and its row id are appended together, so index i in
					// getListaImagenes and getListaImagenId refers to the same image row. This
					// relies on a new Incidencia already holding both lists.
					incidencia.getListaImagenes().add(cursorImagenes.getString(cursorImagenes.getColumnIndex("foto")));
					incidencia.getListaImagenId().add(cursorImagenes.getInt(cursorImagenes.getColumnIndex("id")));
				  
				} while (cursorImagenes.moveToNext());  
				
			}
			
			cursorImagenes.close();
			
			listaIncidencias.add(incidencia);
			 
		} while (cursor.moveToNext());   
		        
	};
	 
	cursor.close();
	db.close();
    
	return listaIncidencias;

}

/**
 * Deletes the incident and then its images, both by the local row id. An id with no rows runs both
 * statements and changes nothing.
 */
public synchronized static void removeIncidencia(Context ctx, int id) {
	  
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	  //ELIMINAMOS DE LA BASE DE DATOS LA INCIDENCIA  Y SUS IMAGENES ASOCIADAS
	  db.execSQL("DELETE FROM  Tabla_INCIDENCIA WHERE id="  + id);
	  db.execSQL("DELETE FROM  Tabla_IMAGENINCIDENCIA WHERE idIncidencia="  + id);
	  db.close();
	  
  }

/**
 * Deletes one image by its own row id, as found in getListaImagenId, leaving the incident and its
 * other images in place.
 */
public synchronized static void removeImagenIncidencia(Context ctx, int id) {
	  
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	  //ELIMINAMOS DE LA BASE DE DATOS LA IMAGEN DE INCIDENCIA CONCRETA
	 
	  db.execSQL("DELETE FROM  Tabla_IMAGENINCIDENCIA WHERE id="  + id);
	  db.close();
	  
}

/**
 * Sets idIncidencia on the row whose local id is given. For example, updateIdIncidencia(ctx, 7,
 * 1234) changes only row 7, setting its idIncidencia to 1234. Its images stay linked because they
 * reference the local id, which does not change.
 */
public synchronized static void updateIdIncidencia(Context ctx, int id, int idIncidencia) {
	  
	  BaseDatosSQLiteHelper sqlhDB = new BaseDatosSQLiteHelper(ctx);
	  SQLiteDatabase db = sqlhDB.getWritableDatabase();
	  
	  //ACTUALIZAMOS DE LA BASE DE DATOS LA INCIDENCIA 
	  db.execSQL("UPDATE Tabla_INCIDENCIA SET idIncidencia=" + idIncidencia + " WHERE id=" + id);
	  db.close();
	  
}
  



}
