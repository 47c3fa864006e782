/*
 * Registers a NIK through the menu's Daftar screen. It checks that the code stored in stub.akun is
 * the one shown and copied, that a second registration of the same NIK is refused and leaves that
 * code unchanged, and that blank or short NIKs are stopped by field errors with no dialog and no
 * new screen.
 */
package com.dranonix.layanansuratpindah

import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import android.widget.EditText
import com.dranonix.layanansuratpindah.activity.DaftarActivity
import com.dranonix.layanansuratpindah.activity.HasilDaftarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DaftarTest {
    private val stub = Server.stub

    /**
     * Each call opens a new menu and DaftarActivity, so the second registration starts clean.
     */
    private fun daftar(): DaftarActivity =
        click(menu(), R.id.btn_daftar)

    @Test
    fun registeringGivesAnAccessCodeOnce() {
        val daftar = daftar()
        daftar.type(R.id.edt_nik_daftar to "3272010101900001", R.id.edt_email_daftar to "warga@example.com")
        daftar.findViewById<Button>(R.id.btn_daftar).performClick()

        val hasil = open<HasilDaftarActivity>(next(daftar))
        // getValue throws if no code was stored for the NIK, so a failed registration fails here.
        val kode = stub.akun.getValue("3272010101900001")
        assertEquals(kode, hasil.text(R.id.txt_kode_permohonan))
        assertEquals("Kode Akses Login", hasil.text(R.id.txt_title))
        assertEquals(
            "Harap simpan kode akses ini sebagai username untuk login dalam pengajuan Surat Pindah",
            hasil.text(R.id.txt_screnshot)
        )
        // The copy button puts the code on the clipboard; it is read back from the first item of
        // the primary clip.
        hasil.findViewById<Button>(R.id.btn_salin).performClick()
        val clipboard = hasil.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(kode, clipboard.primaryClip!!.getItemAt(0).text)

        // The second attempt types only the NIK, and only the start of the refusal message is
        // checked.
        val again = daftar()
        again.type(R.id.edt_nik_daftar to "3272010101900001")
        again.findViewById<Button>(R.id.btn_daftar).performClick()
        assertEquals(true, dialogMessage().startsWith("NIK yang diinput sudah terdaftar"))
        // The refused registration must leave the earlier code in place.
        assertEquals(kode, stub.akun["3272010101900001"])
    }

    @Test
    fun blankOrShortNikIsRefusedBeforeAnyCall() {
        val daftar = daftar()
        val nik = daftar.findViewById<EditText>(R.id.edt_nik_daftar)
        // "  " is blank and gives "Nik Harus Diisi"; "327201" has six digits and gives the
        // 16-digit error. The same field is reused, so each click replaces the previous error.
        for ((typed, error) in listOf("  " to "Nik Harus Diisi", "327201" to "Nik Harus 16 digit")) {
            nik.setText(typed)
            daftar.findViewById<Button>(R.id.btn_daftar).performClick()
            assertEquals(error, nik.error)
        }
        // Lets posted work run before asserting that no dialog and no screen appeared.
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(daftar).nextStartedActivity)
    }
}
