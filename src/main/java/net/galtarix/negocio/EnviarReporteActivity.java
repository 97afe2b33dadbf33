package net.galtarix.negocio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Reporte;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.views.DialogoFirma;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTEnviarReporte;
import net.galtarix.negocio.webservice.WSCUtilities;

/**
 * Informe horario de la jornada: un texto, una foto de la cámara y la firma, enviados al momento
 * con POSTEnviarReporte.
 */
public class EnviarReporteActivity extends BaseActivity implements View.OnClickListener, OnRecibeDataListener {

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private EditText texto;
    private ImageView imagenFoto, imagenFirma;
    private ArrayList<Bitmap> listaImagenes = new ArrayList<>();
    private Bitmap firmaBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enviar_reporte);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        texto = (EditText) findViewById(R.id.reporteTexto);
        imagenFoto = (ImageView) findViewById(R.id.reporteImagenFoto);
        imagenFirma = (ImageView) findViewById(R.id.reporteImagenFirma);
        findViewById(R.id.reporteBotonFoto).setOnClickListener(this);
        findViewById(R.id.reporteBotonFirma).setOnClickListener(this);
        findViewById(R.id.reporteBotonEnviar).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reporteBotonFoto:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Sin aplicación de cámara no hace nada
                if (takePictureIntent.resolveActivity(getPackageManager()) != null)
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                break;
            case R.id.reporteBotonFirma:
                new DialogoFirma(this) {
                    @Override
                    public void returnImageSignature(Bitmap imagen) {
                        firmaBitmap = imagen;
                        imagenFirma.setImageBitmap(imagen);
                    }
                }.show();
                break;
            case R.id.reporteBotonEnviar:
                enviarDatos();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sin EXTRA_OUTPUT la cámara devuelve la miniatura en el extra "data"
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bitmap foto = (Bitmap) data.getExtras().get("data");
            // El informe lleva una foto: la repetida sustituye a la anterior
            listaImagenes.clear();
            listaImagenes.add(foto);
            imagenFoto.setImageBitmap(foto);
        }
    }

    private void enviarDatos() {
        Reporte reporte = new Reporte();
        reporte.setTexto(texto.getText().toString());
        reporte.setListaImagenes(listaImagenes);
        if (firmaBitmap != null) reporte.setFirma(firmaBitmap);
        reporte.setFecha(WSCUtilities.convertCalendarToSQLDate(Calendar.getInstance()));
        GeoLocation geoLocation = Utilidades.getSharedLocation(this);
        if (geoLocation != null) {
            reporte.setLatitud(geoLocation.getLatitud());
            reporte.setLongitud(geoLocation.getLongitud());
        }
        POSTEnviarReporte postEnviarReporte = new POSTEnviarReporte();
        postEnviarReporte.setOnRecibeListener(this);
        postEnviarReporte.EnviarReporte(this, reporte);
    }

    @Override
    public void recibeDataOk(int idLlamada, Object _data) {
        Toast.makeText(this, "Reporte enviado", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        Utilidades.showErrorConexionDialog(this);
    }
}
