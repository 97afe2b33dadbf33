package net.galtarix.negocio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.galtarix.negocio.adapters.ListaDocusAdapter;
import net.galtarix.negocio.entities.DocumentosUrl;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoDocumentos;

/**
 * Documentos del proyecto de una tarea ("idProyecto"), en una tabla con el icono de su tipo. Al
 * pulsar uno se abre su dirección.
 */
public class DocuTareasActivity extends BaseLogOutActivity implements OnRecibeDataListener<ArrayList<DocumentosUrl>> {

    private ProgressDialog progressDialog;
    /**
     * La lista del adaptador: se rellena en su sitio. ListaDocusAdapter.getItem devuelve null, así
     * que el documento pulsado se toma de aquí.
     */
    private ArrayList<DocumentosUrl> listaDocumentos;
    private ListaDocusAdapter listaDocusAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docu_tareas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listaDocumentos = new ArrayList<>();
        listaDocusAdapter = new ListaDocusAdapter(this, listaDocumentos);
        GridView tablaDocus = (GridView) findViewById(R.id.docu_tareas_tabla);
        tablaDocus.setAdapter(listaDocusAdapter);
        tablaDocus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listaDocumentos.get(position).getUrlString()));
                startActivity(intent);
            }
        });

        progressDialog = new ProgressDialog(this);
        Utilidades.progressDialgoShow(this, progressDialog);
        POSTProyectoDocumentos postProyectoDocumentos = new POSTProyectoDocumentos();
        postProyectoDocumentos.setOnRecibeListener(this);
        postProyectoDocumentos.recuperarDocumentos(this, getIntent().getIntExtra("idProyecto", -1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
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
    public void recibeDataOk(int idLlamada, ArrayList<DocumentosUrl> documentos) {
        Utilidades.progressDialogDismiss(progressDialog);
        listaDocumentos.clear();
        listaDocumentos.addAll(documentos);
        listaDocusAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        Utilidades.progressDialogDismiss(progressDialog);
        Utilidades.showErrorConexionDialog(this);
    }
}
