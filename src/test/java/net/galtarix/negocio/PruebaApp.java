package net.galtarix.negocio;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.utilidades.Utilidades;
import servidor.Servidor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base de las pruebas: el servidor de sustitución arrancado con sus datos iniciales, los permisos
 * que el usuario concede y la espera a las respuestas asíncronas.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected static final String MAIL = "ana@galtarix.example";
    protected static final String PASSWORD = "1234";

    protected Application app;
    protected Servidor servidor;

    @Before
    public void arrancarServidor() throws Exception {
        servidor = Servidor.iniciar();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Deja la sesión como la deja un login correcto. */
    protected void sesionIniciada() {
        Utilidades.setSharedPreffString(app, "UserMail", MAIL);
        Utilidades.setSharedPreffString(app, "Password", "81dc9bdb52d04dc20036dbd8313ed055");
        Utilidades.setSharedPreffBoolean(app, "Login_OK", true);
    }

    /** La última posición guardada, como la deja el GPS. */
    protected void posicion(double latitud, double longitud) {
        GeoLocation geo = new GeoLocation();
        geo.setLatitud(latitud);
        geo.setLongitud(longitud);
        Utilidades.setSharedLocation(app, geo);
    }

    /** Procesa el hilo principal hasta que se cumple la condición (las respuestas llegan en segundo plano). */
    protected static void esperar(Callable<Boolean> condicion) throws Exception {
        long limite = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) return;
            Thread.sleep(20);
        }
        fail("La condición no se cumplió a tiempo");
    }
}
