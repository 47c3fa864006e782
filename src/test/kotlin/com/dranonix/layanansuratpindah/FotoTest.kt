/*
 * Exercises Permohonan3's photo buttons. Each button opens a dialog whose item 0 takes a photo,
 * item 1 picks one from the gallery and item 2 removes it; results are delivered with
 * receiveResult on the activity's shadow. The tests read the activity's file fields, and which
 * field a button fills depends on the request type. On keluar, btn_foto_1 and btn_foto_2 fill
 * fotokk and fotoktp; on datang they fill fotosuratpindah and fotosuratnikah.
 */
package com.dranonix.layanansuratpindah

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class FotoTest {

    /**
     * Grants the camera and storage permissions to the application before each test.
     */
    @Before
    fun grant() = grantPhotos()

    @Test
    fun cameraWritesToANewFileThroughFileProvider() {
        // A keluar request hides the SKPWNI number field.
        val p3 = permohonan3(R.id.btn_pengajuan_pindah_keluar)
        assertEquals(View.GONE, p3.findViewById<View>(R.id.no_skpwni).visibility)
        // capture() picks item 0 and returns the started intent, which must carry an EXTRA_OUTPUT
        // URI.
        val capture = capture(p3, R.id.btn_foto_1)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val uri = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // RESULT_OK without data is how a camera reports that it has written to EXTRA_OUTPUT.
        // Nothing is written here, so only the file's name, folder and labels are checked.
        shadowOf(p3).receiveResult(capture, RESULT_OK, null)
        val file = p3.fotokk!!
        // The URI comes from the app's FileProvider authority, and its last segment is the file's
        // name.
        assertEquals("com.dranonix.layanansuratpindah.fileprovider", uri.authority)
        assertEquals(file.name, uri.lastPathSegment)
        assertEquals(p3.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.parentFile)
        // After a photo, txt_1_foto shows the file name, the button text is cleared and a drawable
        // sits in the button's third compound slot.
        assertEquals(listOf(file.name, ""), listOf(p3.text(R.id.txt_1_foto), p3.text(R.id.btn_foto_1)))
        assertNotNull(p3.findViewById<Button>(R.id.btn_foto_1).compoundDrawables[2])
    }

    /**
     * Native graphics mode lets Bitmap.compress and BitmapFactory produce and read real image
     * data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryPickBecomesALocalJpeg() {
        val p3 = permohonan3(R.id.btn_pengajuan_pindah_keluar)
        // The gallery URI is registered with the bytes of a 40x30 PNG in the shadow content
        // resolver.
        val picked = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(p3.contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        // Item 1 starts a chooser whose EXTRA_INTENT is an ACTION_PICK intent.
        choose(p3, R.id.btn_foto_2, 1)
        val chooser = shadowOf(p3).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        shadowOf(p3).receiveResult(chooser, RESULT_OK, Intent().setData(picked))
        val file = p3.fotoktp!!
        // inJustDecodeBounds reads only the size and type. The 40x30 PNG comes back as a 40x30
        // JPEG, so the pick is re-encoded into the local file rather than copied.
        val decoded = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
        assertEquals(listOf(40, 30, "image/jpeg"), listOf(decoded.outWidth, decoded.outHeight, decoded.outMimeType))
        assertEquals(file.name, p3.text(R.id.txt_2_foto))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cancelledCaptureOrUnreadablePickKeepsThePhotoAsItWas() {
        val p3 = permohonan3(R.id.btn_pengajuan_pindah_keluar)
        // A cancelled capture before any photo leaves fotokk null.
        shadowOf(p3).receiveResult(capture(p3, R.id.btn_foto_1), RESULT_CANCELED, null)
        assertNull(p3.fotokk)
        camera(p3, R.id.btn_foto_1, byteArrayOf(1))
        val taken = p3.fotokk
        // A cancelled capture after a photo keeps the earlier file.
        shadowOf(p3).receiveResult(capture(p3, R.id.btn_foto_1), RESULT_CANCELED, null)
        assertEquals(taken, p3.fotokk)

        val picked = Uri.parse("content://media/external/images/media/8")
        // These bytes are not an image, so the pick leaves fotoktp null and the button reads
        // "UPLOAD" again.
        shadowOf(p3.contentResolver).registerInputStream(picked, ByteArrayInputStream("bukan gambar".toByteArray()))
        choose(p3, R.id.btn_foto_2, 1)
        shadowOf(p3).receiveResult(shadowOf(p3).nextStartedActivity, RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(null, "UPLOAD"), listOf(p3.fotoktp, p3.text(R.id.btn_foto_2)))
    }

    @Test
    fun removedPhotoIsClearedAndNotSent() {
        val p3 = permohonan3(R.id.btn_pengajuan_pindah_keluar)
        camera(p3, R.id.btn_foto_1, byteArrayOf(1))
        camera(p3, R.id.btn_foto_3, byteArrayOf(2))
        // Item 2 on btn_foto_3 clears pendukung1, restores "UPLOAD", empties txt_3_foto and
        // removes the drawable.
        choose(p3, R.id.btn_foto_3, 2)
        assertNull(p3.pendukung1)
        assertEquals(listOf("UPLOAD", ""), listOf(p3.text(R.id.btn_foto_3), p3.text(R.id.txt_3_foto)))
        assertNull(p3.findViewById<Button>(R.id.btn_foto_3).compoundDrawables[2])

        p3.findViewById<Button>(R.id.btn_kirim).performClick()
        // The code shown on the result screen is the key of the stored entry.
        val data = Server.stub.permintaan.getValue(open<Activity>(next(p3)).text(R.id.txt_kode_permohonan))
        // The entry has foto_kk from btn_foto_1 but no alasan_lainnya_1 key.
        assertEquals(listOf(true, false), listOf("foto_kk" in data, "alasan_lainnya_1" in data))
    }

    @Test
    fun datangButtonsHoldTheMoveLetterAndTheMarriageCertificate() {
        // A datang request relabels the first photo as the SKPWNI move letter and shows the SKPWNI
        // number field.
        val p3 = permohonan3(R.id.btn_pengajuan_pindah_datang)
        assertEquals("Foto Surat Pindah Dari Domisili Asal Untuk Pindah Datang (SKPWNI)", p3.text(R.id.txt_1))
        assertEquals(View.VISIBLE, p3.findViewById<View>(R.id.no_skpwni).visibility)
        camera(p3, R.id.btn_foto_1, byteArrayOf(1))
        camera(p3, R.id.btn_foto_2, byteArrayOf(2))
        // On datang, fotokk and fotoktp stay null; the two photos go to fotosuratpindah and
        // fotosuratnikah instead.
        assertEquals(listOf(null, null), listOf(p3.fotokk, p3.fotoktp))
        assertEquals(listOf(p3.fotosuratpindah!!.name, p3.fotosuratnikah!!.name), listOf(p3.text(R.id.txt_1_foto), p3.text(R.id.txt_2_foto)))
    }
}
