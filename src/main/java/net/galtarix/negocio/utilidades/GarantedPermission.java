/*
 * Asks for permission to write to external storage and records the user's answer as a boolean
 * preference. permisoEscritura does nothing if the permission is already granted. Otherwise, when
 * no rationale is pending, it shows a dialog that can't be dismissed, and its button requests the
 * permission with request code 23. The activity must pass its own onRequestPermissionsResult
 * callback on to this class's method of the same name, which stores the answer under
 * VAR_PERMISO_ESCRITURA.
 */
package net.galtarix.negocio.utilidades;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class GarantedPermission {

    public static void permisoEscritura(Activity activity) {

        Log.i("GarantedPermission", "PERMISSION posiscion 1");
        // An already granted permission skips everything, so the stored VAR_PERMISO_ESCRITURA flag
        // is neither set nor refreshed on this path.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            Log.i("GarantedPermission", "PERMISSION posiscion 2");
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                Log.i("GarantedPermission", "PERMISSION posiscion 3");

            } else {
                Log.i("GarantedPermission", "PERMISSION posiscion 4");
                // Passing true makes the dialog's button actually issue the permission request,
                // not just close the dialog.
                lanzarMensajePermiso(activity, true);
            }

        }


    }


    private static void lanzarMensajePermiso(final Activity activity, final boolean isGarantedPermision) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Galtarix necesita poder grabar en la memoría interna para su correcto funcionamiento")
                .setTitle("INFORMACIÓN:")
                .setCancelable(false)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialogo1, int id) {
                                // With isGarantedPermision false, the button only closes the
                                // dialog; the request code 23 used here must match the case
                                // handled in onRequestPermissionsResult.
                                if (isGarantedPermision)
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            23);
                            }
                        });


        builder.create();
        builder.show();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        Log.i("GarantedPermission", "PERMISSION requestCode " + requestCode);
        // Only request code 23 is handled; any other code leaves the stored flag unchanged.
        switch (requestCode) {
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("GarantedPermission", "PERMISSION permitido true");
                    Utilidades.setSharedPreffBoolean(activity, Utilidades.VAR_PERMISO_ESCRITURA, true);

                } else {

                    Log.i("GarantedPermission", "PERMISSION permitido false");
                    // A denial and a cancelled request (empty grantResults) both store false.
                    Utilidades.setSharedPreffBoolean(activity, Utilidades.VAR_PERMISO_ESCRITURA, false);
                }
                return;
            }
        }
    }


}
