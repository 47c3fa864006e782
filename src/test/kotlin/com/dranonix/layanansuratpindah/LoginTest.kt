/*
 * Logs in from the menu's request buttons with codes seeded in stub.akun. A known code opens
 * Permohonan1 carrying kode and jenis extras and a matching title; an unknown code, an empty code
 * or an unreachable server each stop the login with a dialog or a field error.
 */
package com.dranonix.layanansuratpindah

import android.widget.EditText
import com.dranonix.layanansuratpindah.activity.Permohonan1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val stub = Server.stub

    @Test
    fun registeredCodeOpensTheFormOfItsType() {
        // Seeded once and used for both buttons.
        stub.akun["3272010101900002"] = "AKSES002"
        for ((button, jenis) in listOf(R.id.btn_pengajuan_pindah_datang to "datang", R.id.btn_pengajuan_pindah_keluar to "keluar")) {
            // The spaces around the code are trimmed, so the kode extra is "AKSES002".
            val form = open<Permohonan1>(next(login(button, " AKSES002 ")))
            assertEquals("AKSES002", form.intent.getStringExtra("kode"))
            assertEquals(jenis, form.intent.getStringExtra("jenis"))
            // The title is built from the uppercased jenis, for example keluar gives "FORMULIR
            // PENGAJUAN PINDAH KELUAR".
            assertEquals("FORMULIR PENGAJUAN PINDAH ${jenis.uppercase()}", form.text(R.id.txt_judul1))
        }
    }

    @Test
    fun unknownCodeIsNotFound() {
        val login = login(kode = "TIDAKADA")
        assertEquals("Mohon maaf kode akses (username) tidak ditemukan", dialogMessage())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun emptyCodeIsRefusedBeforeAnyCall() {
        val login = login(kode = "")
        assertEquals("tidak boleh kosong", login.findViewById<EditText>(R.id.edt_kode_perohonan).error)
        // No dialog at all appears, not even a progress dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun withNoServerTheCallEndsInTheGenericMessage() = Server.down {
        login(kode = "AKSES002")
        assertEquals("Terjadi masalah harap hubungi admin", dialogMessage())
    }
}
