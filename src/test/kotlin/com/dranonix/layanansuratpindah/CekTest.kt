/*
 * Drives the menu's check button under Robolectric against Server.stub and checks how
 * HasilCekActivity shows each label_status, and how empty or unknown codes are refused. Each
 * lookup goes through cek(), which opens a fresh menu and CekActivity, types the code and clicks
 * btn_cek; next() then waits for the started screen and open() builds it.
 */
package com.dranonix.layanansuratpindah

import android.widget.EditText
import com.dranonix.layanansuratpindah.activity.HasilCekActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CekTest {
    private val stub = Server.stub

    @Test
    fun eachStatusShowsItsOwnText() {
        // The entry is seeded once; the loop changes only its status and keterangan through
        // setStatus, so jenis_pindah stays KELUAR in every round.
        stub.permintaan["SPCEK1"] = hashMapOf("jenis_pindah" to "KELUAR", "label_status" to "Pengajuan", "keterangan" to "")
        // Each row holds the stored status, its keterangan, the expected status text and a
        // fragment of txt_deskripsi. Only "Pengajuan" is shown under another name, "Dalam
        // Pengajuan".
        for ((status, keterangan, shown, deskripsi) in listOf(
            listOf("Pengajuan", "", "Dalam Pengajuan", "dokumen akan selesai dalam waktu 1x24 jam"),
            listOf("Diproses", "", "Diproses", "paling lama 5 hari kerja"),
            listOf("Kurang Persyaratan", "foto KK buram", "Kurang Persyaratan", "kurang persyaratan yaitu foto KK buram"),
            listOf("Ditolak", "data tidak sesuai", "Ditolak", "di tolak karena : data tidak sesuai"),
            listOf("Selesai", "20-12-2026", "Selesai", "dapat diambil di Kantor Dinas Kependudukan dan Pencatatan Sipil pada tanggal")
        )) {
            stub.setStatus("SPCEK1", status, keterangan)
            val hasil = open<HasilCekActivity>(next(cek(kode = "SPCEK1")))
            assertEquals(shown, hasil.text(R.id.txt_status_permohonan))
            // The description is passed as the failure message, so a mismatch prints what was
            // actually shown.
            assertTrue(hasil.text(R.id.txt_deskripsi), hasil.text(R.id.txt_deskripsi).contains(deskripsi))
            // Two statuses get extra checks: "Kurang Persyaratan" points to the edit menu, and
            // "Selesai" puts its keterangan into txt_samaran.
            if (status == "Kurang Persyaratan") assertTrue(hasil.text(R.id.txt_label).contains("Menu Edit Permohonan"))
            if (status == "Selesai") assertEquals("20-12-2026", hasil.text(R.id.txt_samaran))
        }
    }

    @Test
    fun emptyOrUnknownCodeIsRefused() {
        // An empty code only sets a field error; this same screen is checked at the end to have
        // started nothing.
        val empty = cek(kode = "")
        assertEquals("kode permohonan tidak boleh kosong", empty.findViewById<EditText>(R.id.edt_kode_permohonan).error)
        cek(kode = "SPTIDAKADA")
        assertEquals("Mohon maaf kode permohonan tidak ditemukan", dialogMessage())
        // This checks only the first screen; the second lookup's result is the dialog read above.
        assertNull(shadowOf(empty).nextStartedActivity)
    }
}
