/*
 * Tracks the device position from a started foreground service, using listeners on the GPS,
 * network and passive providers. Only the passive listener processes fixes. It turns each fix into
 * a GeoLocation saved to shared preferences and the database, and decides from speed and distance
 * whether the device is moving. When that verdict changes, activarMejorLocalizador removes all
 * three listeners and registers them again, with GPS only while moving. onStartCommand flags the
 * app as running and builds the listeners once; onDestroy clears the flag and removes them.
 */
package net.galtarix.negocio.servicios;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import net.galtarix.negocio.R;
import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.GetsBateryInfo;

public class GPSServices extends Service {

    private LocationManager locManager;
    private LocationListener locationListenerGPS;
    private LocationListener locationListenerWIFI;
    private LocationListener locationListenerPASIVO;
    /**
     * inMovimiento is the mode the listeners are currently registered for, and moviendose is the
     * verdict from the latest passive fix; providers are re-registered only when the two differ.
     */
    private boolean inMovimiento, moviendose=true;
    /**
     * Anchor position: it is the reference for the 50 m movement test and the source of the stored
     * latitude and longitude.
     */
    private Location lastLocationGps;
    private GeoLocation geoLocation;

    private static final long TIEMPO_ACTUALIZACION_GPS_MOVIMIENTO= 15000;
    private static final long TIEMPO_ACTUALIZACION_GPS_ESTATICO=15*1000;

    /**
     * Counts consecutive passive fixes with speed at or below 0.5; any faster fix resets it to
     * zero.
     */
    private int numVecesParado;


    private static final long MILIS_TO_SECONDS = 1000;


    @Override
    public IBinder onBind(Intent intent) {
		Log.i("raulgps1", "Localizacion provider GPSServices onBind  "+intent);
        return null;
    }


    ///////////////////////////////////////ONSTART COMMAND ////////////////////////////////////////



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i("raulgps2", "Localizacion provider GPSServices activado  " + this);

        // Posts the ON status notification under id 1001, while the foreground notification below
        // uses id 2019, so the two appear side by side.
        ServicesUtilities.mostrarNotificacionAppON(this);

        // APPTancada "0" marks the service as running; onDestroy sets it back to "1", and
        // ShutDownReceiver reads it to decide whether to stop services.
        Utilidades.setSharedPreffString(this,"APPTancada", "0");

        Notification notification =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Galtarix")
                        .setContentText("Foreground activity")
                        .setSmallIcon(R.drawable.playicon)
                        .setOngoing(true).build();
        startForeground(2019, notification);








        // Each start command resets the mode to moving and clears the stop counter, even when the
        // listeners already exist.
        inMovimiento = true;

        numVecesParado=0;



        // The manager and listeners are built and registered only on the first start, so later
        // start commands do not register updates twice.
        if (locManager == null) {
            locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            // Define a listener that responds to location updates
            locationListenerGPS = new LocationListener() {
                // GPS and network fixes are only logged or ignored here; the passive listener
                // receives them as well and does all the processing.
                public void onLocationChanged(Location location) {
                    Log.i("raulgps3", "Localizacion onStatusChange  GPS " + location.getProvider());

                }


                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i("raulgps4", "Localizacion onStatusChange  GPS " + provider);
                }

                public void onProviderEnabled(String provider) {
                    Log.i("raulgps5", "Localizacion onProviderEnabled  GPS " + provider);
                }

                public void onProviderDisabled(String provider) {
                    Log.i("raulgps6", "Localizacion onProviderDisabled  GPS " + provider);
                }
            };


            locationListenerWIFI = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // Called when a new location is found by the network location provider.
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i("raulgps7", "Localizacion onStatusChange  WIFI " + provider);
                }

                public void onProviderEnabled(String provider) {
                    Log.i("raulgps8", "Localizacion onProviderEnabled  WIFI " + provider);
                }

                public void onProviderDisabled(String provider) {
                    Log.i("raulgps9", "Localizacion onProviderDisabled WIFI " + provider);
                }
            };


            // Fixes from any provider reach this listener, so it is the one place where positions
            // are stored and the moving state is decided.
            locationListenerPASIVO = new LocationListener() {
                public void onLocationChanged(Location location) {
                    // Keep the last position while stopped; refresh it while moving.
                    if (lastLocationGps==null || moviendose)
                        lastLocationGps=new Location(location);


                    Utilidades.setSharedPreffBoolean(getApplicationContext(), "Hay_Nuevos_Datos", true);

                    geoLocation = new GeoLocation();
                    // Latitude and longitude come from the anchor, so while stopped each record
                    // repeats the anchored position; accuracy, speed, altitude and time come from
                    // the current fix.
                    geoLocation.setLatitud(lastLocationGps.getLatitude());
                    geoLocation.setLongitud(lastLocationGps.getLongitude());
                    geoLocation.setPrecision(location.getAccuracy());
                    geoLocation.setSpeed(location.getSpeed());
                    geoLocation.setProvider(location.getProvider());
                    geoLocation.setAltitud(location.getAltitude());
                    geoLocation.setHoraGPS(location.getTime());
                    // The battery level arrives as a string, and Integer.parseInt throws if it is
                    // not a plain integer, in which case this fix is neither saved nor written to
                    // the database.
                    geoLocation.setBateria(Integer.parseInt(GetsBateryInfo.getNivelBateria(getApplicationContext())));
                    geoLocation.setFechaHora(Utilidades.returnNowSQLDate());
                    geoLocation.setLeido(0);



                    // The shared copy is where registrarEvento and registrarLog read their
                    // coordinates.
                    Utilidades.setSharedLocation(getApplicationContext(), geoLocation);
                    GestionBaseDatos.setGeoLocation(getApplicationContext(), geoLocation);

                    Log.i("raulgpslatlon", "lat: " + geoLocation.getLatitud() + " lon: " + geoLocation.getLongitud());

                    if (location.getProvider().equals("gps"))
                        Utilidades.setSharedPreffString(getApplicationContext(), "UltimoGpsActivo", String.valueOf(location.getTime()));
                    if (location.getProvider().equals("network"))
                        Utilidades.setSharedPreffString(getApplicationContext(), "UltimaWifiActiva", String.valueOf(location.getTime()));
                    Log.i("raulgps17", "velocidad: "+location.getSpeed());
                    // Speed is in metres per second, and a fix without speed reports 0, so it
                    // counts as stopped.
                    if (location.getSpeed()<=0.5)
                        numVecesParado++;
                    else
                        numVecesParado=0;

                    // The 21st consecutive slow fix switches to stopped; at one fix every 15 s
                    // that is about five minutes.
                    if (numVecesParado>20){
                        moviendose=false;
                    }

                    // Half the accuracy radius is taken off the distance to the anchor. At 80 m
                    // with accuracy 40 this gives 60, above 50, so the state becomes moving; with
                    // accuracy 80 it gives 40 and nothing changes. While moving, the anchor was
                    // just replaced by this fix, so the test only matters when stopped.
                    if (location.distanceTo(lastLocationGps)-location.getAccuracy()/2>50)
                        moviendose=true;

                    Log.i("raulgps10", "MOVIMIENTO inMovimiento " + inMovimiento + " moviendose " + moviendose + " PROVIDER " + location.getProvider() + " numvecesparado " + numVecesParado);

                    // XOR is true only when the registered mode and the new verdict differ, so
                    // providers are re-registered on a change of state and not on every fix.
                    if (inMovimiento ^ moviendose) {

                        Log.i("raulgps11", "MOVIMIENTO entra a modificar");

                        inMovimiento = moviendose;
                        if (moviendose) {
                            activarMejorLocalizador(locManager, TIEMPO_ACTUALIZACION_GPS_MOVIMIENTO, true);
                            // After switching to moving, 21 new slow fixes are needed before going
                            // back to stopped.
                            numVecesParado=0;
                        } else {
                            activarMejorLocalizador(locManager, TIEMPO_ACTUALIZACION_GPS_ESTATICO, false);
                        }
                    }
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i("raulgps12", "Localizacion onStatusChange  PASIVE " + provider);
                }

                public void onProviderEnabled(String provider) {
                    Log.i("raulgps13", "Localizacion onProviderEnabled PASIVE  " + provider);
                }

                public void onProviderDisabled(String provider) {
                    Log.i("raulgps14", "Localizacion onProviderDisabled PASIVE " + provider);
                }
            };

            activarMejorLocalizador(locManager, TIEMPO_ACTUALIZACION_GPS_MOVIMIENTO, true);



        }
        // START_STICKY makes the system recreate the service after killing it and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    /**
     * Called first by activarMejorLocalizador, so the new interval and the GPS choice replace
     * whatever was registered before.
     */
    private void pararLocalizador(LocationManager manager){
        manager.removeUpdates(locationListenerGPS);
        manager.removeUpdates(locationListenerWIFI);
        manager.removeUpdates(locationListenerPASIVO);
    }

    /**
     * Re-registers network and passive updates at the given interval with no minimum distance, and
     * GPS only when activarGps is true, so GPS stays off in stopped mode.
     */
    private void activarMejorLocalizador(LocationManager manager, long tiempoActualizacion, boolean activarGps){

        Log.i("raulgps15", "MOVIMIENTO tiempo actualizacon "+tiempoActualizacion/MILIS_TO_SECONDS);


        pararLocalizador(manager);

        if (activarGps) {
            if (checkLocationPermission())
                manager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, tiempoActualizacion, 0, locationListenerGPS);
        }else{
            manager.removeUpdates(locationListenerGPS);
        }
        if (checkLocationPermission()) {
            manager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, tiempoActualizacion, 0, locationListenerWIFI);
            manager.requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER, tiempoActualizacion, 0, locationListenerPASIVO);
        }
    }

    @Override
    public void onDestroy() {
        Log.i("raulgps16", "Localizacion Killed "+locManager);

        ServicesUtilities.mostrarNotificacionAppOFF(this);
        // The OFF notification replaces the ON one because both use id 1001.
        Utilidades.setSharedPreffString(this,"APPTancada", "1");

        // locManager is still null if onStartCommand never ran, and then there are no listeners to
        // remove.
        if (locManager!=null) {
            pararLocalizador(locManager);
        }
        super.onDestroy();
    }


    public static final int ACTIVADO_POR_BOOT_DEVICE=-1;
    public static final String ETIQUETA_SERVICIO_ACTIVADO_POR ="ActivadorPor";


    public boolean checkLocationPermission()
    {
        return true;
    }


}
