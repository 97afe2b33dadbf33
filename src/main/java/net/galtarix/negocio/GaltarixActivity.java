package net.galtarix.negocio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.entities.NombreModulos;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoGetModuls;

/**
 * Menú principal tras el login. Pide los módulos contratados, que se guardan al llegar, y abre
 * cada sección.
 */
public class GaltarixActivity extends BaseLogOutActivity implements View.OnClickListener, OnRecibeDataListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galtarix);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.menu_tareas).setOnClickListener(this);
        findViewById(R.id.menu_jornada).setOnClickListener(this);
        findViewById(R.id.menu_horario).setOnClickListener(this);
        findViewById(R.id.menu_accion_comercial).setOnClickListener(this);
        findViewById(R.id.menu_admin).setOnClickListener(this);

        POSTProyectoGetModuls postProyectoGetModuls = new POSTProyectoGetModuls();
        postProyectoGetModuls.peticionGetModul(this);
        postProyectoGetModuls.setOnRecibeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_tareas:
                startActivity(new Intent(this, TareasActivity.class));
                break;
            case R.id.menu_jornada:
                startActivity(new Intent(this, ActivityJornada.class));
                break;
            case R.id.menu_horario:
                startActivity(new Intent(this, GaltarixHorari.class));
                break;
            case R.id.menu_accion_comercial:
                startActivity(new Intent(this, AccioComercialActivity.class));
                break;
            case R.id.menu_admin:
                // activity_admin lee los módulos contratados como texto "1" o "0"
                Intent intent = new Intent(this, activity_admin.class);
                intent.putExtra("tareas", ListaModulosActivos.isModuloActivo(this, NombreModulos.tareas) ? "1" : "0");
                intent.putExtra("admin", ListaModulosActivos.isModuloActivo(this, NombreModulos.admin) ? "1" : "0");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void recibeDataOk(int idLlamada, Object _data) {
        Log.i("GaltarixActivity", "MODULOS RECIBIDOS " + idLlamada);
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        Log.e("GaltarixActivity", "ERROR MODULOS " + idLlamada + " " + idError);
    }
}
