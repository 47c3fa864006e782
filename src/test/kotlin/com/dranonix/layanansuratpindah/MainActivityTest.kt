/*
 * Clicks every menu button on one MainActivity and checks the screen each one starts and the
 * extras it passes. The buttons lead to DaftarActivity, to LoginActivity three times (jenis
 * datang, keluar and "Alasan Lainnya", edit_mode false), to CekActivity twice with different
 * button labels, and to InformasiActivity. click() takes each started intent off the queue, so the
 * final assert shows that no extra screen was started.
 */
package com.dranonix.layanansuratpindah

import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.dranonix.layanansuratpindah.activity.CekActivity
import com.dranonix.layanansuratpindah.activity.DaftarActivity
import com.dranonix.layanansuratpindah.activity.InformasiActivity
import com.dranonix.layanansuratpindah.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachMenuButtonOpensItsScreen() {
        val main = menu()

        val daftar = click<DaftarActivity>(main, R.id.btn_daftar)
        assertEquals("Daftar", daftar.findViewById<Button>(R.id.btn_daftar).text)

        for ((button, jenis) in listOf(R.id.btn_pengajuan_pindah_datang to "datang", R.id.btn_pengajuan_pindah_keluar to "keluar", R.id.btn_pengajuan_alasan_lainnya to "Alasan Lainnya")) {
            val login = click<LoginActivity>(main, button)
            assertEquals(jenis, login.intent.getStringExtra("jenis"))
            // With a default of true, reading false shows that the extra is present and set to
            // false.
            assertEquals(false, login.intent.getBooleanExtra("edit_mode", true))
        }

        // The check and edit buttons open the same CekActivity class; only btn_cek's label tells
        // the two modes apart.
        val cek = click<CekActivity>(main, R.id.btn_cek_surat_pindah)
        assertEquals("Cek Progres Surat Pindah", cek.findViewById<Button>(R.id.btn_cek).text)
        val edit = click<CekActivity>(main, R.id.btn_update_surat_pindah)
        assertEquals("Edit permohonan Surat Pindah", edit.findViewById<Button>(R.id.btn_cek).text)

        val informasi = click<InformasiActivity>(main, R.id.btn_informasi)
        // Reaches the Informasi text through the content view: a ScrollView whose first child is
        // the TextView.
        val text = (informasi.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView).getChildAt(0) as TextView
        assertTrue(text.text.contains("Kode Akses"))
        assertTrue(text.text.contains("Kantor Dinas Kependudukan dan Pencatatan Sipil"))
        // Every start was taken by click(), so nothing is left on the queue.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}
