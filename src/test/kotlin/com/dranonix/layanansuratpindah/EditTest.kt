/*
 * Edits a stored request through the menu's update button. CekActivity looks up SPEDIT1 and, when
 * the request may be edited, opens Permohonan1 filled from the stored entry; Permohonan2 and
 * Permohonan3 follow, and the send updates the same code. The @Before method seeds the entry
 * before each test, so a test can change it (a shorter address, status Selesai) before edit()
 * runs.
 */
package com.dranonix.layanansuratpindah

import android.app.Activity
import android.widget.Button
import com.dranonix.layanansuratpindah.activity.HasilDaftarActivity
import com.dranonix.layanansuratpindah.activity.Permohonan1
import com.dranonix.layanansuratpindah.activity.Permohonan3
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditTest {
    private val stub = Server.stub

    @Before
    fun stored() {
        // Permissions are granted here so that camera() can be used on Permohonan3.
        grantPhotos()
        // Both addresses are stored as seven parts joined by "-", in ASAL and TUJUAN order.
        // "Kurang Persyaratan" is the editable status used here.
        stub.permintaan["SPEDIT1"] = hashMapOf(
            "nik_pemohon" to "3272010101900005", "nama_pemohon" to "Ani", "jenis_pindah" to "DATANG",
            "alamat_asal" to ASAL_TEXT.joinToString("-"), "alamat_tujuan" to TUJUAN_TEXT.joinToString("-"),
            "anggota_nik_1" to "3272010101900006", "catatan" to "Lama", "skpwni" to "SKPWNI/LAMA",
            "foto_surat_pindah" to "SPEDIT1_foto_surat_pindah.jpg", "label_status" to "Kurang Persyaratan", "keterangan" to "foto buram"
        )
    }

    /**
     * This is cek() started from the update button, whose CekActivity is labelled for editing.
     */
    private fun edit() = cek(R.id.btn_update_surat_pindah, "SPEDIT1")

    @Test
    fun editedRequestUpdatesTheSameRequest() {
        val p1 = open<Permohonan1>(next(edit()))
        // jenis_pindah DATANG selects the datang title.
        assertEquals("FORMULIR PENGAJUAN PINDAH DATANG", p1.text(R.id.txt_judul1))
        assertEquals("Ani", p1.text(R.id.edt_nama_pemohon))
        // The stored "-"-joined addresses come back split into their seven fields, in order.
        assertEquals(ASAL_TEXT + TUJUAN_TEXT, (ASAL + TUJUAN).map { p1.text(it) })
        p1.type(R.id.edt_nama_pemohon to "Ani Lestari", R.id.edt_no_kk_pemohon to "3272010101900098",
            R.id.edt_alasan_pindah to "Keluarga", R.id.ede_email_pemohon to "ani@example.com", R.id.edt_no_hp_pemohon to "0812")

        // Permohonan2 is filled from anggota_nik_1 and catatan, and Permohonan3 from skpwni.
        val p2 = click<Activity>(p1, R.id.btn_next)
        assertEquals("3272010101900006", p2.text(R.id.edt_nik_pindah1))
        assertEquals("Lama", p2.text(R.id.keterangan))
        val p3 = click<Permohonan3>(p2, R.id.btn_next)
        assertEquals("SKPWNI/LAMA", p3.text(R.id.edt_no_skpwni))
        p3.type(R.id.edt_no_skpwni to "SKPWNI/BARU")
        // On a datang request btn_foto_1 holds the move letter, so this byte replaces the stored
        // foto_surat_pindah.
        camera(p3, R.id.btn_foto_1, byteArrayOf(9))
        p3.findViewById<Button>(R.id.btn_kirim).performClick()

        // The result screen shows the existing code rather than a new one.
        assertEquals("SPEDIT1", open<HasilDaftarActivity>(next(p3)).text(R.id.txt_kode_permohonan))
        val data = stub.permintaan.getValue("SPEDIT1")
        // After the send the entry reads status "Pengajuan" again, while jenis_pindah stays
        // DATANG.
        assertEquals(listOf("Ani Lestari", "SKPWNI/BARU", "Pengajuan", "DATANG"), listOf("nama_pemohon", "skpwni", "label_status", "jenis_pindah").map { data[it] })
        // The file name stored under foto_surat_pindah is the key of the uploaded bytes in
        // stub.foto.
        assertArrayEquals(byteArrayOf(9), stub.foto.getValue(data.getValue("foto_surat_pindah")))
    }

    @Test
    fun shortAddressFillsItsPartsInOrder() {
        // With two parts, "Jawa Barat" and "Kab. Bogor" fill province and city, and the other five
        // fields stay empty.
        stub.permintaan.getValue("SPEDIT1")["alamat_tujuan"] = "Jawa Barat-Kab. Bogor"
        val p1 = open<Permohonan1>(next(edit()))
        assertEquals(listOf("Jawa Barat", "Kab. Bogor", "", "", "", "", ""), TUJUAN.map { p1.text(it) })
    }

    @Test
    fun finishedRequestIsNotEdited() {
        // Status Selesai blocks editing: CekActivity shows a dialog and starts no screen.
        stub.setStatus("SPEDIT1", "Selesai", "20-12-2026")
        val cek = edit()
        assertEquals("Permohonan anda sudah selesai tidak bisa di edit / rubah kembali", dialogMessage())
        assertNull(shadowOf(cek).nextStartedActivity)
    }
}
