package com.dranonix.layanansuratpindah.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A move request as the form builds it and the request server returns it. Every field starts
 * empty, so a new request can be sent as it is; label_status and keterangan are set by the
 * registry's office, and the foto_ and alasan_lainnya_ fields hold the names of uploaded photos.
 */
@Parcelize
data class Permintaan(
    @SerializedName("nik_pemohon")
    var nik_pemohon: String? = "",

    @SerializedName("no_kk_pemohon")
    var no_kk_pemohon: String? = "",

    @SerializedName("nama_pemohon")
    var nama_pemohon: String? = "",

    @SerializedName("alasan_pindah")
    var alasan_pindah: String? = "",

    @SerializedName("email_pemohon")
    var email_pemohon: String? = "",

    @SerializedName("no_hp_pemohon")
    var no_hp_pemohon: String? = "",

    @SerializedName("alamat_asal")
    var alamat_asal: String? = "",

    @SerializedName("alamat_tujuan")
    var alamat_tujuan: String? = "",

    @SerializedName("jenis_pindah")
    var jenis_pindah: String? = "",

    @SerializedName("anggota_nik_1")
    var anggota_nik_1: String? = "",

    @SerializedName("anggota_nama_1")
    var anggota_nama_1: String? = "",

    @SerializedName("anggota_nik_2")
    var anggota_nik_2: String? = "",

    @SerializedName("anggota_nama_2")
    var anggota_nama_2: String? = "",

    @SerializedName("anggota_nik_3")
    var anggota_nik_3: String? = "",

    @SerializedName("anggota_nama_3")
    var anggota_nama_3: String? = "",

    @SerializedName("anggota_nik_4")
    var anggota_nik_4: String? = "",

    @SerializedName("anggota_nama_4")
    var anggota_nama_4: String? = "",

    @SerializedName("anggota_nik_5")
    var anggota_nik_5: String? = "",

    @SerializedName("anggota_nama_5")
    var anggota_nama_5: String? = "",

    @SerializedName("anggota_nik_6")
    var anggota_nik_6: String? = "",

    @SerializedName("anggota_nama_6")
    var anggota_nama_6: String? = "",

    @SerializedName("keterangan_anggota_pindah")
    var keterangan_anggota_pindah: String? = "",

    @SerializedName("catatan")
    var catatan: String? = "",

    @SerializedName("skpwni")
    var skpwni: String? = "",

    @SerializedName("alamat_pos_pengiriman")
    var alamatPosPengiriman: String? = "",

    @SerializedName("label_status")
    var label_status: String? = "",

    @SerializedName("keterangan")
    var keterangan: String? = "",

    @SerializedName("foto_ktp_el")
    var foto_ktp_el: String? = "",

    @SerializedName("foto_surat_pindah")
    var foto_surat_pindah: String? = "",

    @SerializedName("foto_surat_nikah")
    var foto_surat_nikah: String? = "",

    @SerializedName("alasan_lainnya_1")
    var alasan_lainnya_1: String? = "",

    @SerializedName("alasan_lainnya_2")
    var alasan_lainnya_2: String? = ""
) : Parcelable
