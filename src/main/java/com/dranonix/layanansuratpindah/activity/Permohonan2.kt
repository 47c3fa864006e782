/*
 * Second step of a moving request: it shows six NIK/name pairs for family members plus two note
 * fields, and on Next copies what was typed into the Permintaan received as the "permintaan" extra
 * and sends it on. The title and the next screen both depend on jenis_pindah: "datang" and
 * "keluar" go straight to Permohonan3, and any other value goes to PilihSuratActivity first. In
 * edit mode the same extra first fills the fields, so the user sees and changes the stored values;
 * "edit_mode" and "kode" are passed along unchanged.
 */
package com.dranonix.layanansuratpindah.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.model.Permintaan

class Permohonan2: AppCompatActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permohonan2)

        val btn_next: Button = findViewById(R.id.btn_next)
        val edt_nik_pindah1: EditText = findViewById(R.id.edt_nik_pindah1)
        val edt_nama_pindah1: EditText = findViewById(R.id.edt_nama_pindah_1)
        val edt_nik_pindah2: EditText = findViewById(R.id.edt_nik_pindah2)
        val edt_nama_pindah2: EditText = findViewById(R.id.edt_nama_pindah_2)
        val edt_nik_pindah3: EditText = findViewById(R.id.edt_nik_pindah3)
        val edt_nama_pindah3: EditText = findViewById(R.id.edt_nama_pindah_3)
        val edt_nik_pindah4: EditText = findViewById(R.id.edt_nik_pindah4)
        val edt_nama_pindah4: EditText = findViewById(R.id.edt_nama_pindah_4)
        val edt_nik_pindah5: EditText = findViewById(R.id.edt_nik_pindah5)
        val edt_nama_pindah5: EditText = findViewById(R.id.edt_nama_pindah_5)
        val edt_nik_pindah6: EditText = findViewById(R.id.edt_nik_pindah6)
        val edt_nama_pindah6: EditText = findViewById(R.id.edt_nama_pindah_6)
        val edt_keterangan_anggota_lebih: EditText = findViewById(R.id.edt_keteragan_anggota_keluarga_lebih)
        val edt_keterangan: EditText = findViewById(R.id.keterangan)
        val txt_judul: TextView = findViewById(R.id.txt_judul1)

        // The !! makes onCreate throw a NullPointerException when the extra is missing, so every
        // caller must attach a Permintaan under "permintaan".
        val permintaan = intent.getParcelableExtra<Permintaan>("permintaan")!!

        // With no else branch, any jenis_pindah other than these two leaves the title text from
        // the layout unchanged.
        when (permintaan.jenis_pindah) {
            "datang" -> {
                txt_judul.text = "FORMULIR PENGAJUAN PINDAH DATANG"
            }
            "keluar" -> {
                txt_judul.text = "FORMULIR PENGAJUAN PINDAH KELUAR"
            }
        }

        // Prefill runs only when the caller passes edit_mode true; a new request starts with the
        // layout's empty fields.
        if (intent.getBooleanExtra("edit_mode", false)) {
            intent.getParcelableExtra<Permintaan>("permintaan")?.apply {
                edt_nik_pindah1.setText(anggota_nik_1)
                edt_nik_pindah2.setText(anggota_nik_2)
                edt_nik_pindah3.setText(anggota_nik_3)
                edt_nik_pindah4.setText(anggota_nik_4)
                edt_nik_pindah5.setText(anggota_nik_5)
                edt_nik_pindah6.setText(anggota_nik_6)
                edt_nama_pindah1.setText(anggota_nama_1)
                edt_nama_pindah2.setText(anggota_nama_2)
                edt_nama_pindah3.setText(anggota_nama_3)
                edt_nama_pindah4.setText(anggota_nama_4)
                edt_nama_pindah5.setText(anggota_nama_5)
                edt_nama_pindah6.setText(anggota_nama_6)
                edt_keterangan_anggota_lebih.setText(keterangan_anggota_pindah)
                edt_keterangan.setText(catatan)
            }
        }


        // Each NIK field is capped at 16 characters, and assigning filters replaces any set in the
        // layout; because this runs after the prefill, loaded text is not shortened, and only
        // later typing or pasting is limited.
        edt_nik_pindah1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        edt_nik_pindah2.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        edt_nik_pindah3.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        edt_nik_pindah4.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        edt_nik_pindah5.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        edt_nik_pindah6.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        btn_next.setOnClickListener {
            // A request for another reason first chooses the letter it asks for on PilihSuratActivity.
            val next = if (permintaan.jenis_pindah == "datang" || permintaan.jenis_pindah == "keluar") Permohonan3::class.java else PilihSuratActivity::class.java
            // Inside this apply, intent still means the activity's incoming Intent, since Intent
            // itself has no such property, so extras are read from what this screen received and
            // written onto the new Intent.
            val intent = Intent(this, next).apply {
                putExtra("edit_mode", intent.getBooleanExtra("edit_mode", false))
                putExtra("kode", intent.getStringExtra("kode"))

                putExtra(
                    "permintaan",
                    intent.getParcelableExtra<Permintaan>("permintaan")?.apply {
                        anggota_nik_1 = edt_nik_pindah1.text.toString()
                        anggota_nama_1 = edt_nama_pindah1.text.toString()
                        anggota_nik_2 = edt_nik_pindah2.text.toString()
                        anggota_nama_2 = edt_nama_pindah2.text.toString()
                        anggota_nik_3 = edt_nik_pindah3.text.toString()
                        anggota_nama_3 = edt_nama_pindah3.text.toString()
                        anggota_nik_4 = edt_nik_pindah4.text.toString()
                        anggota_nama_4 = edt_nama_pindah4.text.toString()
                        anggota_nik_5 = edt_nik_pindah5.text.toString()
                        anggota_nama_5 = edt_nama_pindah5.text.toString()
                        anggota_nik_6 = edt_nik_pindah6.text.toString()
                        anggota_nama_6 = edt_nama_pindah6.text.toString()
                        keterangan_anggota_pindah = edt_keterangan_anggota_lebih.text.toString()
                        catatan =edt_keterangan.text.toString()
                    })
                }
            // Here intent is the new local Intent, which shadows the activity's own, so the log
            // shows the Permintaan about to be sent.
            Log.d("wasd", intent.getParcelableExtra<Permintaan>("permintaan").toString())
            startActivity(intent)
        }
    }
}
