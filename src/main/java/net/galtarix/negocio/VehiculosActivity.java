/*
 * Shows the user's vehicle assignments from today to a month ahead, grouped under one header row
 * per day, and lets the user start driving, return or reject a vehicle. On resume, a request for
 * assigned vehicles is sent. Its answer sends a second request for vehicles being driven, and both
 * results are merged into listaVehiculos, which the adapter displays. Row taps and the two header
 * icons open DialogoGestionVehiculos prompts whose buttons call cambiarStatusV2. That method posts
 * the new status, and the -14 confirmation clears the driven vehicle and reloads the list.
 * vehiculoConduciendoLog is shared by all these paths, and an estado of -1 on it is read as
 * "nothing being driven".
 */
package net.galtarix.negocio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaVehiculosAdapter;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Vehiculo;
import net.galtarix.negocio.entities.VehiculoLog;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.views.DialogoGestionVehiculos;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTConducirVehiculoV2;
import net.galtarix.negocio.webservice.POST.proyectos.POSTMisAsignacionesListaV2;

/**
 * Implements two listeners: one takes list answers tagged with a call id and the status that was
 * queried, the other takes the empty answer to a status change.
 */
public class VehiculosActivity extends BaseLogOutActivity implements POSTMisAsignacionesListaV2.OnRecibeDataListener, OnRecibeDataListener<Void> {

    /**
     * Rows shown by the adapter, mixing day header rows (idVehiculo -1) with real entries. It is
     * only changed in place with clear, addAll and add, so the instance handed to the adapter in
     * inicializaciones stays the one that is updated.
     */
    private ArrayList<VehiculoLog> listaVehiculos;

    private ListaVehiculosAdapter listaVehiculosAdapter;

    /**
     * Created lazily on first use and reused afterwards, so repeated show and dismiss calls act on
     * one dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * The vehicle currently being driven, or a fresh VehiculoLog when there is none. Click
     * handlers read its estado and idVehiculo, with -1 meaning no vehicle.
     */
    private VehiculoLog vehiculoConduciendoLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiculos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Must run before onResume, since the network callbacks read vehiculoConduciendoLog and
        // listaVehiculos, which are created here.
        inicializaciones();

    }

    private void inicializaciones() {

        TextView titulo = (TextView) findViewById(R.id.content_vehiculos_titulo);
        titulo.setText("VEHÍCULOS ASIGNADOS");

        // Gives the field a value before any response arrives, so the estado and idVehiculo checks
        // never run on null.
        vehiculoConduciendoLog = new VehiculoLog();

        listaVehiculos = new ArrayList<>();
        listaVehiculosAdapter = new ListaVehiculosAdapter(this, listaVehiculos);

        ListView lista = (ListView) findViewById(R.id.content_vehiculos_lista);
        if (lista != null) {
            lista.setDivider(null);
            lista.setAdapter(listaVehiculosAdapter);

            lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int posicion, long id) {
                    // Header rows made by agruparPorDia carry idVehiculo -1 and only label a day,
                    // so taps on them are ignored.
                    if (listaVehiculos.get(posicion).getIdVehiculo() != -1) {
                        VehiculoLog vehiculo = listaVehiculos.get(posicion);
                        if (vehiculo.getEstado() == Vehiculo.VEHICULO_CONDUCIENDO) {
                            // mensaje de devolver vehiculo
                            mensajeDevolverVehiculoConduciendo(vehiculo);
                        } else {
                            // Entries dated on another day can only be read about here. Taking
                            // them is left to the all-vehicles screen, as the message says.
                            if (! isFechaHoy(vehiculo.getFechaOperacion())) {
                                // mensaje vehiculo asignasdo en otro día
                                mensajeVehiculoAsignadoFueraFecha();
                            } else {
                                // With today's assignment and no vehicle driven, the user may
                                // drive or reject it. If another vehicle is being driven, only
                                // rejection is offered.
                                if(vehiculoConduciendoLog.getEstado() == -1) {
                                    // mensaje para conducir vehiculo
                                    mensajeVehiculoAsignado(vehiculo);
                                } else {
                                    // mensaje para devolver o declinar el vehiculo asignado
                                    mensajeDevolverVehiculoAsignadoConduciendo(vehiculo);
                                }
                            }
                        }

                    }
                }
            });
        }

        ImageView linkConduciendo = (ImageView) findViewById(R.id.content_vehiculos_boton_link_conduciendo);
        if (linkConduciendo != null) {
            linkConduciendo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VehiculoLog vehiculo = vehiculoConduciendoLog;
                    // Any estado of 0 or more counts as driving. The fresh VehiculoLog set after a
                    // status change is read as not driving.
                    if (vehiculoConduciendoLog.getEstado() > -1) {
                        mensajeDevolverVehiculoConduciendo(vehiculo);
                    } else {
                        mensajeNoConduciendoVehiculo();
                    }
                }
            });
        }

        ImageView linkTodosLosVehiculo = (ImageView) findViewById(R.id.content_vehiculos_boton_link_vehiculos);
        if (linkTodosLosVehiculo != null) {
            linkTodosLosVehiculo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    VehiculoLog vehiculoTemp;
                    // The last row stands for the latest assignment, because agruparPorDia keeps
                    // the server's order. With an empty list a blank VehiculoLog is used instead.
                    if (listaVehiculos.size() > 0) {
                        vehiculoTemp = listaVehiculos.get(listaVehiculos.size() - 1);
                    } else {
                        vehiculoTemp = new VehiculoLog();
                    }

                    boolean isConduciendoVehiculo = vehiculoConduciendoLog.getEstado() > -1;
                    Intent intent = new Intent(VehiculosActivity.this, VehiculosEmpresaActivity.class);
                    intent.putExtra("vehiculoConduciendo", isConduciendoVehiculo);
                    intent.putExtra("vehiculoConduciendoLog", vehiculoConduciendoLog);
                    // The assigned vehicle id is passed only when that last row is dated today;
                    // otherwise -1 tells the next screen there is no current assignment.
                    intent.putExtra("vehiculoAsigando", isFechaHoy(vehiculoTemp.getFechaOperacion()) ?
                            vehiculoTemp.getVehiculo().getIdVehiculos() : -1);

                    startActivity(intent);
                }
            });
        }

    }

    private void mensajeDevolverVehiculoConduciendo(final VehiculoLog vehiculo) {

        String tituloDialgo = "GESTION VEHÍCULOS";
        String msgTextoDialgo = "Actualmente está conduciendo el vehículo "
                + vehiculo.getVehiculo().getMarca()
                + " "+ vehiculo.getVehiculo().getModelo()
                + " con nº de matrícula "+ vehiculo.getVehiculo().getMatricula() + ".\n\n"
                + "¿Quiere devolver el vehículo?\n";

        // Button 1 is the first label ("Devolver Vehículo"). Any other button number just closes
        // the dialog without a request.
        DialogoGestionVehiculos dialogo = new DialogoGestionVehiculos(this, tituloDialgo, msgTextoDialgo, "Devolver Vehículo", "Cerrar");

        // Returning sends status 3 for the vehicle shown, the driven one or a list row with estado 2.
        dialogo.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
            @Override
            public void onClickBoton(int numBotonPulsado) {
                // callback del dialogo personalizado
                if (numBotonPulsado==1) {
                    // cambia el status por una peticion REST
                    cambiarStatusV2(vehiculo, Vehiculo.VEHICULO_ENTREGADO);
                }

            }
        });

        dialogo.mostrarDialogo();
    }

    private void mensajeNoConduciendoVehiculo() {

        String tituloDialgo = "GESTION VEHÍCULOS";
        String msgTextoDialgo = "Actualmente no está conduciendo ningún vehículo\n";

        // One button, used only to close, so no listener is set.
        DialogoGestionVehiculos dialogo = new DialogoGestionVehiculos(this, tituloDialgo, msgTextoDialgo, "Cerrar");

        dialogo.mostrarDialogo();
    }

    private void mensajeDevolverVehiculoAsignadoConduciendo(final VehiculoLog vehiculo) {

        String tituloDialgo = "GESTION VEHÍCULOS";
        String msgTextoDialgo = "Tienes asignado el vehículo "
                + vehiculo.getVehiculo().getMarca()
                + " "+ vehiculo.getVehiculo().getModelo()
                + " con nº de matrícula "+ vehiculo.getVehiculo().getMatricula() + ".\n"
                + "\nActualmente estás conduciendo un vehículo, antes de empezar a conducir otro debes devolverlo.\n\n"
                + "¿Quiere rechazar la asignación del vehículo?\n";

        // Only rejection is offered here, because the user must return the driven vehicle before
        // starting another.
        DialogoGestionVehiculos dialogo = new DialogoGestionVehiculos(this, tituloDialgo, msgTextoDialgo, "Rechazar Asignación", "Cerrar");

        dialogo.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
            @Override
            public void onClickBoton(int numBotonPulsado) {
                // callback del dialogo personalizado
                if (numBotonPulsado==1) {
                    // cambia el status por una peticion REST
                    cambiarStatusV2(vehiculo, Vehiculo.VEHICULO_RECHAZO_ASIGNACION);
                }

            }
        });

        dialogo.mostrarDialogo();
    }

    private void mensajeVehiculoAsignadoFueraFecha() {
        String tituloDialgo = "GESTION VEHÍCULOS";
        String msgTextoDialgo = "Este vehículo no está asignado par ahora."
                + "\n\nSi quiere coger este vehículo \"HOY\", vaya a la lista de todos los vehículos"
                + "de la empresa y selecciónelo.";

        // Information only; no listener, so nothing is sent.
        DialogoGestionVehiculos dialogo = new DialogoGestionVehiculos(this, tituloDialgo, msgTextoDialgo, "Cerrar");

        dialogo.mostrarDialogo();
    }

    private void mensajeVehiculoAsignado(final VehiculoLog vehiculo) {

        String tituloDialgo = "GESTION VEHÍCULOS";
        String msgTextoDialgo = "Tienes asignado el vehículo "
                + vehiculo.getVehiculo().getMarca()
                + " "+ vehiculo.getVehiculo().getModelo()
                + " con nº de matrícula "+ vehiculo.getVehiculo().getMatricula() + ".\n\n"
                + "En estos momentos puedes comenzar a conducirlo ó bien anular la asignación.\n\n"
                + "¿Quiere conducir el vehículo?\n";

        // Buttons are numbered in label order: 1 starts driving, 2 rejects the assignment, and
        // "Cerrar" falls through with no request.
        DialogoGestionVehiculos dialogo = new DialogoGestionVehiculos(this, tituloDialgo, msgTextoDialgo, "Conducir Vehículo", "Rechazar Asignación", "Cerrar");

        dialogo.setOnDialogoGestionVehiculosListener(new DialogoGestionVehiculos.BotonClickListener() {
            @Override
            public void onClickBoton(int numBotonPulsado) {
                // callback del dialogo personalizado
                if ( numBotonPulsado==1 ) {
                    cambiarStatusV2(vehiculo, Vehiculo.VEHICULO_CONDUCIENDO);
                } else if (numBotonPulsado==2) {
                    // cambia el status por una peticion REST
                    cambiarStatusV2(vehiculo, Vehiculo.VEHICULO_RECHAZO_ASIGNACION);
                }
            }
        });

        dialogo.mostrarDialogo();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The query range runs from the start of today to the end of the same day one month later,
        // both set through Utilidades before the month is added.
        Calendar calIni = Calendar.getInstance();
        Utilidades.setHoraInicialDia(calIni);
        Calendar calEnd = Calendar.getInstance();
        Utilidades.setHoraFinalDia(calEnd);
        calEnd.add(Calendar.MONTH, 1);

        // Shown before the request and dismissed at the start of either recibeDataOk or in
        // errorConexion.
        progressDialgoShow(this);
        POSTMisAsignacionesListaV2 peticionListaMisAsignacionesV2 = new POSTMisAsignacionesListaV2();
        peticionListaMisAsignacionesV2.setOnRecibeListener(this);
        // The answer comes back through recibeDataOk(Object, int, int) with idEstado set to
        // VEHICULO_ASIGNADO, which starts the second request for driven vehicles.
        peticionListaMisAsignacionesV2.peticionMisAsignaciones(this.getApplicationContext(), calIni, calEnd, Vehiculo.VEHICULO_ASIGNADO);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items, only the up
        // arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen, running any shared-element exit transition, instead
            // of going to a parent activity.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void cambiarStatusV2(VehiculoLog vehiculoLog, int nuevoStatus) {

        GeoLocation ultimaLocalizacion = Utilidades.getSharedLocation(this);
        // Without a stored location, coordinates 0.0 and 0.0 are sent, so the request is still
        // made.
        if (ultimaLocalizacion==null) {
            ultimaLocalizacion = new GeoLocation();
            ultimaLocalizacion.setLatitud(0.0);
            ultimaLocalizacion.setLongitud(0.0);
        }

        // The setters change a copy, so the list keeps the values the server holds until it is
        // reloaded after a successful change.
        vehiculoLog = new Gson().fromJson(new Gson().toJson(vehiculoLog), VehiculoLog.class);
        // The operation time is the moment of the tap, not the date the entry had in the list.
        vehiculoLog.setFechaOperacion(Calendar.getInstance());
        vehiculoLog.setEstado(nuevoStatus);
        vehiculoLog.setLatitud(ultimaLocalizacion.getLatitud());
        vehiculoLog.setLongitud(ultimaLocalizacion.getLongitud());

        // The result arrives in recibeDataOk(int, Void) with call id -14, which reloads the list;
        // failures arrive in errorConexion.
        POSTConducirVehiculoV2 conducirVehiculoV2 = new POSTConducirVehiculoV2();
        conducirVehiculoV2.setOnRecibeListener(this);
        conducirVehiculoV2.conducirVehiculo(this, vehiculoLog);

    }

    /**
     * Inserts a header row (idVehiculo -1, date only) before each run of entries sharing a day.
     * Example: dates D1, D1, D2 give H(D1), v1, v2, H(D2), v3. Only neighbouring entries are
     * compared, so the input must already be in date order. Otherwise a day that comes back later
     * gets a second header.
     */
    private ArrayList<VehiculoLog> agruparPorDia(ArrayList<VehiculoLog> listaVehiculosStatus) {
        ArrayList<VehiculoLog> listaTemp = new ArrayList<>();

        if(listaVehiculosStatus.size()>0) {
            Calendar fechaTemp = listaVehiculosStatus.get(0).getFechaOperacion();
            VehiculoLog vehiculoTemp;

            vehiculoTemp = new VehiculoLog();
            vehiculoTemp.setFechaOperacion(fechaTemp);
            vehiculoTemp.setIdVehiculo(-1);

            listaTemp.add(vehiculoTemp);

            for (VehiculoLog vehic : listaVehiculosStatus) {
                // The first entry always matches fechaTemp, because it was taken from that same
                // entry, so no second header is added at the start.
                if (!isFechaIgual(fechaTemp, vehic.getFechaOperacion())) {
                    fechaTemp = vehic.getFechaOperacion();
                    vehiculoTemp = new VehiculoLog();
                    vehiculoTemp.setFechaOperacion(fechaTemp);
                    vehiculoTemp.setIdVehiculo(-1);

                    listaTemp.add(vehiculoTemp);
                }
                listaTemp.add(vehic);
            }
        }
        return listaTemp;
    }

    @Override
    public void recibeDataOk(Object respuesta, int idLlamada, int idEstado) {
        ArrayList<VehiculoLog> listaTemp;
        // Dismissed on every response, including the second one for driven vehicles, which was
        // sent without showing the dialog again.
        progressDialogDismiss();

        // Call ids -15 and -10 are handled the same way, and each branches on which status was
        // queried.
        switch(idLlamada) {
            case -15: {
                ArrayList<VehiculoLog> listaVehiculosLog;
                listaVehiculosLog = (ArrayList<VehiculoLog>) respuesta;
                if(idEstado == Vehiculo.VEHICULO_ASIGNADO) {
                    // una vez recibida correctamente se hace la peticion de la lista de recorridos
                    // de los vehiculos sin fin
                    Calendar inicio = Calendar.getInstance();
                    // The driving query runs from the epoch to now, so a vehicle taken on any
                    // earlier day and not yet returned is still found.
                    inicio.setTimeInMillis(0);

                    Calendar fin = Calendar.getInstance();

                    POSTMisAsignacionesListaV2 peticionListaMisAsignacionesV2 = new POSTMisAsignacionesListaV2();
                    peticionListaMisAsignacionesV2.setOnRecibeListener(this);
                    peticionListaMisAsignacionesV2.peticionMisAsignaciones(this.getApplicationContext(), inicio, fin, Vehiculo.VEHICULO_CONDUCIENDO);

                    // A marker row with idVehiculo -1 and the date heads each day's entries, as in
                    // the -10 branch. An empty response leaves the list empty.
                    listaTemp = agruparPorDia(listaVehiculosLog);
                    // The driven vehicle is put first unless the first row already has its id.
                    // This check only works while it is known from a previous answer; on a first
                    // load the driving answer below adds it.
                    if (vehiculoConduciendoLog.getIdVehiculo() != -1) {
                        if (listaTemp.size() == 0
                                || listaTemp.get(0).getIdVehiculo() != vehiculoConduciendoLog.getIdVehiculo()) {
                            listaTemp.add(0, vehiculoConduciendoLog);
                        }
                    }
                    // Replaced in place rather than reassigned, so the adapter's list and the
                    // field stay the same object.
                    this.listaVehiculos.clear();
                    this.listaVehiculos.addAll(listaTemp);
                    listaVehiculosAdapter.notifyDataSetChanged();
                } else if(idEstado == Vehiculo.VEHICULO_CONDUCIENDO) {
                    if (listaVehiculosLog.size() > 0) {
                        // If several entries come back, the last one is taken as the vehicle now
                        // being driven.
                        vehiculoConduciendoLog = listaVehiculosLog.get(listaVehiculosLog.size() -1);
                        // This guards against a second copy when the assigned-list branch already
                        // put this vehicle at the top.
                        if (this.listaVehiculos.size() == 0
                                || this.listaVehiculos.get(0).getIdVehiculo() != vehiculoConduciendoLog.getIdVehiculo()) {
                            this.listaVehiculos.add(0, vehiculoConduciendoLog);
                            listaVehiculosAdapter.notifyDataSetChanged();
                        }
                    }

                    progressDialogDismiss();
                } else {
                    progressDialogDismiss();
                }
            } break;

            case -10:{
                ArrayList<VehiculoLog> listaVehiculosStatus;
                listaVehiculosStatus = (ArrayList<VehiculoLog>) respuesta;
                if(idEstado == Vehiculo.VEHICULO_ASIGNADO) {
                    // una vez recibida correctamente se hace la peticion de la lista de recorridos
                    // de los vehiculos sin fin
                    Calendar inicio = Calendar.getInstance();
                    inicio.setTimeInMillis(0);

                    Calendar fin = Calendar.getInstance();

                    POSTMisAsignacionesListaV2 peticionListaMisAsignacionesV2 = new POSTMisAsignacionesListaV2();
                    peticionListaMisAsignacionesV2.setOnRecibeListener(this);
                    peticionListaMisAsignacionesV2.peticionMisAsignaciones(this.getApplicationContext(), inicio, fin, Vehiculo.VEHICULO_CONDUCIENDO);

                    listaTemp = agruparPorDia(listaVehiculosStatus);
                    if (vehiculoConduciendoLog.getIdVehiculo() != -1) {
                        if (listaTemp.size() == 0
                                || listaTemp.get(0).getIdVehiculo() != vehiculoConduciendoLog.getIdVehiculo()) {
                            listaTemp.add(0, vehiculoConduciendoLog);
                        }
                    }
                    this.listaVehiculos.clear();
                    this.listaVehiculos.addAll(listaTemp);
                    listaVehiculosAdapter.notifyDataSetChanged();
                } else if(idEstado == Vehiculo.VEHICULO_CONDUCIENDO) {
                    if (listaVehiculosStatus.size() > 0) {
                        vehiculoConduciendoLog = listaVehiculosStatus.get(listaVehiculosStatus.size() -1);
                        if (this.listaVehiculos.size() == 0
                                || this.listaVehiculos.get(0).getIdVehiculo() != vehiculoConduciendoLog.getIdVehiculo()) {
                            this.listaVehiculos.add(0, vehiculoConduciendoLog);
                            listaVehiculosAdapter.notifyDataSetChanged();
                        }
                    }

                    progressDialogDismiss();
                } else {
                    progressDialogDismiss();
                }
            } break;

            default:
                progressDialogDismiss();
        }

    }

    /**
     * Today is a fresh Calendar each call, so a screen left open past midnight compares against
     * the new day.
     */
    private boolean isFechaHoy(Calendar fecha) {
        Calendar calAhora = Calendar.getInstance();

        return isFechaIgual(fecha, calAhora);

    }

    @Override
    public void recibeDataOk(int idLlamada, Void respuesta) {
        Log.i("VehiculosActivity", "eStado vehiculos "+ idLlamada );
        switch (idLlamada) {
            case -14: { // conducir vehiculo ++++++ conducir vehiculo conduciendo a fin ++++ declinar asignación
                // Cleared because the status just changed; the reload brings back the driven
                // vehicle, if any, through the VEHICULO_CONDUCIENDO answer.
                vehiculoConduciendoLog = new VehiculoLog();
                Calendar inicio = Calendar.getInstance();
                Utilidades.setHoraInicialDia(inicio);

                Calendar fin = Calendar.getInstance();
                Utilidades.setHoraFinalDia(fin);
                // The same today-to-one-month range as onResume, so the list after a change
                // matches a fresh opening.
                fin.add(Calendar.MONTH, 1);

                // Shown again here because the previous response already dismissed it.
                progressDialgoShow(this);
                POSTMisAsignacionesListaV2 peticionListaMisAsignacionesV2 = new POSTMisAsignacionesListaV2();
                peticionListaMisAsignacionesV2.setOnRecibeListener(this);
                peticionListaMisAsignacionesV2.peticionMisAsignaciones(this.getApplicationContext(), inicio, fin, Vehiculo.VEHICULO_ASIGNADO);
            } break;
            default:
                progressDialogDismiss();
        }

    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Any failed call, list load or status change, ends the spinner and shows one generic
        // message. Nothing is retried, and the current list is left as it was.
        progressDialogDismiss();
        Toast toast = Toast.makeText(
                this,
                "Ha habido un error en la conexión, intetelo más tarde...", Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Both Calendars are passed to Utilidades.setHoraInicialDia before comparing, so the objects
     * given by the caller, including an entry's fechaOperacion, are the ones it works on.
     */
    private boolean isFechaIgual(Calendar fecha1, Calendar fecha2) {
        Utilidades.setHoraInicialDia(fecha1);
        Utilidades.setHoraInicialDia(fecha2);
        return fecha1.getTimeInMillis() == fecha2.getTimeInMillis();
    }

    protected void progressDialgoShow(Context context) {
        // The context is used only when the dialog is first built; later calls reuse that dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        // Settings are applied only when it is not already visible, so a second call while loading
        // leaves the spinner as it is.
        if (!progressDialog.isShowing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Conectando...");
            progressDialog.show();
        }
    }
    /**
     * Safe to call before any dialog exists or when it is already hidden, as several response
     * paths call it more than once.
     */
    protected void progressDialogDismiss() {
        if(progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


}
