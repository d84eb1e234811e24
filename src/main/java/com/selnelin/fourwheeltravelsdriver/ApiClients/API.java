/*
 * Declares the three calls to the app's server that Retrofit implements, each answered with a
 * Pojo. paymenttype and sendPaymentDetails post a JSON object as the body, and paymentStatus sends
 * dslipid as a query parameter.
 */
package com.selnelin.fourwheeltravelsdriver.ApiClients;

import com.google.gson.JsonObject;
import com.selnelin.fourwheeltravelsdriver.Models.Pojo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface API {
    @POST("paymenttype")
    Call<Pojo> paymenttype(@Body JsonObject payment);

    @GET("paymentStatus")
    Call<Pojo> paymentStatus(@Query("dslipid") String dsid);

    @POST("sendPaymentDetails")
    Call<Pojo> sendPaymentDetails(@Body JsonObject payment);
}
