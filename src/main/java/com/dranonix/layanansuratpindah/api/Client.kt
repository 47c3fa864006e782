package com.dranonix.layanansuratpindah.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Client {

    val retrofit1: Retrofit = Retrofit.Builder()
        .baseUrl("http://203.0.113.10/dranonix/index.php/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://203.0.113.10/layananpindah/index.php/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val api: ApiInterface = retrofit.create(ApiInterface::class.java)

    val api1: DranonixInterface = retrofit1.create(DranonixInterface::class.java)
}
