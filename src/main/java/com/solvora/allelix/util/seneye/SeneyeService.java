/*
 * Retrofit interface for a remote devices API. Each endpoint comes in two forms: a blocking method
 * that returns the parsed body, and a callback method that returns at once and delivers the result
 * later.
 */
package com.solvora.allelix.util.seneye;

import com.solvora.allelix.util.seneye.model.Device;
import com.solvora.allelix.util.seneye.model.Exps;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface SeneyeService {

    @GET("/v1/devices")
    List<Device> getDevices();

    @GET("/v1/devices")
    void getDevices(Callback<List<Device>> callback);

    @GET("/v1/devices/{id}/exps")
    Exps getExps(@Path("id") long deviceId);

    @GET("/v1/devices/{id}/exps")
    void getExps(@Path("id") long deviceId, Callback<Exps> callback);
}
