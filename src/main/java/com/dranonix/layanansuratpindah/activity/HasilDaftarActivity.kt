/*
 * Displays the code and title passed in by the caller and copies the code to the clipboard when
 * the copy button is pressed. Pressing back asks for confirmation first. If the "exit" extra is
 * true, confirming also opens MainActivity after this screen finishes.
 */
package com.dranonix.layanansuratpindah.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R

/**
 * Shows the code and title handed over in the "kode" and "title" extras, with the caller's text
 * in "ss", so the user can copy the code.
 */
class HasilDaftarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hasil_daftar)

        val txtKodePermohonan = findViewById<TextView>(R.id.txt_kode_permohonan)
        val txtTitle = findViewById<TextView>(R.id.txt_title)
        val txtScreenshot = findViewById<TextView>(R.id.txt_screnshot)
        val btnSalin = findViewById<Button>(R.id.btn_salin)

        // A missing extra makes getStringExtra return null, which the TextView shows as empty
        // text.
        if (intent != null) {
            txtTitle.text = intent.getStringExtra("title")
            txtKodePermohonan.text = intent.getStringExtra("kode")
            txtScreenshot.text = intent.getStringExtra("ss")
        }

        btnSalin.setOnClickListener{
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is "Kode " plus the title extra, for example "Kode Pindah Datang",
            // and becomes "Kode null" if that extra is absent. The copied text is the displayed
            // code, trimmed so surrounding whitespace is left out.
            val clip = ClipData.newPlainText("Kode "+intent.getStringExtra("title"),txtKodePermohonan.text.toString().trim())
            clipboard.setPrimaryClip(clip)
            AlertDialog.Builder(this@HasilDaftarActivity).setMessage("Berhasil Disalin").show()
        }
    }

    /**
     * Back is not passed to the superclass, so the screen closes only through the dialog's "Ya"
     * button.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this@HasilDaftarActivity).setMessage("Yakin ingin kembali ?").setPositiveButton(
            "Ya"
        ) { dialog, _ ->
            dialog.dismiss()
            finish()
            // startActivity still runs after finish(), because finish only schedules the activity
            // to close.
            if (intent.getBooleanExtra("exit",false)){
                startActivity(Intent(this,MainActivity::class.java))
            }
        }.setNegativeButton("Tidak") { dialog, _ -> dialog.dismiss() }.show()
    }
}
