/*
 * Lets the user type a free-text reason for moving and opens Permohonan1 with that text as the
 * "jenis" extra. It also passes along the edit_mode flag and kode it received.
 */
package com.dranonix.layanansuratpindah.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R

class AlasanLainnyaActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alasan_lainnya)

        val next = findViewById<Button>(R.id.btn_next)
        val alasan = findViewById<EditText>(R.id.edt_alasan)


        next.setOnClickListener {
            val intent = Intent(this, Permohonan1::class.java)
            intent.putExtra("jenis", alasan.text.toString())
            // edit_mode falls back to false when the launching intent lacks it, so Permohonan1
            // opens in create mode by default.
            intent.putExtra("edit_mode", getIntent().getBooleanExtra("edit_mode", false))
            // getIntent() is written out because the local val intent in this lambda shadows the
            // activity's intent property.
            intent.putExtra("kode", getIntent().getStringExtra("kode"))
            startActivity(intent)
        }
    }
}
