/*
 * Shows a map with the user's saved position and nearby PDI markers, lets the user pick a marker,
 * choose an action type from a spinner, attach a camera photo and a drawn signature, and send all
 * of it with the floating button. Startup runs in order: onCreate, then initComponents requests
 * the map and the TAC list, then onMapReady and its load callback add the own-position marker and
 * request PDIs around it. Map clicks open a dialog that creates a new PDI on the server and adds
 * its marker to the shared list. Clicking a marker reverse-geocodes it in GeocoderFind and selects
 * it only within 50 metres of the own position. The fields markersList, markerSelected,
 * imageBitmap, firmaBitmap and tipoAccionComercial carry state between these callbacks and the
 * send.
 */
package net.galtarix.negocio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.AccionComercial;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.MyMarker;
import net.galtarix.negocio.entities.PDIEntitie;
import net.galtarix.negocio.entities.TACEntitie;
import net.galtarix.negocio.fragment.SearchMapFragment;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.views.DialogoFirma;
import net.galtarix.negocio.webservice.GET.GETPdis;
import net.galtarix.negocio.webservice.GET.GETTacs;
import net.galtarix.negocio.webservice.GET.GETTipoPDI;
import net.galtarix.negocio.webservice.SET.SETPAccionComercial;
import net.galtarix.negocio.webservice.SET.SETPdis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for map readiness, map clicks, marker clicks, search results
 * and clicks on the photo and signature views, so those callbacks all share the fields below.
 */
public class AccioComercialActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener,
        SearchMapFragment.OnListenerSearch,
        GoogleMap.OnMarkerClickListener,
        View.OnClickListener {

    /**
     * Zoom level used by every camera move: the initial centring, search results and geocoded
     * markers.
     */
    private static final float ZOOM_CAMERA = 18;
    /**
     * Request code that onActivityResult matches to accept the camera result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private Spinner   accionsComercials;
    /**
     * Camera thumbnail waiting to be sent; null means no photo yet, and both send callbacks reset
     * it to null.
     */
    private Bitmap imageBitmap;
    /**
     * Signature bitmap from DialogoFirma, sent together with the photo and cleared the same way.
     */
    private Bitmap firmaBitmap;
    private ImageView imagenFoto;
    private ImageView imagenFirma;
    private TextView tituloImagen;
    private TextView tituloFirma;

    private LinearLayout mRevealView;
    /**
     * True while the reveal panel is closed; the menu toggle and hideRevealView keep it in step
     * with the panel's visibility.
     */
    private boolean hidden = true;

    /**
     * Last address string that GeocoderFind resolved; null results do not overwrite it.
     */
    protected String directFinal;
    /**
     * Every MyMarker that onMarkerClick can select: the own position (id -1), server PDIs (their
     * server id) and dialog-created PDIs (server id, or 0 if the send failed).
     */
    private List<MyMarker> markersList;
    private MyMarker miPosicion;
    /**
     * Marker placed by the latest map click while its dialog is open; the dialog buttons either
     * hand it on or remove it, then replace it.
     */
    private MyMarker markerTemp;
    /**
     * Marker sent with the action; it defaults to the own position once the map loads and stays
     * null if no location was saved and nothing was selected.
     */
    private MyMarker markerSelected;
    private GoogleMap mapa;
    /**
     * Name of the selected spinner item, sent as the action type.
     */
    private String tipoAccionComercial;
    /**
     * PDI type chosen in the creation dialog, shared across dialogs, so a new dialog starts from
     * the last choice until its spinner reports again.
     */
    private String tipoPdi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accio_comercial);

        // Created before initComponents and the map callbacks, because they add markers to it.
        markersList = new ArrayList<>();

        setUpToolbar();

        initComponents();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the current action type, selected marker and any photo or signature,
                    // which may still be null.
                    Snackbar.make(view, "ENVIANDO", Snackbar.LENGTH_LONG).show();
                    SETPAccionComercial setpAccionComercial= new SETPAccionComercial();
                    // The listener is attached before enviarAC is called; both branches clear the
                    // bitmaps and restore the placeholder images, so the form resets whether or
                    // not the send succeeded.
                    setpAccionComercial.setOnGetACResponseListener(new SETPAccionComercial.GetACResponseListener() {
                        @Override
                        public void onResponse() {
                            // Undoes what onActivityResult and returnImageSignature did:
                            // placeholder icons, 40/20/40 dp padding, views clickable again and
                            // titles shown.
                            imageBitmap = null;
                            firmaBitmap= null;
                            imagenFoto.setImageResource(R.mipmap.ic_camara_foto);
                            imagenFoto.setPadding(Utilidades.convertDpToPixels(getApplicationContext(), 40), Utilidades.convertDpToPixels(getApplicationContext(), 20), Utilidades.convertDpToPixels(getApplicationContext(), 40), 0);
                            imagenFoto.setClickable(true);
                            imagenFirma.setImageResource(R.mipmap.ic_firma);
                            imagenFirma.setPadding(Utilidades.convertDpToPixels(getApplicationContext(), 40), Utilidades.convertDpToPixels(getApplicationContext(), 20), Utilidades.convertDpToPixels(getApplicationContext(), 40), 0);
                            imagenFirma.setClickable(true);
                            tituloImagen.setVisibility( View.VISIBLE );
                            tituloFirma.setVisibility( View.VISIBLE );
                        }

                        @Override
                        public void onError(String tipoError, String datos) {
                            // When the error carries data, it is parsed as an AccionComercial and
                            // stored in the local database through GestionBaseDatos; with null
                            // data nothing is stored.
                            if (datos != null){
                                Gson gson= new Gson();
                                AccionComercial accionComercial = gson.fromJson(datos, AccionComercial.class);
                                GestionBaseDatos.setAccionComercial(getApplicationContext(), accionComercial);
                            }
                            imageBitmap = null;
                            firmaBitmap = null;
                            imagenFoto.setImageResource(R.mipmap.ic_camara_foto);
                            imagenFoto.setPadding(Utilidades.convertDpToPixels(getApplicationContext(), 40), Utilidades.convertDpToPixels(getApplicationContext(), 20), Utilidades.convertDpToPixels(getApplicationContext(), 40), 0);
                            imagenFoto.setClickable(true);
                            imagenFirma.setImageResource(R.mipmap.ic_firma);
                            imagenFirma.setPadding(Utilidades.convertDpToPixels(getApplicationContext(), 40), Utilidades.convertDpToPixels(getApplicationContext(), 20), Utilidades.convertDpToPixels(getApplicationContext(), 40), 0);
                            imagenFirma.setClickable(true);
                            tituloImagen.setVisibility( View.VISIBLE );
                            tituloFirma.setVisibility( View.VISIBLE );
                        }
                    });
                    setpAccionComercial.enviarAC(getApplicationContext(),
                            tipoAccionComercial,
                            markerSelected,
                            imageBitmap,
                            firmaBitmap);
                }
            });
        }
    }


    private void initComponents() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady; nothing that uses mapa runs before then.
        mapFragment.getMapAsync(this);

        mRevealView = (LinearLayout) findViewById(R.id.reveal_items);
        if (mRevealView != null) {
            // The panel starts GONE, which matches hidden being true.
            mRevealView.setVisibility(View.GONE);
        }
        // The small buttons and the large image views share one listener, and onClick treats each
        // pair the same way.
        ImageView foto = (ImageView) findViewById(R.id.photo_img_btn);
        if (foto != null) {
            foto.setOnClickListener(this);
        }
        ImageView firma = (ImageView) findViewById(R.id.sign_img_btn);
        if (firma != null) {
            firma.setOnClickListener(this);
        }

        imagenFoto= (ImageView) findViewById(R.id.imagePhoto);
        if (imagenFoto != null) {
            imagenFoto.setOnClickListener(this);
            imagenFoto.setClickable(true);
        }
        imagenFirma= (ImageView) findViewById(R.id.imageSignature);
        if (imagenFirma != null) {
            imagenFirma.setOnClickListener(this);
            imagenFirma.setClickable(true);
        }
        tituloImagen= (TextView) findViewById(R.id.titulo_imagen);
        tituloFirma= (TextView) findViewById(R.id.titulo_firma);

        // Both placeholders exist before the map callbacks write markers into them.
        miPosicion= new MyMarker();
        markerTemp= new MyMarker();

        // On success, the TAC names fill the spinner and the full list is cached with
        // setSharedTACS; on error, the spinner is filled from that cache, so it shows the last
        // list received.
        GETTacs getTacs = new GETTacs();
        getTacs.setOnGetTACResponseListener(new GETTacs.GetTACResponseListener() {
            @Override
            public void onListaTAC(ArrayList<TACEntitie> listaTACEntitie) {
                ArrayList<String> listaTACString= new ArrayList<String>();
                for (TACEntitie tacEntitie : listaTACEntitie){
                    String nombreTACString= tacEntitie.getNombre();
                    listaTACString.add(nombreTACString);
                }
                setUpSpinner(listaTACString);
                Utilidades.setSharedTACS(getApplicationContext(), listaTACEntitie);
            }

            @Override
            public void onErrorTAC(String error) {
                // The fallback depends only on what an earlier successful reply stored in shared
                // preferences.
                ArrayList<TACEntitie> listaTACEntitie = Utilidades.getSharedTACS(getApplicationContext());
                ArrayList<String> listaTACString= new ArrayList<String>();
                for (TACEntitie tacEntitie : listaTACEntitie){
                    String nombreTACString= tacEntitie.getNombre();
                    listaTACString.add(nombreTACString);
                }
                setUpSpinner(listaTACString);
            }
        });
        getTacs.peticionTACS(this);
    }

    /**
     * Runs only from the TAC callbacks, so the spinner stays empty and tipoAccionComercial stays
     * null until one of them fires.
     */
    private void setUpSpinner(ArrayList<String> nombresTAC) {
        accionsComercials = (Spinner) findViewById(R.id.spAccionsComercials);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, nombresTAC) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Obtenemos la referencia del View normal
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;

                // Alternates the drop-down rows. Odd positions such as 1 and 3 get the opaque
                // six-digit colour; even positions such as 0 and 2 get the eight-digit ARGB form,
                // the same RGB with partial alpha.
                if (position % 2 == 1) {
                    tv.setBackgroundColor(Color.parseColor("#859d66"));
                } else {
                    tv.setBackgroundColor(Color.parseColor("#6F859D66"));
                }
                return view;
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        accionsComercials.setAdapter(spinnerArrayAdapter);
        accionsComercials.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner normally also reports its initial item once the adapter is set, so the
                // first name becomes the action type without a tap.
                tipoAccionComercial = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Uses the layout toolbar as the action bar, with an up arrow and no title.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_comercial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up closes the activity and runs any shared-element return transition.
                supportFinishAfterTransition();
                return true;
            case R.id.clip_attach:
                // cx is the sum of left and right, not their midpoint; with left 0 and right 1080
                // it is 1080, so the circle is centred at the panel's top-right corner in its own
                // coordinates.
                int cx = (mRevealView.getLeft() + mRevealView.getRight());
                int cy = mRevealView.getTop();
                // The radius is the larger side; a 1080×300 panel gives 1080, enough to cover the
                // panel from that corner.
                int radius = Math.max(mRevealView.getWidth(), mRevealView.getHeight());

                // Animator for API level < 21
                if (Build.VERSION.SDK_INT < 21) {
                    // Below API 21 the codetail SupportAnimator is used; reverse() builds the
                    // closing animation from the same circle.
                    SupportAnimator animator = ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, radius);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(700);

                    SupportAnimator animator_reverse = animator.reverse();

                    // Opening shows the panel at once and clears hidden; closing sets the panel
                    // INVISIBLE and hidden true only when the reverse animation ends.
                    if (hidden) {
                        animator.start();
                        mRevealView.setVisibility(View.VISIBLE);
                        hidden = false;
                    } else {
                        animator_reverse.addListener(new SupportAnimator.AnimatorListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                mRevealView.setVisibility(View.INVISIBLE);
                                hidden = true;

                            }

                            @Override
                            public void onAnimationCancel() {

                            }

                            @Override
                            public void onAnimationRepeat() {

                            }
                        });
                        animator_reverse.start();
                    }
                }
                // Animator for API level >= 21
                else {
                    // On API 21 and up the platform animator is used: the panel is made visible
                    // before a 0-to-radius reveal, and a radius-to-0 animation hides it in its end
                    // listener.
                    if (hidden) {
                        Animator anim = android.view.ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, 0, radius);
                        mRevealView.setVisibility(View.VISIBLE);
                        anim.start();
                        hidden = false;
                    } else {
                        Animator anim = android.view.ViewAnimationUtils.createCircularReveal(mRevealView, cx, cy, radius, 0);
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mRevealView.setVisibility(View.INVISIBLE);
                                hidden = true;
                            }
                        });
                        anim.start();
                    }
                }
                // The attach item is consumed here; other items fall through to the superclass.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for the later callbacks; the load callback waits until tiles are drawn
        // before it centres the camera or adds markers.
        mapa = googleMap;
        mapa.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // With a saved location, the camera is centred on it, a blue own-position marker
                // with id -1 is added to the list, made the default selection and geocoded.
                GeoLocation location= Utilidades.getSharedLocation(getApplicationContext());
                if (location != null){
                    LatLng nuevo= new LatLng(location.getLatitud(), location.getLongitud());
                    mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(nuevo, ZOOM_CAMERA));
                    miPosicion.setId(-1);
                    miPosicion.setMarker(mapa.addMarker(new MarkerOptions().position(nuevo).title("Mi Posición")));
                    miPosicion.getMarker().setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                    markersList.add(miPosicion);
                    markerSelected= miPosicion;
                    getAdress(miPosicion.getMarker());
                }else {
                    // Without a saved location, NearCity is cleared and a new empty GeoLocation
                    // supplies the coordinates for the PDI request.
                    location= new GeoLocation();
                    Utilidades.setSharedPreffString(getApplicationContext(), "NearCity", null);
                }
                GETPdis getPdis= new GETPdis();
                getPdis.setOnGetPDIResponseListener(new GETPdis.GetPDIResponseListener() {
                    @Override
                    public void onListaPDI(ArrayList<PDIEntitie> listaPDI) {
                        // A null list is treated as empty; each PDI becomes a marker titled with
                        // its description and keeps the server id for selection.
                        List<PDIEntitie> listaPdis = (listaPDI == null ? new ArrayList<PDIEntitie>() : listaPDI);
                        for (PDIEntitie pdiEntitie : listaPdis){
                            MarkerOptions markerOptions= new MarkerOptions()
                                    .position(new LatLng(pdiEntitie.getLatitud(), pdiEntitie.getLongitud()))
                                    .title(pdiEntitie.getDescripcion());
                            MyMarker marker= new MyMarker();
                            marker.setId(pdiEntitie.getId());
                            marker.setMarker(mapa.addMarker(markerOptions));
                            markersList.add(marker);
                        }
                    }

                    @Override
                    public void onErroPDI(String error) {

                    }
                });
                // The PDI query is centred on the saved location, or on the empty GeoLocation's
                // values when none was saved.
                getPdis.peticionPDIS(getApplicationContext(), location.getLatitud(), location.getLongitud());
            }
        });
        // Setting a click event handler for the map
        mapa.setOnMarkerClickListener(this);
        mapa.setOnMapClickListener(this);
    }

    @Override
    public void searchLatLng(LatLng search) {
        if (search != null) {
            mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(search, ZOOM_CAMERA));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every clicked marker is geocoded, even one that is not selectable.
        getAdress(marker);

        // Marker ids are strings issued by the map, so a MyMarker is matched by comparing them
        // rather than by reference. A marker becomes the selection only if it lies within 50
        // metres of the own-position marker (distanceTo returns metres); otherwise, or with no
        // own-position marker, the previous selection is kept.
        for (MyMarker myMarker : markersList) {
            if (myMarker.getMarker().getId().equals(marker.getId()) && miPosicion.getMarker() != null) {
                Location miPos = new Location("point 1");
                Location pdiPos = new Location("point 2");
                miPos.setLatitude((miPosicion.getMarker().getPosition().latitude));
                miPos.setLongitude(miPosicion.getMarker().getPosition().longitude);

                pdiPos.setLatitude(marker.getPosition().latitude);
                pdiPos.setLongitude(marker.getPosition().longitude);

                // distanceTo gives metres; for example, 0.0003 degrees of latitude is about 33 m,
                // so that PDI is selected, while about 0.0007 degrees (near 78 m) shows the toast
                // instead.
                float distance = miPos.distanceTo(pdiPos);
                if (distance <= 50) {
                    markerSelected = myMarker;
                } else {
                    Toast.makeText(this, "PDI demasiodo lejos de su posición, no se puede selecionar...", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Returning false lets the map also run its default marker behaviour, such as showing the
        // info window.
        return false;
    }

    /**
     * Packs latitude at index 0 and longitude at index 1, the order doInBackground reads; the
     * marker title becomes the company name, or stays null for an unnamed marker.
     */
    private void getAdress(Marker marker){
        Double[] params = new Double[2];
        params[0] = marker.getPosition().latitude;
        params[1] = marker.getPosition().longitude;

        new GeocoderFind(this, marker.getTitle()).execute(params);
    }

    /**
     * Inner, non-static class, so onPostExecute can write the activity's map, spinner and
     * directFinal fields on the main thread.
     */
    public class GeocoderFind extends AsyncTask<Double, Void, String> {

        private final Context mContext;
        private double latitud, longitud;
        private final String nom;

        public GeocoderFind(Context ctx, String nomEmpresa) {
            mContext = ctx;
            nom= nomEmpresa;
        }

        @Override
        protected String doInBackground(Double... params) {
            // The coordinates are kept in fields so onPostExecute can re-centre on the same point.
            latitud = params[0];
            longitud = params[1];

            Geocoder geo = new Geocoder(mContext, Locale.getDefault());
            List<Address> destino = null;
            try {
                // Asks for at most one address; an IOException leaves destino null and the task
                // returns null.
                destino = geo.getFromLocation(latitud, longitud, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (destino != null && destino.size() != 0) {

                // For company "Bar" and lines "Calle X 1" and "Ciudad" the result is "EMPRESA:
                // BAR; Calle X 1;Ciudad"; missing lines are skipped.
                StringBuilder lugarString = new StringBuilder();

                if (nom != null){
                    lugarString.append("EMPRESA: " ).append(nom.toUpperCase()).append("; ");
                }

                if (destino.get(0).getAddressLine(0) != null) {
                    lugarString.append(destino.get(0).getAddressLine(0));
                }

                if (destino.get(0).getAddressLine(1) != null) {
                    lugarString.append(";").append(destino.get(0).getAddressLine(1));
                }

                return lugarString.toString();
            }
            return null ;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // NearCity is written even when the result is null, which clears any earlier address.
            Utilidades.setSharedPreffString(getApplicationContext(), "NearCity", result);
            if (result != null){
                // A found address is shown, the camera is re-centred on the geocoded point, and
                // the text is kept in directFinal.
                Snackbar.make(accionsComercials, result, Snackbar.LENGTH_LONG).show();
                LatLng nuevo = new LatLng(latitud, longitud);
                mapa.animateCamera(CameraUpdateFactory.newLatLngZoom(nuevo, ZOOM_CAMERA));
                directFinal = result;
            }else {
                Snackbar.make(accionsComercials, "No hay dirección", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The dialog is built first and the temporary marker is added in the same call, so the
        // marker exists before either button can be pressed.
        openDialog(latLng);
        markerTemp.setId(0);
        markerTemp.setMarker(mapa.addMarker(new MarkerOptions().position(latLng)));
    }

    private void openDialog(final LatLng latLng) {
        final EditText nombre, descripcion;

        // The reply to this request fills the dialog's type spinner with the type names.
        GETTipoPDI getTipoPDI= new GETTipoPDI();
        getTipoPDI.peticionPDIS(getApplicationContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_pdi, null);

        final Spinner tipoPDISpinner = (Spinner) v.findViewById(R.id.spPDI);
        getTipoPDI.setOnGetTipoPDIResponseListener(new GETTipoPDI.GetTipoPDIResponseListener() {
            @Override
            public void onListaTipoPDI(ArrayList<String> lista) {
                tipoPDISpinner.setAdapter(new ArrayAdapter<String>(AccioComercialActivity.this, R.layout.spinner_item, lista));
            }
        });
        // The chosen type goes into the shared tipoPdi field that the ACEPTAR handler reads.
        tipoPDISpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tipoPdi = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nombre = (EditText) v.findViewById(R.id.nomPDI);
        descripcion = (EditText) v.findViewById(R.id.descripcionPDI);

        builder.setView(v)
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The reply files this dialog's marker, while the next map click gets a
                        // fresh markerTemp.
                        final MyMarker pendiente = markerTemp;
                        markerTemp= new MyMarker();
                        // Payload keys are nombre, descripcion, lat, longi and tipoPDI, with
                        // coordinates from the clicked point.
                        JSONObject objeto = new JSONObject();
                        try {
                            objeto.put("nombre", nombre.getText().toString());
                            objeto.put("descripcion", descripcion.getText().toString());
                            objeto.put("lat", latLng.latitude);
                            objeto.put("longi", latLng.longitude);
                            objeto.put("tipoPDI", tipoPdi);

                            // The title is set on the map right away, before the server replies.
                            pendiente.getMarker().setTitle(nombre.getText().toString());

                            // On success the marker takes the server id; on error it takes id 0.
                            // In both cases it joins markersList and becomes selectable from then
                            // on.
                            SETPdis setPdis= new SETPdis();
                            setPdis.enviarPDI(getApplicationContext(), objeto);
                            setPdis.setOnGetPDIResponseListener(new SETPdis.GetPDIResponseListener() {
                                @Override
                                public void onListaPDI(int idPDI) {
                                    pendiente.setId(idPDI);
                                    markersList.add(pendiente);
                                }

                                @Override
                                public void onErroPDI(String error) {
                                    pendiente.setId(0);
                                    markersList.add(pendiente);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling removes the temporary marker from the map, so it never
                        // reaches markersList.
                        markerTemp.getMarker().remove();
                        markerTemp= new MyMarker();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        hideRevealView();
        switch (v.getId()) {
            case R.id.photo_img_btn:
            case R.id.imagePhoto:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is launched only if an app can handle the capture intent; otherwise
                // the click does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
                break;
            case R.id.sign_img_btn:
            case R.id.imageSignature:
                DialogoFirma dialogoFirma= new DialogoFirma(this) {
                    @Override
                    public void returnImageSignature(Bitmap signature) {
                        // The signature is kept for sending and shown in place of the icon, and
                        // the view is made unclickable until a send reply resets it.
                        firmaBitmap= signature;
                        imagenFirma.setImageBitmap(signature);
                        imagenFirma.setClickable(false);
                        imagenFirma.setPadding(0, 0, 0, 0);
                        tituloFirma.setVisibility( View.INVISIBLE );
                    }
                };
                dialogoFirma.show();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the panel at once, without animation, and sets hidden so the next menu tap opens it
     * again.
     */
    private void hideRevealView() {
        if (mRevealView.getVisibility() == View.VISIBLE) {
            mRevealView.setVisibility(View.GONE);
            hidden = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or another request code leaves the current photo unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail in the
            // "data" extra, and that thumbnail is what gets sent.
            imageBitmap = (Bitmap) extras.get("data");
            imagenFoto.setImageBitmap(imageBitmap);
            imagenFoto.setPadding(0,0,0,0);
            // As with the signature, the photo view stays unclickable until a send callback
            // restores it.
            imagenFoto.setClickable(false);
            tituloImagen.setVisibility( View.INVISIBLE );
        }
    }
}
