/*
 * Robolectric tests of the login screen. They cover a form login that stores the mail and a
 * 32-hex-digit password value and then opens the main menu, and a second launch that goes to the
 * menu on its own. They also cover a wrong password, an unreachable server, a refused phone-state
 * permission, and the menu storing the modules it receives. entrar drives the form and abreMenu
 * reads the intent the screen started. The tests share the app's shared preferences and the
 * Servidor test server, which one test stops.
 */
package net.galtarix.negocio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.entities.NombreModulos;
import net.galtarix.negocio.utilidades.Utilidades;
import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityLoginTest extends PruebaApp {

    /**
     * Builds and resumes a fresh login activity, fills both fields and clicks enter. The request's
     * outcome is left for the caller to wait on. The visibility check makes each caller start from
     * the form, not from a screen that skipped it.
     */
    private ActivityLogin entrar(String mail, String password) {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.activityLoginLayoutDatos).getVisibility());
        ((EditText) login.findViewById(R.id.activityLoginEditTextUser)).setText(mail);
        ((EditText) login.findViewById(R.id.activityLoginEdtiTextPass)).setText(password);
        login.findViewById(R.id.activityLoginBotonEntrar).performClick();
        return login;
    }

    private static void abreMenu(ActivityLogin login) {
        // getNextStartedActivity removes the intent from the queue, so the menu intent can be read
        // once per activity. The class name is compared because the intent names an explicit
        // component.
        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(GaltarixActivity.class.getName(), siguiente.getComponent().getClassName());
    }

    @Test
    public void entraYLaSiguienteVezEntraSolo() throws Exception {
        final ActivityLogin login = entrar(MAIL, PASSWORD);
        // Finishing the activity is the condition handed to esperar, so the started intent is only
        // read once login is complete.
        esperar(login::isFinishing);
        abreMenu(login);
        // Both values are read back from shared preferences, and the second one is the exact
        // stored string.
        assertEquals(MAIL, Utilidades.getSharedPreffString(app, "UserMail", ""));
        assertEquals("81aaec388138a8a2b5d0e79943c660c6", Utilidades.getSharedPreffString(app, "Password", ""));

        // No text is typed this time: with the saved values, this instance must finish and open
        // the menu by itself.
        final ActivityLogin otraVez = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        esperar(otraVez::isFinishing);
        abreMenu(otraVez);
    }

    @Test
    public void sinPermisosAvisaYNoVuelveAPedirlos() {
        // With READ_PHONE_STATE denied beforehand, setup makes the activity ask for permissions,
        // and getLastRequestedPermission records that request.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ActivityLogin> controlador = Robolectric.buildActivity(ActivityLogin.class).setup();
        ShadowActivity.PermissionsRequest pedido = shadowOf(controlador.get()).getLastRequestedPermission();
        // El usuario los deniega: el diálogo de permisos se cierra y la pantalla vuelve a onResume
        controlador.pause();
        // The results array must match the requested permissions one to one, with every entry set
        // to denied.
        int[] denegados = new int[pedido.requestedPermissions.length];
        Arrays.fill(denegados, PackageManager.PERMISSION_DENIED);
        // The result is delivered between pause and resume, the same order the platform follows
        // when its own permission dialog closes.
        controlador.get().onRequestPermissionsResult(200, pedido.requestedPermissions, denegados);
        controlador.resume();
        // assertSame proves that resuming after the denial made no new request, because any new
        // request would replace the recorded one.
        assertSame(pedido, shadowOf(controlador.get()).getLastRequestedPermission());
        assertEquals("Debes aceptar dar el permiso de GPS y Telefonía",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void contrasenaErroneaDejaElFormulario() throws Exception {
        final ActivityLogin login = entrar(MAIL, "mala");
        // The wait condition is the error toast. After it appears, the activity is still open and
        // the form is still visible.
        esperar(() -> "Error de Login".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.activityLoginLayoutDatos).getVisibility());
        // The null default tells "never stored" apart from any stored string, including an empty
        // one.
        assertNull(Utilidades.getSharedPreffString(app, "Password", null));
    }

    @Test
    public void sinServidorAvisaDeLaConexion() throws Exception {
        // With the test server stopped, the request fails to connect, and the screen reports this
        // with its own toast text.
        Servidor.parar();
        entrar(MAIL, PASSWORD);
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se ha podido conectar con el servidor, intentelo más tarde", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elMenuGuardaLosModulosContratados() throws Exception {
        sesionIniciada();
        Robolectric.buildActivity(GaltarixActivity.class).setup();
        // Building the menu after sesionIniciada fills modulosRecibidos. Once that list contains
        // tareas, isModuloActivo reports tareas as active and sms as not.
        esperar(() -> Utilidades.getSharedPreffString(app, "modulosRecibidos", "").contains("tareas"));
        assertTrue(ListaModulosActivos.isModuloActivo(app, NombreModulos.tareas));
        assertFalse(ListaModulosActivos.isModuloActivo(app, NombreModulos.sms));
    }
}
