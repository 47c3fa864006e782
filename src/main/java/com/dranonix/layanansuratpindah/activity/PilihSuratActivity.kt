/*
 * Lets the user pick which letter a request is for: each button sets jenis_pindah on the
 * Permintaan received as "permintaan" and opens Permohonan3 with it. Both handlers pass edit_mode
 * and kode through unchanged and differ only in the type string and the target number they add.
 */
package com.dranonix.layanansuratpindah.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.model.Permintaan

class PilihSuratActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pilih_surat)

        val btn_surat_datang : Button = findViewById(R.id.btn_surat_datang)
        val btn_surat_pindah : Button = findViewById(R.id.btn_surat_pindah)

        btn_surat_datang.setOnClickListener {
            val intent = Intent(this, Permohonan3::class.java).apply {
                // As in Permohonan2, intent here is this activity's Intent, not the one being
                // built, and the !! throws when the request is missing.
                val permintaan = intent.getParcelableExtra<Permintaan>("permintaan")!!

                permintaan.jenis_pindah = "datang"
                putExtra("edit_mode", intent.getBooleanExtra("edit_mode", false))
                putExtra("kode", intent.getStringExtra("kode"))
                putExtra("permintaan", permintaan)
                // The datang button sends target 2 and the keluar button target 1, so the two
                // paths differ in this value as well as in jenis_pindah.
                putExtra("target", 2)
            }
            startActivity(intent)
        }
        btn_surat_pindah.setOnClickListener {
            val intent = Intent(this, Permohonan3::class.java).apply {
                val permintaan = intent.getParcelableExtra<Permintaan>("permintaan")!!

                permintaan.jenis_pindah = "keluar"
                putExtra("edit_mode", intent.getBooleanExtra("edit_mode", false))
                putExtra("kode", intent.getStringExtra("kode"))
                putExtra("permintaan", permintaan)
                putExtra("target", 1)
            }
            startActivity(intent)
        }
    }
}
