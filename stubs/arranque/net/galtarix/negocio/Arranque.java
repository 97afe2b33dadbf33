package net.galtarix.negocio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servidor.Servidor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Arranque del programa (no es una prueba): levanta el servidor de sustitución, abre la actividad
 * del lanzador como lo haría el teléfono, con los permisos concedidos, e imprime lo que muestra la
 * pantalla. Con -Dusuario y -Dclave escribe las credenciales, pulsa Entrar e imprime la pantalla
 * siguiente.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Servidor.iniciar();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        imprimir(login);

        String usuario = System.getProperty("usuario");
        if (usuario == null || usuario.isEmpty()) return;
        ((EditText) login.findViewById(R.id.activityLoginEditTextUser)).setText(usuario);
        ((EditText) login.findViewById(R.id.activityLoginEdtiTextPass)).setText(System.getProperty("clave", ""));
        login.findViewById(R.id.activityLoginBotonEntrar).performClick();
        for (int i = 0; i < 500 && !login.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        if (siguiente == null) return;
        Activity menu = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        imprimir(menu);
    }

    private static void imprimir(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        imprimir(activity.getWindow().getDecorView(), "");
    }

    private static void imprimir(View vista, String sangria) {
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            String linea = texto.getText().length() > 0 ? texto.getText().toString() : "[" + texto.getHint() + "]";
            System.out.println(sangria + vista.getClass().getSimpleName() + ": " + linea);
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) imprimir(grupo.getChildAt(i), sangria + " ");
        }
    }
}
