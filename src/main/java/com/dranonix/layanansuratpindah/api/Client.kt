package com.dranonix.layanansuratpindah.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Client {

    // The "layanan.server" system property points both servers at another host, such as
    // http://127.0.0.1:8080; without it they stay at the address below.
    private val server = System.getProperty("layanan.server", "https://203.0.113.10")

    /**
     * Base URLs must end in "/" or Retrofit rejects them; paths like "Api/login" then resolve
     * under index.php.
     */
    val retrofitDranonix: Retrofit = Retrofit.Builder()
        .baseUrl("$server/dranonix/index.php/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("$server/layananpindah/index.php/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * ApiInterface uses the layananpindah base. Swapping the two sends calls to the wrong path.
     */
    val api: ApiInterface = retrofit.create(ApiInterface::class.java)

    val apiDranonix: DranonixInterface = retrofitDranonix.create(DranonixInterface::class.java)
}
