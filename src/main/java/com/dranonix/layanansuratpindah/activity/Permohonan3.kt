/*
 * Collects photos for a Permintaan that arrives as an intent extra, then sends its text fields and
 * the chosen photos as one multipart request. onCreate reads jenis_pindah to relabel the screen
 * and to pick which File fields the first two buttons fill: keluar uses fotokk and fotoktp, datang
 * uses fotosuratpindah and fotosuratnikah. Each photo button calls openImage, which starts the
 * camera or gallery with a slot-specific request code or clears the slot. onActivityResult maps
 * that code back to the matching File field and marks the button. Those File fields are the state
 * read when Kirim is pressed, and the edit_mode extra picks between the create and edit API calls.
 */
package com.dranonix.layanansuratpindah.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.SettingApp
import com.dranonix.layanansuratpindah.api.Client
import com.dranonix.layanansuratpindah.model.Permintaan
import com.dranonix.layanansuratpindah.model.ResponseApi
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Must be started with a non-null "permintaan" Permintaan extra, since onCreate dereferences it
 * with !!. The "kode" and "edit_mode" extras are optional and default to an empty string and
 * false.
 */
class Permohonan3 : AppCompatActivity() {

    /**
     * btnKK with txtFoto1 serves the first slot (fotokk or fotosuratpindah), and btnKtp with
     * txtFoto2 serves the second (fotoktp or fotosuratnikah). btnFoto3 with txtFoto3 and btnFoto4
     * with txtFoto4 serve pendukung1 and pendukung2. The view pairs are the same under both
     * jenis_pindah values.
     */
    private lateinit var btnKirim: Button
    private lateinit var txt1: TextView
    private lateinit var txt2: TextView
    private lateinit var txtFoto1: TextView
    private lateinit var txtFoto3: TextView
    private lateinit var txtFoto4: TextView
    private lateinit var txtFoto2: TextView
    private lateinit var btnFoto3: Button
    private lateinit var btnFoto4: Button
    private lateinit var btnKK: Button
    private lateinit var btnKtp: Button

    /**
     * The order of these labels matters: openImage's click handler switches on the item index.
     * Index 0 starts the camera, 1 the gallery, 2 clears the slot and 3 only closes the dialog, so
     * reordering the strings changes which action each label runs.
     */
    private val dialogItems = mutableListOf(
        "Ambil Gambar",
        "Ambil dari Galeri",
        "Hapus Gambar",
        "Batalkan"
    )

    /**
     * Each photo field is null until a picture is chosen. Camera captures and gallery picks set it
     * in onActivityResult; the capture's file waits in fotoKamera until the camera returns.
     */
    var fotokk: File? = null
    var fotoktp: File? = null
    var fotosuratnikah: File? = null
    var fotosuratpindah: File? = null
    var pendukung1: File? = null
    var pendukung2: File? = null
    /**
     * Only one capture target is held. Starting a second capture before the first returns replaces
     * it, and the returning result is then stored under whichever slot its request code names.
     */
    private var fotoKamera: File? = null


    /**
     * Each slot has a camera code and a gallery code, and all twelve values are distinct.
     * onActivityResult matches on both codes, while openImage's clear branch matches only the
     * camera code, so a new slot needs both codes and an entry in each switch.
     */
    companion object {
        const val FOTO_KK_CAMERA = 11
        const val FOTO_KK_GALERI = 12
        const val FOTO_KTP_CAMERA = 21
        const val FOTO_KTP_GALERI = 22
        const val FOTO_SURAT_PINDAH_CAMERA = 31
        const val FOTO_SURAT_PINDAH_GALERI = 32
        const val FOTO_SURAT_NIKAH_CAMERA = 41
        const val FOTO_SURAT_NIKAH_GALERI = 42
        const val FOTO_PENDUKUNG_LAINNYA_CAMERA_1 = 51
        const val FOTO_PENDUKUNG_LAINNYA_GALERI_1 = 53
        const val FOTO_PENDUKUNG_LAINNYA_CAMERA_2 = 61
        const val FOTO_PENDUKUNG_LAINNYA_GALERI_2 = 63
    }


    /**
     * Binds the views and builds the progress dialog. It then relabels the screen by jenis_pindah,
     * wires the photo buttons to openImage and Kirim to the upload, and finally asks for camera
     * and storage permissions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permohonan3)
        val txtTittle = findViewById<TextView>(R.id.txt_tittle)
        val noSkpwni = findViewById<TextInputLayout>(R.id.no_skpwni)
        txt1 = findViewById(R.id.txt_1)
        txt2 = findViewById(R.id.txt_2)
        txtFoto1 = findViewById(R.id.txt_1_foto)
        txtFoto2 = findViewById(R.id.txt_2_foto)
        btnKK = findViewById(R.id.btn_foto_1)
        btnKtp = findViewById(R.id.btn_foto_2)
        btnKirim = findViewById(R.id.btn_kirim)
        txtFoto3 = findViewById(R.id.txt_3_foto)
        txtFoto4 = findViewById(R.id.txt_4_foto)
        btnFoto3 = findViewById(R.id.btn_foto_3)
        btnFoto4 = findViewById(R.id.btn_foto_4)
        // The SKPWNI input starts hidden and is shown again only in the datang branch below.
        noSkpwni.visibility = View.GONE
        // Created once and captured by the Kirim listener and both Retrofit callbacks, so every
        // submission shows and dismisses this same instance.
        var dialog = ProgressDialog(this)
        dialog.isIndeterminate = true
        dialog.setMessage("Sedang Mengirim Data...")
        dialog.setCancelable(false)

        // In edit mode the stored skpwni is written into the input, so a resubmission sends that
        // value unless the user changes it.
        if(intent.getBooleanExtra("edit_mode", false)) {
            val data = intent.getParcelableExtra<Permintaan>("permintaan")
            data?.let {
                val edt = findViewById<TextInputEditText>(R.id.edt_no_skpwni)
                edt.setText(data.skpwni)
            }
        }
        val txtJudul1 = findViewById<TextView>(R.id.txt_judul1)

        // Throws NullPointerException if the extra is missing. The same instance is changed below
        // (alamatPosPengiriman, skpwni) before its fields are sent.
        val permintaan = intent.getParcelableExtra<Permintaan>("permintaan")!!

        // Any jenis_pindah other than keluar or datang keeps the layout's default labels. It also
        // makes the first two photo buttons do nothing, because their when blocks have no else
        // branch.
        when (permintaan.jenis_pindah) {
            "keluar" -> {
                txtTittle.text = " Persyaratan Permohonan Surat Pindah Keluar"
                txtJudul1.text = "FORMULIR PENGAJUAN PINDAH KELUAR"
            }
            "datang" -> {
                noSkpwni.visibility = View.VISIBLE
                txtTittle.text = " Persyaratan Permohonan Surat Pindah Datang"
                txtJudul1.text = "FORMULIR PENGAJUAN PINDAH DATANG"
                txt1.setText("Foto Surat Pindah Dari Domisili Asal Untuk Pindah Datang (SKPWNI)")
                txt2.setText("Foto Surat Nikah / Akta Perkawinan Bagi Yang Berkeluarga")
            }
        }

        // The first button fills fotokk for keluar and fotosuratpindah for datang. The last
        // argument is the stored file name that openImage can open for viewing in edit mode.
        btnKK.setOnClickListener {
            when (permintaan.jenis_pindah) {
                "keluar" -> {
                    openImage("Foto Kartu Keluarga", FOTO_KK_CAMERA, FOTO_KK_GALERI, fotokk, permintaan.foto_surat_pindah)
                }
                "datang" -> {
                    openImage("Foto Surat Pindah Dari Domisini", FOTO_SURAT_PINDAH_CAMERA, FOTO_SURAT_PINDAH_GALERI, fotosuratpindah, permintaan.foto_surat_nikah)
                }
            }
        }
        // The second button fills fotoktp for keluar and fotosuratnikah for datang, with the
        // matching camera and gallery codes.
        btnKtp.setOnClickListener {
            when (permintaan.jenis_pindah) {
                "keluar" -> {
                    openImage("Foto Ktp-el", FOTO_KTP_CAMERA, FOTO_KTP_GALERI, fotoktp, permintaan.foto_ktp_el)
                }
                "datang" -> {
                    openImage("Foto Surat Nikah", FOTO_SURAT_NIKAH_CAMERA, FOTO_SURAT_NIKAH_GALERI, fotosuratnikah, permintaan.foto_surat_nikah)
                }
            }
        }

        // The two extra slots use the same fields and codes under both jenis_pindah values.
        btnFoto3.setOnClickListener {
            openImage("Foto Pendukung Lainnya 1", FOTO_PENDUKUNG_LAINNYA_CAMERA_1, FOTO_PENDUKUNG_LAINNYA_GALERI_1, pendukung1, permintaan.alasan_lainnya_1)
        }

        btnFoto4.setOnClickListener {
            openImage("Foto Pendukung Lainnya 2", FOTO_PENDUKUNG_LAINNYA_CAMERA_2, FOTO_PENDUKUNG_LAINNYA_GALERI_2, pendukung2,permintaan.alasan_lainnya_2)
        }

        //Kirim
        btnKirim.setOnClickListener {
            //Validasi
            //validasi foto kk & suratpindah dari domisili asal yang wajib
            if(fotokk == null && fotosuratpindah == null)
            {
                if(permintaan.jenis_pindah == "keluar") Toast.makeText(this, "Foto Kartu Keluarga Tidak Boleh Kosong", Toast.LENGTH_LONG).show()
                else Toast.makeText(this, "Foto Surat Pindah Tidak Boleh Kosong", Toast.LENGTH_LONG).show()
            }
            else {
                // alamatPosPengiriman is always sent as "-". skpwni is read again from the input
                // and trimmed on every press, so edits made after a failed attempt are picked up.
                permintaan.alamatPosPengiriman = "-"
                permintaan.skpwni = noSkpwni.editText?.text.toString().trim()
                Log.d("wasd", permintaan.toString())
                // Each text field becomes a multipart body keyed by the server's field name. The
                // map is mutable because photo parts are added next, depending on jenis_pindah.
                // jenis_pindah itself is sent upper-cased, so "datang" goes out as "DATANG".
                var map = hashMapOf(
                    "nik_pemohon" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.nik_pemohon),
                    "jenis_pindah" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.jenis_pindah!!.toUpperCase()),
                    "no_kk_pemohon" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.no_kk_pemohon),
                    "nama_pemohon" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.nama_pemohon),
                    "alasan_pindah" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.alasan_pindah),
                    "email_pemohon" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.email_pemohon),
                    "no_hp_pemohon" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.no_hp_pemohon),
                    "alamat_asal" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.alamat_asal),
                    "alamat_tujuan" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.alamat_tujuan),
                    "keterangan" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.keterangan),
                    "anggota_nik_1" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nik_1),
                    "anggota_nama_1" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nama_1),
                    "anggota_nik_2" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nik_2),
                    "anggota_nik_3" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nik_3),
                    "anggota_nik_4" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nik_4),
                    "anggota_nik_5" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nik_5),
                    "anggota_nik_6" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nik_6),
                    "anggota_nama_2" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nama_2),
                    "anggota_nama_3" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nama_3),
                    "anggota_nama_4" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nama_4),
                    "anggota_nama_5" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nama_5),
                    "anggota_nama_6" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.anggota_nama_6),
                    "keterangan_anggota_pindah" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.keterangan_anggota_pindah),
                    "catatan" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.catatan),
                    "skpwni" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.skpwni),
                    "alamat_pos_pengiriman" to RequestBody.create(MediaType.parse("multipart/form-data"), permintaan.alamatPosPengiriman)
                )

                // Only non-null slots that belong to the current jenis_pindah are added, so a
                // photo left over under the other type is not sent. Each key ends with an embedded
                // quote and filename. If it is written as a part name name="<key>", it reads
                // name="foto_kk"; filename="foto_kk.jpg", so the part carries a file name.
                when (permintaan.jenis_pindah) {
                    "keluar" -> {
                        fotoktp?.let { map["foto_ktp_el\"; filename=\"foto_ktp_el.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                        fotokk?.let { map["foto_kk\"; filename=\"foto_kk.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                        pendukung1?.let { map["alasan_lainnya_1\"; filename=\"pendukung1.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                        pendukung2?.let { map["alasan_lainnya_2\"; filename=\"pendukung2.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                    }
                    "datang" -> {
                        fotosuratnikah?.let { map["foto_surat_nikah\"; filename=\"foto_surat_nikah.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                        fotosuratpindah?.let { map["foto_surat_pindah\"; filename=\"foto_surat_pindah.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                        pendukung1?.let { map["alasan_lainnya_1\"; filename=\"pendukung1.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                        pendukung2?.let { map["alasan_lainnya_2\"; filename=\"pendukung2.jpg"] = RequestBody.create(MediaType.parse("multipart/form-data"), it) }
                    }
                }
                // The dialog cannot be cancelled, so the user stays blocked until one of the
                // callbacks dismisses it.
                dialog.show()
                // Both calls take the kode extra (an empty string if it is absent) and the same
                // part map. edit_mode alone decides between creating and editing.
                val call = if(!intent.getBooleanExtra("edit_mode", false))
                            Client.api.actionBuatPermintaan(intent.getStringExtra("kode")?:"", map)
                           else
                            Client.api.actionEditPermintaan(intent.getStringExtra("kode")?:"", map)

                // On Android, Retrofit delivers these callbacks on the main thread, so they can
                // dismiss the dialog and build alerts directly.
                call.enqueue(object : Callback<ResponseApi<Any>> {
                    override fun onResponse(call: Call<ResponseApi<Any>>, response: Response<ResponseApi<Any>>) {
                        dialog.dismiss()
                        // A successful HTTP response with a null body only dismisses the progress
                        // dialog and shows nothing else.
                        if(response.isSuccessful)
                        {
                            response.body()?.let {
                                // When status is 1, pesan is passed to HasilDaftarActivity as the
                                // "kode" extra. Any other status shows pesan as a plain alert and
                                // keeps the form open, so the user can retry.
                                if(it.status == 1)
                                {
                                    var intent = Intent(this@Permohonan3, HasilDaftarActivity::class.java)
                                    intent.putExtra("title", "Kode Permohonan Surat Pindah")
                                    intent.putExtra("kode", it.pesan)
                                    intent.putExtra("ss", "Harap (simpan) Kode Permohonan di atas untuk memantau proses pengajuan Surat Pindah")
                                    intent.putExtra("exit",true)
                                    // finishAffinity closes this activity and those below it in
                                    // the same task before the result screen starts, so Back does
                                    // not lead back into the form.
                                    finishAffinity()
                                    startActivity(intent)
                                }else
                                {
                                    AlertDialog.Builder(this@Permohonan3).setMessage(it.pesan).show()
                                }
                            }
                        }else {
                            // For a non-2xx status, response.message() is the HTTP reason phrase,
                            // not a message from the response body.
                            AlertDialog.Builder(this@Permohonan3).setMessage(response.message()).show()
                        }
                    }
                    // Reached on network errors or when the response cannot be converted. The
                    // detail only goes to the log, and the user sees a fixed message.
                    override fun onFailure(call: Call<ResponseApi<Any>>, t: Throwable) {
                        dialog.dismiss()
                        Log.d("permohonan_api", t.message?:"")
                        AlertDialog.Builder(this@Permohonan3).setMessage("Terjadi masalah harap hubungi admin").show()
                    }
                })

            }
        }


        //Dexter
        Dexter.withContext(this)
            .withPermissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                // Both listener methods are empty, so the grant result is not stored or checked.
                // The camera and gallery actions in openImage run whatever the user decided here.
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                }
            }).check()

    }

    /**
     * Shows the action list for one slot. camera_request identifies the slot for both the camera
     * result and the clear branch, while galery_request is used only to start the picker. file and
     * editFile are captured when the dialog is built, so they reflect the slot as it was when the
     * button was pressed.
     */
    private fun openImage(title: String, camera_request: Int, galery_request: Int, file: File?, editFile: String?) {
        val editMode = intent.getBooleanExtra("edit_mode", false)
        AlertDialog.Builder(this)
            .setTitle("Tambahkan $title")
            .setItems(dialogItems.toTypedArray()) { di, i ->
                when (i) {
                    -1 -> {
                        di.dismiss()
                        if (file != null) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.fromFile(file))
                            startActivity(intent)
                        } else if (editMode && editFile != null) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://203.0.113.10/app//assets/upload/$editFile")))
                        } else {
                            Toast.makeText(this, "Anda belum mengatur gambar untuk $title", Toast.LENGTH_LONG).show()
                        }
                    }
                    0 -> {//camera
                        val intentPhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intentPhoto.resolveActivity(packageManager)
                        // If the temp file cannot be created, the IOException is logged and
                        // nothing is launched, leaving the slot unchanged.
                        val image = try {
                            generateMediaFile()
                        } catch (e: IOException) {
                            Log.e("Permohonan 3", "Get Image Camera", e)
                            null
                        }
                        image?.let {
                            // length() is in bytes, and integer division by 1024 turns it into
                            // KiB. For example, 5000 bytes gives 4, which is compared with
                            // SettingApp.MAX_UPLOAD_SIZE.
                            if (it.length() / 1024 <= SettingApp.MAX_UPLOAD_SIZE) {
                                // The field is set only when the camera returns a photo, so
                                // cancelling it leaves the field and status as they were.
                                fotoKamera = it
                                // The camera app writes the full-size image to this content URI
                                // instead of returning a thumbnail. getUriForFile throws
                                // IllegalArgumentException if the authority is not a declared
                                // FileProvider or the file lies outside its configured paths.
                                intentPhoto.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(
                                        this,
                                        "com.dranonix.layanansuratpindah.fileprovider",
                                        it
                                    )
                                )
                                startActivityForResult(intentPhoto, camera_request)
                            } else {
                                AlertDialog.Builder(this).setMessage("File tidak boleh lebih dari 10MB").show()
                            }
                        }
                    }
                    1 -> {//Galery
                        // The pick is not copied here. onActivityResult later decodes the returned
                        // URI and re-encodes it into a new local file.
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        startActivityForResult(Intent.createChooser(intent, "Pilih Gambar"), galery_request)
                    }
                    2 -> {//Hapus
                        // Clearing is keyed by the camera code: it nulls the field, empties the
                        // label and returns the button to UPLOAD without an icon. fotokk and
                        // fotosuratpindah share btnKK and txtFoto1, so clearing either one resets
                        // the same views.
                        when (camera_request) {
                            FOTO_KK_CAMERA -> {
                                fotokk = null
                                txtFoto1.text = ""
                                btnKK.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                btnKK.text = "UPLOAD"
                            }
                            FOTO_KTP_CAMERA -> {
                                fotoktp = null
                                txtFoto2.text = ""
                                btnKtp.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                btnKtp.text = "UPLOAD"
                            }
                            FOTO_SURAT_PINDAH_CAMERA -> {
                                fotosuratpindah = null
                                txtFoto1.text = ""
                                btnKK.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                btnKK.text = "UPLOAD"
                            }
                            FOTO_SURAT_NIKAH_CAMERA -> {
                                fotosuratnikah = null
                                txtFoto2.text = ""
                                btnKtp.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                btnKtp.text = "UPLOAD"
                            }
                            FOTO_PENDUKUNG_LAINNYA_CAMERA_1 -> {
                                pendukung1 = null
                                txtFoto3.text = ""
                                btnFoto3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                btnFoto3.text = "UPLOAD"

                            }
                            FOTO_PENDUKUNG_LAINNYA_CAMERA_2 -> {
                                pendukung2 = null
                                txtFoto4.text = ""
                                btnFoto4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                btnFoto4.text = "UPLOAD"

                            }
                        }
                        di.dismiss()
                    }
                    // Cancel only closes the list, with no change to any slot.
                    3 -> di.dismiss()
                }
            }.show()
    }
    
    /**
     * Throws IOException. openImage catches it for camera captures, while the gallery path in
     * onActivityResult calls it without a catch.
     */
    @Throws(IOException::class)
    private fun generateMediaFile(): File {
        // The prefix uses the yyyyMMdd_HHmmss pattern of the current time, and createTempFile
        // appends random digits, so two calls in the same second still get different names. The
        // file is created empty in the app's external Pictures directory; if that directory is
        // null, createTempFile falls back to the system temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        return File.createTempFile("layanansuratpindah_$timeStamp", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or picker leaves every slot and label as it
     * was. Gallery codes produce a new local JPEG and camera codes reuse fotoKamera. A final
     * switch then updates the matching button and label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            var file: File? = null
            //galery
            if (requestCode == FOTO_KK_GALERI || requestCode == FOTO_KTP_GALERI || requestCode == FOTO_SURAT_PINDAH_GALERI || requestCode == FOTO_SURAT_NIKAH_GALERI || requestCode == FOTO_PENDUKUNG_LAINNYA_GALERI_1 || requestCode == FOTO_PENDUKUNG_LAINNYA_GALERI_2) {
                // A new file is made for each gallery result. The picked image is decoded to a
                // Bitmap and written back with bitmap.compress at SettingApp.KUALITAS_GAMBAR, so
                // the stored copy is always a JPEG even when the source was another format.
                file = generateMediaFile()
                data?.let {
                    it.data?.let { uri ->
                        // A pick that does not decode as an image is ignored like a cancelled one.
                        val bitmap = contentResolver.openInputStream(uri)?.use { s -> BitmapFactory.decodeStream(s) } ?: return
                        contentResolver.openOutputStream(
                                Uri.fromFile(
                                    file
                                )
                            )?.use { s -> bitmap.compress(Bitmap.CompressFormat.JPEG, SettingApp.KUALITAS_GAMBAR, s) }
                    }
                }

            } else when (requestCode) {
                // Each camera code copies the shared fotoKamera into its own slot, which is why
                // openImage sets fotoKamera before launching the camera.
                FOTO_KK_CAMERA -> fotokk = fotoKamera
                FOTO_KTP_CAMERA -> fotoktp = fotoKamera
                FOTO_SURAT_PINDAH_CAMERA -> fotosuratpindah = fotoKamera
                FOTO_SURAT_NIKAH_CAMERA -> fotosuratnikah = fotoKamera
                FOTO_PENDUKUNG_LAINNYA_CAMERA_1 -> pendukung1 = fotoKamera
                FOTO_PENDUKUNG_LAINNYA_CAMERA_2 -> pendukung2 = fotoKamera
            }
            // For gallery codes, file was set just above, so it is never null here. Camera codes
            // do not match this block.
            when (requestCode) {
                FOTO_KK_GALERI -> fotokk = file!!
                FOTO_KTP_GALERI -> fotoktp = file!!
                FOTO_SURAT_PINDAH_GALERI -> fotosuratpindah = file!!
                FOTO_SURAT_NIKAH_GALERI -> fotosuratnikah = file!!
                FOTO_PENDUKUNG_LAINNYA_GALERI_1 -> pendukung1 = file!!
                FOTO_PENDUKUNG_LAINNYA_GALERI_2 -> pendukung2 = file!!
            }
            // Camera and gallery codes for the same slot share one branch. The button shows a
            // check icon with empty text, and the label shows the local file's generated name, not
            // the name of the picked image.
            when (requestCode) {
                FOTO_KK_CAMERA, FOTO_KK_GALERI -> {
                    btnKK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                    btnKK.text = ""
                    txtFoto1.text = fotokk?.name ?: ""
                }
                FOTO_KTP_CAMERA, FOTO_KTP_GALERI -> {
                    btnKtp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                    btnKtp.text = ""
                    txtFoto2.text = fotoktp?.name ?: ""
                }
                FOTO_SURAT_PINDAH_CAMERA,FOTO_SURAT_PINDAH_GALERI-> {
                    btnKK.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                    btnKK.text = ""
                    txtFoto1.text = fotosuratpindah?.name ?: ""
                }
                FOTO_SURAT_NIKAH_CAMERA,FOTO_SURAT_NIKAH_GALERI-> {
                    btnKtp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                    btnKtp.text = ""
                    txtFoto2.text = fotosuratnikah?.name ?: ""
                }
                FOTO_PENDUKUNG_LAINNYA_CAMERA_1,FOTO_PENDUKUNG_LAINNYA_GALERI_1-> {
                    btnFoto3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                    btnFoto3.text = ""
                    txtFoto3.text = pendukung1?.name ?: ""
                }
                FOTO_PENDUKUNG_LAINNYA_CAMERA_2,FOTO_PENDUKUNG_LAINNYA_GALERI_2-> {
                    btnFoto4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_24, 0)
                    btnFoto4.text = ""
                    txtFoto4.text = pendukung2?.name ?: ""
                }
            }
        }
    }
}
