/*
 * Runs the whole new-request flow and the forms' checks against Server.stub. permohonan1() and
 * permohonan3() log in with a seeded code and fill the forms; the tests then send from Permohonan3
 * and read the stored entry from stub.permintaan by the code shown on HasilDaftarActivity. The
 * validation tests check that an error stops the flow with no new screen and no new entry.
 */
package com.dranonix.layanansuratpindah

import android.widget.Button
import android.widget.EditText
import com.dranonix.layanansuratpindah.activity.HasilDaftarActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermohonanTest {
    private val stub = Server.stub

    /**
     * Grants the permissions that camera() needs before each test.
     */
    @Before
    fun grant() = grantPhotos()

    @Test
    fun newRequestReachesTheServerAsTyped() {
        // On a datang request btn_foto_1 is the move-letter photo, stored as foto_surat_pindah.
        val p3 = permohonan3(R.id.btn_pengajuan_pindah_datang)
        p3.type(R.id.edt_no_skpwni to "SKPWNI/2026/001")
        camera(p3, R.id.btn_foto_1, byteArrayOf(1, 2, 3))
        p3.findViewById<Button>(R.id.btn_kirim).performClick()

        // The result screen is the same HasilDaftarActivity used for registration, but with the
        // request-code title and hint.
        val hasil = open<HasilDaftarActivity>(next(p3))
        val kode = hasil.text(R.id.txt_kode_permohonan)
        assertEquals("Kode Permohonan Surat Pindah", hasil.text(R.id.txt_title))
        assertEquals("Harap (simpan) Kode Permohonan di atas untuk memantau proses pengajuan Surat Pindah", hasil.text(R.id.txt_screnshot))
        val data = stub.permintaan.getValue(kode)
        // Each field is compared by name, with the name as the failure message. Fields never typed
        // come out as values too: the unfilled second member's NIK is "" and alamat_pos_pengiriman
        // is "-".
        mapOf(
            "nik_pemohon" to "3272010101900003", "no_kk_pemohon" to "3272010101900099", "nama_pemohon" to "Budi Santoso",
            "alasan_pindah" to "Pekerjaan", "email_pemohon" to "budi@example.com", "no_hp_pemohon" to "081234567890",
            "alamat_asal" to ASAL_TEXT.joinToString("-"), "alamat_tujuan" to TUJUAN_TEXT.joinToString("-"), "jenis_pindah" to "DATANG",
            "anggota_nik_1" to "3272010101900004", "anggota_nama_1" to "Siti Aminah", "anggota_nik_2" to "",
            "keterangan_anggota_pindah" to "Tidak ada", "catatan" to "Segera", "skpwni" to "SKPWNI/2026/001",
            "alamat_pos_pengiriman" to "-", "label_status" to "Pengajuan"
        ).forEach { (field, value) -> assertEquals(field, value, data[field]) }
        // The stored file name leads to the uploaded bytes in stub.foto.
        assertArrayEquals(byteArrayOf(1, 2, 3), stub.foto.getValue(data.getValue("foto_surat_pindah")))
    }

    @Test
    fun permohonan1StopsAtTheFirstFailingField() {
        val p1 = permohonan1(R.id.btn_pengajuan_pindah_keluar)
        // Both the NIK and the email are invalid, but the first click reports only the NIK and
        // leaves the email without an error.
        p1.type(R.id.edt_nik_pemohon to "32720101", R.id.ede_email_pemohon to "bukan email")
        val email = p1.findViewById<EditText>(R.id.ede_email_pemohon)
        p1.findViewById<Button>(R.id.btn_next).performClick()
        assertEquals("NIK Harus 16 Digit", p1.findViewById<EditText>(R.id.edt_nik_pemohon).error)
        assertNull(email.error)

        // With the NIK fixed, the check moves on to the email, which shows both a field error and
        // a toast.
        p1.type(R.id.edt_nik_pemohon to "3272010101900003")
        p1.findViewById<Button>(R.id.btn_next).performClick()
        assertEquals("Harus Berupa Email", email.error)
        assertEquals("Harus Berupa Email", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(p1).nextStartedActivity)
    }

    @Test
    fun permohonan3RefusesToSendWithoutTheFirstPhoto() {
        // Keluar requires the family card photo and datang the move letter. Only btn_foto_2 is
        // filled, so the first photo is the one missing each time.
        for ((button, message) in listOf(
            R.id.btn_pengajuan_pindah_keluar to "Foto Kartu Keluarga Tidak Boleh Kosong",
            R.id.btn_pengajuan_pindah_datang to "Foto Surat Pindah Tidak Boleh Kosong"
        )) {
            val p3 = permohonan3(button)
            camera(p3, R.id.btn_foto_2, byteArrayOf(4))
            // The entry count is taken before the send; after idle() lets posted work run, an
            // equal count shows nothing was stored.
            val before = stub.permintaan.size
            p3.findViewById<Button>(R.id.btn_kirim).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            idle()
            assertEquals(before, stub.permintaan.size)
        }
    }
}
