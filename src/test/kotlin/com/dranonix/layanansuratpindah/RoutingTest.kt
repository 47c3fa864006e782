package com.dranonix.layanansuratpindah

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dranonix.layanansuratpindah.activity.AlasanLainnyaActivity
import com.dranonix.layanansuratpindah.activity.HasilCekActivity
import com.dranonix.layanansuratpindah.activity.HasilDaftarActivity
import com.dranonix.layanansuratpindah.activity.LoginActivity
import com.dranonix.layanansuratpindah.activity.MainActivity
import com.dranonix.layanansuratpindah.activity.Permohonan1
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
    fun otherReasonGoesOnToPermohonan1AsTheType() {
        Server.stub.akun["3272010101900009"] = "AKSES009"
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent().putExtra("jenis", "Alasan Lainnya")).setup().get()
        login.type(R.id.edt_kode_perohonan to "AKSES009")
        val alasan = click<AlasanLainnyaActivity>(login, R.id.btn_login)
        alasan.type(R.id.edt_alasan to "Ikut Suami")
        val p1 = click<Permohonan1>(alasan, R.id.btn_next)
        assertEquals(listOf("Ikut Suami", "AKSES009"), listOf(p1.intent.getStringExtra("jenis"), p1.intent.getStringExtra("kode")))
        assertEquals("FORMULIR PENGAJUAN Ikut Suami", p1.text(R.id.txt_judul1))
    }

    @Test
    fun eachLetterButtonOpensPermohonan3WithTheRequestAndThatTypesDocuments() {
        grantPhotos()
        val given = Intent().putExtra("permintaan", Permintaan(nama_pemohon = "Budi")).putExtra("kode", "AKSES009")
        val pilih = Robolectric.buildActivity(PilihSuratActivity::class.java, given).setup().get()
        for ((button, datang) in listOf(R.id.btn_surat_datang to true, R.id.btn_surat_pindah to false)) {
            val p3 = click<Permohonan3>(pilih, button)
            assertEquals(listOf("Budi", "AKSES009"), listOf(p3.intent.getParcelableExtra<Permintaan>("permintaan")!!.nama_pemohon, p3.intent.getStringExtra("kode")))
            assertEquals(if (datang) View.VISIBLE else View.GONE, p3.findViewById<View>(R.id.no_skpwni).visibility)
            capture(p3, R.id.btn_foto_1)
            assertEquals(listOf(datang, !datang), listOf(p3.fotosuratpindah != null, p3.fotokk != null))
        }
    }

    @Test
    fun backOnAResultScreenAsksFirst() {
        for (screen in listOf(HasilDaftarActivity::class.java, HasilCekActivity::class.java)) for (exit in listOf(true, false)) {
            val hasil = Robolectric.buildActivity(screen, Intent().putExtra("exit", exit)).setup().get()
            for (answer in listOf(BUTTON_NEGATIVE, BUTTON_POSITIVE)) {
                hasil.onBackPressed()
                assertEquals("Yakin ingin kembali ?", dialogMessage())
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(answer).performClick()
                idle()
                assertEquals(answer == BUTTON_POSITIVE, hasil.isFinishing)
            }
            assertEquals(if (exit) MainActivity::class.java.name else null, shadowOf(hasil).nextStartedActivity?.component?.className)
        }
    }
}
