/*
 * Shows the company's vehicles and lets the user start driving one of them. inicializar reads the
 * caller's driving state, starts the list request and wires the row clicks. Replies come back
 * through recibeDataOk: call id -16 refills the shared list, and -14, which follows
 * conducirVehiculoV2, reloads the list and marks the user as driving. A single non-cancelable
 * progress dialog covers every request; it closes on the list reply, on any other unhandled id, or
 * on a connection error.
 */
package net.galtarix.negocio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaVehiculosEmpresaAdapter;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Vehiculo;
import net.galtarix.negocio.entities.VehiculoLog;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.views.DialogoGestionVehiculos;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTConducirVehiculoV2;
import net.galtarix.negocio.webservice.POST.proyectos.POSTVehiculosListaV2;

public class VehiculosEmpresaActivity extends BaseLogOutActivity implements OnRecibeDataListener {

    /**
     * Same instance the adapter was built with; recibeDataOk refills it in place so the adapter
     * keeps showing it.
     */
    private ArrayList<VehiculoLog> listaVehiculos;
    private ListaVehiculosEmpresaAdapter listaVehiculosAdapter;
    private int idVehiculoAsignado;
    private ProgressDialog progressDialog;
    /**
     * Comes from the caller and is switched to true after a -14 reply. While it is true, every row
     * click only shows the already-driving notice.
     */
    private boolean isConduciendoVehiculo;
    /**
     * Vehicle named in the already-driving notice; conducirVehiculoV2 replaces it with the copy it
     * sends.
     */
    private VehiculoLog vehiculoConduciendo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiculos_empresa);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        inicializar();
    }

    private void inicializar() {
        // The extras come from the caller. When they are absent, the screen assumes no vehicle is
        // being driven and idVehiculoAsignado is -1, so the assigned-vehicle branch only matches a
        // vehicle whose id is -1.
        isConduciendoVehiculo = getIntent().getBooleanExtra("vehiculoConduciendo", false);
        idVehiculoAsignado = getIntent().getIntExtra("vehiculoAsigando", -1);
        vehiculoConduciendo = (VehiculoLog) getIntent().getSerializableExtra("vehiculoConduciendoLog");
        ((TextView) findViewById(R.id.content_vehiculos_titulo)).setText("VEHÍCULOS EMPRESA");

        // Shown before the request goes out, so the spinner stays up until recibeDataOk or
        // errorConexion dismisses it.
        progressDialgoShow(VehiculosEmpresaActivity.this);

        POSTVehiculosListaV2 postVehiculosListaV2 = new POSTVehiculosListaV2();
        postVehiculosListaV2.recuperarListaVehiculosEmpresa(this);
        postVehiculosListaV2.setOnRecibeListener(this);

        // Starts empty; rows appear once the -16 reply is copied into this list.
        this.listaVehiculos = new ArrayList<>();
        this.listaVehiculosAdapter = new ListaVehiculosEmpresaAdapter(this, this.listaVehiculos);

        ListView listViewVehiculos = (ListView) findViewById(R.id.content_vehiculos_lista);
        if (listViewVehiculos != null) {
            listViewVehiculos.setDivider(null);
            listViewVehiculos.setAdapter(this.listaVehiculosAdapter);

            listViewVehiculos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    String titulo = "GESTION VEHÍCULOS";
                    String descripcion;
                    final VehiculoLog vehiculo = listaVehiculos.get(position);

                    // Branch order matters. Driving a vehicle wins over everything, then the
                    // assigned vehicle, then a vehicle someone else drives; only the last two
                    // branches offer a drive button.
                    if (isConduciendoVehiculo) {
                        descripcion = "Actualmente está conduciendo el vehículo " + vehiculoConduciendo.getVehiculo().getMarca() +
                                " " + vehiculoConduciendo.getVehiculo().getModelo() + " con nº de matrícula " + vehiculoConduciendo.getVehiculo().getMatricula()
                                + ".\n\nDebe regresar a la pantalla anterior para devolver el vehículo.\n";

                        // One-button dialog whose listener ignores the press, so it only informs.
                        DialogoGestionVehiculos dialogoGestionvehiculos = new DialogoGestionVehiculos(VehiculosEmpresaActivity.this, titulo, descripcion, "Cerrar");
                        dialogoGestionvehiculos.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
                            @Override
                            public void onClickBoton(int numBoton) {
                            }
                        });
                        dialogoGestionvehiculos.mostrarDialogo();
                    } else if (vehiculo.getIdVehiculo() == idVehiculoAsignado) {
                        descripcion = "Actualmente tiene asignado este vehículo.\nPara conducirlo vaya a la pantalla anterior y selecciónelo.\n";

                        DialogoGestionVehiculos dialogoGestionvehiculos = new DialogoGestionVehiculos(VehiculosEmpresaActivity.this, titulo, descripcion, "Cerrar");
                        dialogoGestionvehiculos.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
                            @Override
                            public void onClickBoton(int numBoton) {
                            }
                        });
                        dialogoGestionvehiculos.mostrarDialogo();
                    } else if (vehiculo.getEstado() == Vehiculo.VEHICULO_CONDUCIENDO) {
                        descripcion = "Actualmente este vehículo está siendo conducido por otra persona.\n\n¿Esta seguro que quiere conducirlo?";

                        DialogoGestionVehiculos dialogoGestionvehiculos = new DialogoGestionVehiculos(VehiculosEmpresaActivity.this, titulo, descripcion, "Conducir Vehículo", "Cerrar");
                        dialogoGestionvehiculos.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
                            @Override
                            public void onClickBoton(int numBoton) {
                                // Only button number 1 sends a drive request; any other number
                                // does nothing here.
                                switch (numBoton) {
                                    case 1: {
                                        // The entry is read from the list again, by position, at
                                        // the moment the button is pressed.
                                        conducirVehiculoV2(listaVehiculos.get(position));
                                    }
                                    break;
                                }
                            }
                        });
                        dialogoGestionvehiculos.mostrarDialogo();
                    } else {
                        descripcion = "Este vehículo no está ocupado.\n\n¿Quiere conducirlo?";

                        DialogoGestionVehiculos dialogoGestionvehiculos = new DialogoGestionVehiculos(VehiculosEmpresaActivity.this, titulo, descripcion, "Conducir Vehículo", "Cerrar");
                        dialogoGestionvehiculos.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
                            @Override
                            public void onClickBoton(int numBoton) {
                                switch (numBoton) {
                                    case 1: {
                                        conducirVehiculoV2(listaVehiculos.get(position));
                                    }
                                    break;
                                }
                            }
                        });
                        dialogoGestionvehiculos.mostrarDialogo();
                    }
                }
            });
        }
    }

    /**
     * Sends a copy of the list entry with state 2 and the new operation time, so the row keeps the
     * server's values until the list is reloaded.
     */
    private void conducirVehiculoV2(VehiculoLog vehiculoLog) {
        progressDialgoShow(VehiculosEmpresaActivity.this);

        GeoLocation ultimaLocalizacion = Utilidades.getSharedLocation(VehiculosEmpresaActivity.this);
        // Without a stored location the request goes out with latitude and longitude 0.0.
        if (ultimaLocalizacion == null) {
            ultimaLocalizacion = new GeoLocation();
            ultimaLocalizacion.setLatitud(0.0);
            ultimaLocalizacion.setLongitud(0.0);
        }
        // The Gson round trip builds a separate object, so the setters below change only the copy
        // that is sent and leave the list row untouched.
        vehiculoLog = new Gson().fromJson(new Gson().toJson(vehiculoLog), VehiculoLog.class);
        // Kept before sending so that, once -14 arrives, the already-driving notice names this
        // vehicle.
        vehiculoConduciendo = vehiculoLog;
        vehiculoLog.setFechaOperacion(Calendar.getInstance());
        vehiculoLog.setEstado(Vehiculo.VEHICULO_CONDUCIENDO);
        vehiculoLog.setLatitud(ultimaLocalizacion.getLatitud());
        vehiculoLog.setLongitud(ultimaLocalizacion.getLongitud());

        POSTConducirVehiculoV2 postConducirVehiculoV2 = new POSTConducirVehiculoV2();
        // The listener is attached before the call, so the reply reaches recibeDataOk or
        // errorConexion.
        postConducirVehiculoV2.setOnRecibeListener(VehiculosEmpresaActivity.this);
        postConducirVehiculoV2.conducirVehiculo(VehiculosEmpresaActivity.this, vehiculoLog);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The up arrow closes this screen through supportFinishAfterTransition.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {
        switch (idLlamada) {
            case -16:
                // clear and addAll keep the list instance the adapter holds; assigning a new list
                // to the field would leave the adapter showing the old one.
                this.listaVehiculos.clear();
                this.listaVehiculos.addAll((ArrayList<VehiculoLog>) respuesta);
                this.listaVehiculosAdapter.notifyDataSetChanged();
                progressDialogDismiss();
                break;

            case -14:
                // Tras conducir un vehículo se vuelve a pedir la lista
                POSTVehiculosListaV2 postVehiculosListaV2 = new POSTVehiculosListaV2();
                postVehiculosListaV2.recuperarListaVehiculosEmpresa(this);
                postVehiculosListaV2.setOnRecibeListener(this);
                // From here on, row clicks show the notice built from vehiculoConduciendo. The
                // spinner stays up until the reloaded list arrives as -16.
                isConduciendoVehiculo = true;
                break;
            default:
                // Any other reply id only closes the spinner.
                progressDialogDismiss();
        }
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Closes the spinner on any failure so the non-cancelable dialog does not block the
        // screen; the list keeps whatever it already held.
        progressDialogDismiss();
    }

    // Barra de progreso
    protected void progressDialgoShow(Context context) {
        // Created once and reused, so the first list load and later drive requests share one
        // dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }

        // Skips the setup when a request starts while the spinner is already showing.
        if (!progressDialog.isShowing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so only progressDialogDismiss closes it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Conectando...");
            progressDialog.show();
        }
    }

    protected void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
