/*
 * Builds and submits an incident report for one project: a free-text observation plus a grid of
 * bitmaps made of camera thumbnails and drawn signatures. The project id comes from the
 * "id_proyecto" intent extra. Photos arrive through onActivityResult, signatures through the
 * DialogoFirma callback, and tapping a grid cell opens DialogoImagen, which can delete that image.
 * All three paths change the one listaImagenes object that both the grid adapter and the current
 * Incidencia use, then notify the adapter. The floating button calls enviarDatos, which stores the
 * Incidencia through GestionBaseDatos and resets the form; onStart and onStop bracket an App
 * Indexing view action.
 */
package net.galtarix.negocio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.galtarix.negocio.adapters.ListaImagenesIncidenciasAdapter;
import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Incidencia;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.views.DialogoFirma;
import net.galtarix.negocio.views.DialogoImagen;

public class IncidenciasActivity extends BaseLogOutActivity {


    /**
     * Has the same value, 1, as REQUEST_IMAGE_CAPTURE, so a result carrying this code takes the
     * same branch in onActivityResult.
     */
    static final int REQUEST_TAKE_PHOTO = 1;


    /**
     * createImageFile sets this to "file:" followed by the absolute path of the temp file it
     * creates.
     */
    String mCurrentPhotoPath; //para almacenar la ruta a la foto en el directorio
    /**
     * Request code of the camera capture; onActivityResult picks up only results with this code.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;


    private Bitmap imageBitmap;
    /**
     * Appended to the public Pictures directory path in createImageFile, so photos go into a
     * "galtarix" subfolder there.
     */
    public static final String DIRECTORY_BACKUP = "/galtarix";

    private ImageView imagenFirma;
    private ImageView imagenFoto;

    /**
     * The adapter keeps a reference to this list and it is handed to the Incidencia, so it must be
     * changed in place and never reassigned. Signatures are inserted at the front and photos
     * appended at the end.
     */
    private ArrayList<Bitmap> listaImagenes;
    private ListaImagenesIncidenciasAdapter listaImagenesIncidenciasAdapter;
    private EditText observaciones;
    private int idProyecto;
    private Incidencia incidencia;
    private GoogleApiClient client;

     private Bitmap firmaBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencias);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab!=null){
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty text blocks sending; text made only of spaces is accepted.
                if (observaciones.getText().toString().equals("")) {
                    Snackbar.make(view, "Debe insertar una observación para enviar la incidencia...", Snackbar.LENGTH_LONG)
                            .setAction("", null).show();
                }
                else {
                Snackbar.make(view, "Enviando datos...", Snackbar.LENGTH_LONG)
                        .setAction("", null).show();
                enviarDatos();
                }
            }
        });
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Falls back to -1 when the extra is absent, and that value is still stored as the
        // incident's task id.
        idProyecto = intent.getIntExtra("id_proyecto",-1);

        inicializaciones();


        // Must be built here because onStart connects it and onStop ends the view action on it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void inicializaciones(){
        // A fresh report per form; enviarDatos replaces it after each submission.
        incidencia = new Incidencia();
        observaciones = findViewById(R.id.incidencias_texto);
        final GridView tablaFotos = findViewById(R.id.incidencias_tabla_fotos);

        listaImagenes= new ArrayList<>();
        // Because the adapter reads listaImagenes directly, a mutation followed by
        // notifyDataSetChanged is enough to redraw the grid.
        listaImagenesIncidenciasAdapter= new ListaImagenesIncidenciasAdapter(this, listaImagenes);
        if (tablaFotos != null){
        tablaFotos.setAdapter(listaImagenesIncidenciasAdapter);
            tablaFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is an index into the same list the adapter draws, so it picks
                    // the tapped bitmap.
                    Bitmap bitmap = listaImagenes.get(position);

                    DialogoImagen dialogoImagen = new DialogoImagen(IncidenciasActivity.this, bitmap, position) {
                        @Override
                        public void returnIdPosition(int idPosition) {


                            // idPosition is an int, so the index overload remove(int) runs rather
                            // than remove(Object).
                            listaImagenes.remove( idPosition);
                            incidencia.setListaImagenes(listaImagenes);
                            listaImagenesIncidenciasAdapter.notifyDataSetChanged();


                        }
                    };
                    dialogoImagen.show();
                }
            });
        }
        ImageView botonFotos = findViewById(R.id.imagePhoto);
        if (botonFotos != null) {
            botonFotos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchTakePictureIntent();
                }
            });
        }
        final ImageView botonFirma = findViewById(R.id.imageSignature);
        if (botonFirma != null){
            botonFirma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("INCIDENCIAS", "CLICK");
                    DialogoFirma dialogoFirma = new DialogoFirma(IncidenciasActivity.this) {
                        @Override
                        public void returnImageSignature(Bitmap signature) {

                            // Insertion at index 0 shifts every existing image right; with two
                            // photos at 0 and 1, they move to 1 and 2 and the signature takes 0.
                            listaImagenes.add(0, signature);
                            incidencia.setListaImagenes(listaImagenes);
                            listaImagenesIncidenciasAdapter.notifyDataSetChanged();


                        }
                    };
                    dialogoFirma.show();

                }
            });
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates nothing and does not call super, so this method adds no items to the action
        // bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // This is the Up arrow enabled in onCreate; supportFinishAfterTransition also plays back
        // any shared-element transition before closing.
        if (id == android.R.id.home){

            supportFinishAfterTransition();
            return true;

        }


        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns another result code and adds nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode==RESULT_OK){
            // No EXTRA_OUTPUT was put on the capture intent, so the camera returns only a small
            // thumbnail in the "data" extra. It is passed with 2512 to Utilidades.getResizedBitmap
            // before being appended.
            imageBitmap= (Bitmap) data.getExtras().get("data");
            listaImagenes.add(Utilidades.getResizedBitmap(imageBitmap, 2512));
            incidencia.setListaImagenes(listaImagenes);
            listaImagenesIncidenciasAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Completes the current Incidencia from the form, stores it locally, then resets the screen
     * for a new report.
     */
    private void enviarDatos() {


        // -1 is sent as the incident id and the miscellaneous type as the incident type on every
        // submission.
        incidencia.setIdIncidencia(-1);
        incidencia.setIdTarea(idProyecto);

        GeoLocation geoLocation = Utilidades.getSharedLocation(this);
        // Without a stored shared location, latitude and longitude are left as the Incidencia had
        // them.
        if (geoLocation!=null) {

            incidencia.setLatitud(geoLocation.getLatitud());
            incidencia.setLongitud(geoLocation.getLongitud());
        }
        // Timestamp is taken at submission, not when the first image was added.
        incidencia.setFecha(Calendar.getInstance());
        incidencia.setIdTipoIncidencia(Incidencia.TIPO_INCIDENCIA_INCIDENCIA_VARIOS);
        incidencia.setDescripcion(observaciones.getText().toString());
        GestionBaseDatos.setIncidencia(this, incidencia);

        // The form reset: a new Incidencia, the shared list emptied in place so the adapter still
        // holds it, the text cleared and the grid refreshed. The new Incidencia only gets the list
        // again on the next add or remove.
        incidencia = new Incidencia();
        listaImagenes.clear();
        observaciones.setText("");
        listaImagenesIncidenciasAdapter.notifyDataSetChanged();


    }
    /**
     * Creates a uniquely named JPEG file under Pictures/galtarix and records its path, returning
     * null when the folder cannot be made or the file cannot be created. The permission check only
     * feeds the log line.
     */
    private File createImageFile() {

        boolean permiso = false;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){


            permiso= true;
        }
        else{

            permiso= false;
        }
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile appends a random part to this prefix, so two calls within the same second
        // still get distinct names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storage = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + DIRECTORY_BACKUP);
        Log.i("GestionBaseDatos", "BACKUP DIRECTORY "+storage+" "+permiso);
        boolean success=true;
        if(!storage.exists()){

            // mkdir creates only the last level, so this needs the public Pictures directory to
            // exist already.
            success = storage.mkdir();
        }
        Log.i("GestionBaseDatos", "BACKUP DIRECTORY SUCCES "+success);
        if( success){

            try {
                File imagen = File.createTempFile(
                        imageFileName,  /* prefix */
                        ".jpg",         /* suffix */
                        storage      /* directory */
                );
                mCurrentPhotoPath = "file:" + imagen.getAbsolutePath();
                return  imagen;
            }

            catch (IOException ex) {
                ex.printStackTrace();
            }


        }


        return null;
    }


    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to take the picture, the tap does nothing and shows no message.
        if (takePictureIntent.resolveActivity(getPackageManager())!=null){
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }


    /**
     * Asks the media scanner to index imagenFile so it shows up in gallery apps.
     */
    private void galleryAddPic() {

        Uri contentUri = Uri.fromFile(imagenFile);

        Log.i("Incidencias","URI FOTO "+contentUri);
        Intent mediaScanIntent =
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        this.sendBroadcast(mediaScanIntent);

    }
    /**
     * File handed to the media scanner by galleryAddPic.
     */
    File imagenFile;


    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // The action built here must match the one ended in onStop for the index to pair them.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Incidencias Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://net.galtarix.negocio/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Incidencias Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://net.galtarix.negocio/http/host/path")
        );
        // Ended before disconnect, since the end call goes through the still-connected client.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }
}
