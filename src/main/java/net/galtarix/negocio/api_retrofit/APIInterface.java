/*
 * Retrofit endpoints for delivery notes. Two POSTs send the user as the request body with an
 * option query parameter and return a list of ExportAlbaranGaltarix. A third posts a
 * RecepcionGaltarix and expects no response body.
 */
package net.galtarix.negocio.api_retrofit;

import java.util.List;

import net.galtarix.negocio.entities.ExportAlbaranGaltarix;
import net.galtarix.negocio.entities.RecepcionGaltarix;
import net.galtarix.negocio.entities.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface for API service consumption.
 *
 */
public interface APIInterface {
    @POST("Albarans.php")
    Call<List<ExportAlbaranGaltarix>> getAlbarans(
            @Query("option") String option, @Body final User user);

    @POST("AlbaransTransportista.php")
    Call<List<ExportAlbaranGaltarix>> getAlbaransTransportista(
            @Query("option") String option, @Body final User user);

    /**
     * With Call<Void> the response body is discarded, so only the HTTP status tells the caller
     * whether the post succeeded.
     */
    @POST("Albaranspost.php")
    Call<Void> postAlbaran(
            @Body RecepcionGaltarix recepcion);
}
