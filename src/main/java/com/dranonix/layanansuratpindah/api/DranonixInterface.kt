package com.dranonix.layanansuratpindah.api

import com.dranonix.layanansuratpindah.model.ResponseApi
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DranonixInterface {

    //login
    //FormUrlEncoded is equivalent to sending data through a post form
    @FormUrlEncoded
    @POST("Api/login")
    fun actionLogin(
        @Field("kode") kode: String
    ): Call<ResponseApi<Any>>
    //yg diambil ResponseApi dari folder/file model

    //register
    @FormUrlEncoded
    @POST("Api/register")
    fun actionRegister(
        @Field("nik") nik: String?,
        @Field("email") email: String?
    ): Call<ResponseApi<Any>>
}
