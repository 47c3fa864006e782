/*
 * Robolectric tests that follow a request through the app's screens and check how result screens
 * handle the back button. The first test starts from the "other reason" button and goes to the
 * letter chooser, then to Permohonan3 once per letter type. It checks the extras passed along, the
 * view and photo slot each type uses, and the type that is stored after sending. The second test
 * builds each result screen with and without the "exit" extra and answers its confirmation dialog.
 */
package com.dranonix.layanansuratpindah

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dranonix.layanansuratpindah.activity.HasilCekActivity
import com.dranonix.layanansuratpindah.activity.HasilDaftarActivity
import com.dranonix.layanansuratpindah.activity.MainActivity
import com.dranonix.layanansuratpindah.activity.Permohonan3
import com.dranonix.layanansuratpindah.activity.PilihSuratActivity
import com.dranonix.layanansuratpindah.model.Permintaan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RoutingTest {

    @Test
    fun otherReasonChoosesItsLetterAndIsSentAsThatType() {
        grantPhotos()
        val pilih = afterPermohonan2<PilihSuratActivity>(R.id.btn_pengajuan_alasan_lainnya)
        val given = pilih.intent.getParcelableExtra<Permintaan>("permintaan")!!
        assertEquals(listOf("Ikut Suami", "Siti Aminah", "AKSES003"), listOf(given.jenis_pindah, given.anggota_nama_1, pilih.intent.getStringExtra("kode")))
        // Each chooser button sets the jenis_pindah that Permohonan3 receives. Only "datang" shows
        // the SKPWNI number field.
        for ((button, jenis) in listOf(R.id.btn_surat_datang to "datang", R.id.btn_surat_pindah to "keluar")) {
            val p3 = click<Permohonan3>(pilih, button)
            val sent = p3.intent.getParcelableExtra<Permintaan>("permintaan")!!
            assertEquals(listOf(jenis, "Budi Santoso", "AKSES003"), listOf(sent.jenis_pindah, sent.nama_pemohon, p3.intent.getStringExtra("kode")))
            assertEquals(if (jenis == "datang") View.VISIBLE else View.GONE, p3.findViewById<View>(R.id.no_skpwni).visibility)
            camera(p3, R.id.btn_foto_1, byteArrayOf(7))
            // The first photo button fills a different slot for each type: fotosuratpindah for
            // "datang" and fotokk for "keluar".
            assertEquals(listOf(jenis == "datang", jenis == "keluar"), listOf(p3.fotosuratpindah != null, p3.fotokk != null))
            p3.findViewById<View>(R.id.btn_kirim).performClick()
            val kode = open<HasilDaftarActivity>(next(p3)).text(R.id.txt_kode_permohonan)
            // The stored type is the uppercased form, so "keluar" is expected back as "KELUAR".
            assertEquals(jenis.uppercase(), Server.stub.permintaan.getValue(kode)["jenis_pindah"])
        }
    }

    @Test
    fun backOnAResultScreenAsksFirst() {
        for (screen in listOf(HasilDaftarActivity::class.java, HasilCekActivity::class.java)) for (exit in listOf(true, false)) {
            val hasil = Robolectric.buildActivity(screen, Intent().putExtra("exit", exit)).setup().get()
            // The negative answer comes first. The screen must still be open after it, so the
            // positive answer can then show that it finishes the screen.
            for (answer in listOf(BUTTON_NEGATIVE, BUTTON_POSITIVE)) {
                hasil.onBackPressed()
                assertEquals("Yakin ingin kembali ?", dialogMessage())
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(answer).performClick()
                idle()
                assertEquals(answer == BUTTON_POSITIVE, hasil.isFinishing)
            }
            // MainActivity is started only when "exit" is true. Otherwise no activity is started.
            assertEquals(if (exit) MainActivity::class.java.name else null, shadowOf(hasil).nextStartedActivity?.component?.className)
        }
    }
}
