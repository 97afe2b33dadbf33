/*
 * Runs the login screen: each time it resumes, it checks the location and phone-state permissions.
 * It then either tries an automatic login with the credentials saved by an earlier button press,
 * or shows the input form when none are saved. The Entrar button saves the typed user and password
 * and sends the login through the same POSTLogin object, and every answer comes back to
 * recibeLogin. recibeLogin has three outcomes: it marks the login as good, starts or stops the
 * app's services by schedule and opens GaltarixActivity; or it clears the credentials and shows
 * the form again; or it closes the screen after a connection error. isConecting and
 * botonAceptarPressed are shared by the click handler and the callback, and they are reset at the
 * end of every answer.
 */
package net.galtarix.negocio;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.galtarix.negocio.basedatos.CrearBDAsyncTask;
import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.servicios.ServicesUtilities;
import net.galtarix.negocio.utilidades.GestionEstadosAplicacion;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.POSTLogin;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoGetMail;
import net.galtarix.negocio.webservice.WSCUtilities;

/**
 * Acts both as the click listener of the Entrar button and as the POSTLogin answer listener, so
 * the whole login state lives in the fields below.
 */
public class ActivityLogin extends BaseLogOutActivity implements View.OnClickListener, POSTLogin.OnRecibeLoginListener{

    /**
     * Holds the user and password inputs; it is made visible when no automatic login is attempted
     * and when the server rejects the credentials.
     */
    private LinearLayout linearLayoutDatos;
    private Button botonEntrar;
    private EditText usuario;
    private EditText password;
    private Context context;

    /**
     * Created again by performlogin on every call; onClick sends through this same object, so a
     * button press relies on performlogin having run before it.
     */
    private POSTLogin postLogin;
    /**
     * True while a login request is waiting for its answer; onClick ignores taps while it is set,
     * and recibeLogin clears it.
     */
    private boolean isConecting;
    /**
     * Marks an attempt that came from the button, so the login-error toast appears only for those
     * and not for automatic attempts.
     */
    private boolean botonAceptarPressed;
    /**
     * Once true, a resume that still lacks one of the three checked permissions neither asks again
     * nor calls performlogin.
     */
    private boolean permisosPedidos;

    private ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        inicializaciones();
        setListeners();
        // Starts the database setup task in the background right away, before permissions are
        // checked or any login is sent.
        new CrearBDAsyncTask().execute( this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps this screen without an options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void inicializaciones() {
        context = this;
        isConecting = false;
        botonAceptarPressed = false;
        linearLayoutDatos = (LinearLayout) findViewById(R.id.activityLoginLayoutDatos);
        LinearLayout linearInsertDatos = (LinearLayout) findViewById(R.id.activityLoginPrinciplaLayout);
         botonEntrar = (Button) findViewById(R.id.activityLoginBotonEntrar);
         usuario = (EditText) findViewById(R.id.activityLoginEditTextUser);
         password = (EditText) findViewById(R.id.activityLoginEdtiTextPass);


        // Left and right padding come from Utilidades.dpRealWidth for 18, while top and bottom
        // stay at a fixed 20 pixels, since setPadding takes pixel values.
        linearInsertDatos.setPadding((int)Utilidades.dpRealWidth(context, 18),20,(int)Utilidades.dpRealWidth(context, 18), 20);

        // Both inputs get the same text size, computed by Utilidades.spReal from 20.
        usuario.setTextSize(Utilidades.spReal(context, 20));
        password.setTextSize(Utilidades.spReal(context, 20));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Automatic login needs fine location, coarse location and phone state; the request below
        // also asks for camera and storage, but only these three are checked here.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            performlogin();
        }else if (!permisosPedidos) {
            // Una sola vez: al cerrar el diálogo de permisos se vuelve a onResume
            permisosPedidos = true;
            // Request code 200 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
        }


    }



    private void setListeners() {
        botonEntrar.setOnClickListener(this);
    }

    private void performlogin() {
        // These are the same keys that onClick writes; the empty default means nothing was saved,
        // and recibeLogin writes null to both after a rejected login.
        String usuarioString = Utilidades.getSharedPreffString(this, "UserMail", "");
        String passWordString = Utilidades.getSharedPreffString(this, "Password", "");
        // Replaces any earlier POSTLogin, so each pass through here works with a new request
        // object.
        postLogin = new POSTLogin();
        // Solo se intenta el login automático si hay usuario y contraseña guardados
        isConecting = !usuarioString.equals("") && !passWordString.equals("");
        if(isConecting){
            postLogin.peticio_login(this);
        }else
            linearLayoutDatos.setVisibility(View.VISIBLE);

        // Reached on both branches, so a later button press also gets its answer delivered to
        // recibeLogin.
        postLogin.setOnRecibeListener(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
       // Only request code 200 is handled, and only the first grant result, fine location, decides
       // between logging in and the warning; the other five results are not read.
       switch (requestCode){
           case 200:{
               if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   performlogin();
               }else{
                   // The warning only closes itself and makes no new request; because
                   // permisosPedidos is already true, the next onResume will not ask again either.
                   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                   // set title
                   alertDialogBuilder.setTitle("ATENCIÓN");
                   // set dialog message

                   alertDialogBuilder
                           .setMessage("Debes aceptar dar el permiso de GPS y Telefonía")
                           .setCancelable(false)
                           .setPositiveButton("Aceptar", new DialogInterface.OnClickListener(){
                                       @Override
                                       public void onClick(DialogInterface dialog, int id) {
                                           dialog.dismiss();

                                       }
                                   });

                   AlertDialog alertDialog = alertDialogBuilder.create();
                   alertDialog.show();
               }
           }
       }
    }

    @Override
    public void onClick(View v) {
        // Taps made while a request is pending are dropped, whether that request came from the
        // button or from the automatic login.
        if(isConecting)return;
        if(v == botonEntrar){
            progressDialgoShow(this);
            // The values stored here are what performlogin and later automatic logins read; the
            // user text is stored as typed, while the password is trimmed and passed through
            // WSCUtilities.donam_MD5 first.
            Utilidades.setSharedPreffString(this, "UserMail", usuario.getText().toString());
            Utilidades.setSharedPreffString(this, "Password", WSCUtilities.donam_MD5(password.getText().toString().trim()));
            isConecting = true;


            // The answer arrives at recibeLogin, which also dismisses the spinner shown above.
            postLogin.peticio_login(this);
            botonAceptarPressed = true;
        }
    }

    @Override
    public void recibeLogin(int status) {
        // The spinner is dismissed for every status, including any status that matches none of the
        // branches below.
        progressDialogDismiss();
        // -4: login correcto, -5: login erróneo, -3: error de conexión
        if(status == -4){
            Utilidades.setSharedPreffBoolean(this,"Login_OK",true);
            POSTProyectoGetMail postProyectoGetMail = new POSTProyectoGetMail();
            postProyectoGetMail.peticionGetMail(context);

            GestionEstadosAplicacion.recuperarEstadoActual(this);

            // Whether services start or stop depends on Horario.isHoraActiva for the schedule read
            // from GestionBaseDatos; the chosen event type is stored under APPTancadaLog, and the
            // matching action string is passed to ServicesUtilities.gestionarAPP.
            if(Horario.isHoraActiva(GestionBaseDatos.getHorario(this))){
                Utilidades.setSharedPreffInteger(this,"APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_HORARIO);
                ServicesUtilities.gestionarAPP(this, "net.galtarix.negocio.intent.ACTION.INICIAR");
            }else{
                Utilidades.setSharedPreffInteger(this,"APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_NO_REGISTRAR);
                ServicesUtilities.gestionarAPP(this, "net.galtarix.negocio.intent.ACTION.PARAR");
            }

            Intent intent = new Intent(context,GaltarixActivity.class);
            startActivity(intent);
            // finish removes the login screen from the back stack, so going back from
            // GaltarixActivity does not return here.
            finish();
        }else
        if(status == -5){
            // Marks the login as not valid, writes null over both saved credentials, records 5
            // under APPTancadaLog and sends the DETENERAPP action.
            Utilidades.setSharedPreffBoolean(this,"Login_OK", false);
            Utilidades.setSharedPreffString(this, "UserMail", null);
            Utilidades.setSharedPreffString(this,"Password", null);
            Utilidades.setSharedPreffInteger(this,"APPTancadaLog",5);
            ServicesUtilities.gestionarAPP(this, "net.galtarix.negocio.intent.ACTION.DETENERAPP");
            linearLayoutDatos.setVisibility(View.VISIBLE);
            if(botonAceptarPressed) {
                Toast.makeText(this, "Error de Login", Toast.LENGTH_LONG).show();
            }
            // Broadcasts the PARARTAREAS action to any receiver registered for it.
            Intent intentEnviarTareas = new Intent();
            intentEnviarTareas.setAction("net.galtarix.negocio.intent.ACTION.PARARTAREAS");
            sendBroadcast(intentEnviarTareas);
        }else if(status == -3){
            Toast.makeText(this, "No se ha podido conectar con el servidor, intentelo más tarde", Toast.LENGTH_LONG).show();
            // The 3000 ms delay keeps the toast visible before the screen closes; a Handler built
            // with no arguments posts back to the thread running this callback.
            Handler handler = new Handler();
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },3000);
        }
        // Reset for every status so the button responds again; on -4 this runs after finish has
        // already been requested.
        isConecting = false;
        botonAceptarPressed = false;
    }


    protected void progressDialgoShow(Context context) {
        // Created once and reused for the activity's lifetime; if it is already showing, nothing
        // is reset, so repeated calls do not stack dialogs.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable, so the user cannot close it; only progressDialogDismiss from
            // recibeLogin closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Conectando...");
            progressDialog.show();
        }
    }

    protected void progressDialogDismiss() {
        // Does nothing when the dialog was never created, as on automatic logins, which do not
        // show it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
