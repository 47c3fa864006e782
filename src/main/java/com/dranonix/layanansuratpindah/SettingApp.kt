/*
 * Holds app-wide compile-time constants: server base URLs built from string templates, plus limits
 * for input length, image quality and upload size.
 */
package com.dranonix.layanansuratpindah

object SettingApp {
    const val HOST = "https://203.0.113.10/pindah/"
    const val HOST_API = "${HOST}index.php/"
    const val HOST_UPLOAD_ASSET = "${HOST}/assets/upload/"

    const val HOST_DRANONIX = "https://203.0.113.10/dranonix/"
    const val HOST_DRANONIX_API = ("${HOST_DRANONIX}index.php/")

    const val MAX_NUMBER_OF_KK = 16
    const val MAX_NUMBER_PHONE = 13
    const val KUALITAS_GAMBAR = 100

    const val MAX_UPLOAD_SIZE = 1024
    const val MAX_UPLOAD_SIZE_NAME = "10MB"
}
