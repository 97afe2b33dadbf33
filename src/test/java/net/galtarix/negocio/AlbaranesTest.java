/*
 * Calls the delivery-note endpoints directly through the app's Retrofit APIInterface, without any
 * activity. The test lists pending notes per user with getAlbarans and getAlbaransTransportista,
 * then posts a receipt built from one note. It then checks how the lists change and that a wrong
 * password is refused. execute() runs each call synchronously, so each assertion sees the server
 * state left by the previous call.
 */
package net.galtarix.negocio;

import org.junit.Test;

import java.util.List;

import net.galtarix.negocio.api_retrofit.APIInterface;
import net.galtarix.negocio.entities.ExportAlbaranGaltarix;
import net.galtarix.negocio.entities.RecepcionGaltarix;
import net.galtarix.negocio.entities.User;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlbaranesTest extends PruebaApp {

    /**
     * The same fixed string the login test finds stored after logging in, sent as is.
     */
    private static final String PASS_MD5 = "81dc9bdb52d04dc20036dbd8313ed055";

    @Test
    public void listaLosAlbaranesYRegistraUnaEntrega() throws Exception {
        // Gson converts the JSON bodies into ExportAlbaranGaltarix lists.
        APIInterface api = new Retrofit.Builder()
                .baseUrl("https://apiv1.backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIInterface.class);
        User ana = new User(MAIL, PASS_MD5);

        List<ExportAlbaranGaltarix> suyos = api.getAlbarans("pendientes", ana).execute().body();
        assertEquals(2, suyos.size());
        List<ExportAlbaranGaltarix> transportista = api.getAlbaransTransportista("pendientes", ana).execute().body();
        assertEquals(1, transportista.size());
        ExportAlbaranGaltarix albaran = transportista.get(0);
        assertEquals("EXP-0001", albaran.get_NumeroExpedicion());
        assertEquals("Bar Sol SL", albaran.getRazonSocialEnvios());
        assertTrue(albaran.getFechaAlbaran() != null);

        // The receipt is built from the note. Credentials go in its own fields because postAlbaran
        // takes no User.
        RecepcionGaltarix recepcion = new RecepcionGaltarix(albaran);
        recepcion.setUser(MAIL);
        recepcion.setPassword(PASS_MD5);
        recepcion.setMB_NombrePersonaEntrega("Pere Sol");
        assertTrue(api.postAlbaran(recepcion).execute().isSuccessful());

        // Entregado: ya no está entre los pendientes, sí entre todos
        assertEquals(0, api.getAlbaransTransportista("pendientes", ana).execute().body().size());
        assertEquals(1, api.getAlbarans("pendientes", ana).execute().body().size());
        assertEquals(2, api.getAlbarans("todos", ana).execute().body().size());

        // Credenciales malas: ni lista ni entrega
        Response<List<ExportAlbaranGaltarix>> mala = api.getAlbarans("todos", new User(MAIL, "x")).execute();
        assertFalse(mala.isSuccessful());
        recepcion.setPassword("x");
        assertFalse(api.postAlbaran(recepcion).execute().isSuccessful());
    }
}
