/*
 * Retrofit declarations for the request service: two multipart POSTs create or edit a request from
 * a map of form parts, and a GET fetches one Permintaan, each sending the access code as the kode
 * query parameter.
 */
package com.dranonix.layanansuratpindah.api

import com.dranonix.layanansuratpindah.model.Permintaan
import com.dranonix.layanansuratpindah.model.ResponseApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Each method returns a Call that does nothing until execute or enqueue is run, and each map key
 * becomes a multipart part name.
 */
interface ApiInterface {

    //buatPermintaan
    @Multipart
    @POST("Api/buatPermintaan")
    fun actionBuatPermintaan(
        @Query("kode") kode_akses: String,
        @PartMap data: HashMap<String, RequestBody>
    ): Call<ResponseApi<Any>>

    //editPermintaan
    @Multipart
    @POST("Api/editPermintaan")
    fun actionEditPermintaan(
        @Query("kode") kode_akses: String,
        @PartMap data: HashMap<String, RequestBody>
    ): Call<ResponseApi<Any>>

    //ambilPermintaan
    @GET("Api/ambilPermintaan")
    fun actionAmbilPermintaan(
        @Query("kode") kode_akses: String?
    ): Call<ResponseApi<Permintaan>>
}
