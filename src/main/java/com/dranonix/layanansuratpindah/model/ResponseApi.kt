/*
 * Gson-mapped wrapper for server replies, holding a message, a generic data payload and a numeric
 * status.
 */
package com.dranonix.layanansuratpindah.model

import com.google.gson.annotations.SerializedName

data class ResponseApi<T>(
    @SerializedName("pesan")
    val pesan : String? = null ,

    @SerializedName("data")
    val data  : T? = null,

    @SerializedName("status")
    val status : Int = 0
)
