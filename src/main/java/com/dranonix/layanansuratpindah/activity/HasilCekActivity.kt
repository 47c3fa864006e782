/*
 * Shows a request's status and note from the intent extras and writes an explanation matched to
 * that status. Each status block fills deskripsi and sometimes label, and chooses whether the note
 * stays in samaran or in keterangan. Back asks for confirmation before closing. It can also return
 * to MainActivity when the exit extra is set.
 */
package com.dranonix.layanansuratpindah.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R

class HasilCekActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hasil_cek)

        val status = findViewById<TextView>(R.id.txt_status_permohonan)
        val keterangan = findViewById<TextView>(R.id.txt_keterangan_ditolak)
        val deskripsi = findViewById<TextView>(R.id.txt_deskripsi)
        val label = findViewById<TextView>(R.id.txt_label)
        val samaran = findViewById<TextView>(R.id.txt_samaran)

        intent?.let {
            status.text = it.getStringExtra("status")
            keterangan.text = it.getStringExtra("keterangan")
            // The note is first copied into both views. Every known status except Selesai then
            // blanks samaran, and Selesai blanks keterangan instead.
            samaran.text = it.getStringExtra("keterangan")

            if (status.text == "Ditolak"){
                samaran.text = ""
                deskripsi.text = "Permohonan pembuatan Surat Pindah Anda di tolak karena : " + keterangan.text.toString()
            }

            if (status.text == "Diproses"){
                samaran.text = ""
                deskripsi.text = "Permohonan telah diterima untuk di verifikasi data dan persyaratannya, jika persyaratan dinyatakan lengkap dokumen akan selesai dalam waktu paling lama 5 hari kerja. Terima Kasih"
            }

            if (status.text == "Kurang Persyaratan"){
                samaran.text = ""
                deskripsi.text = " Permohonan Anda di tunda karena kurang persyaratan yaitu " + keterangan.text.toString()
                label.text = "Silahkan perbaiki permohonan Anda di Menu Edit Permohonan Surat Pindah,\n Terima Kasih."
            }

            // The status text is rewritten here, so the later Selesai check sees "Dalam Pengajuan"
            // and does not match.
            if (status.text == "Pengajuan"){
                status.text = "Dalam Pengajuan"
                samaran.text = ""
                deskripsi.text = "Permohonan telah diterima untuk diverifikasi data dan persyaratannya. Jika persyaratan telah dinyatakan lengkap, dokumen akan selesai dalam waktu 1x24 jam. Terima kasih"
            }

            // An unlisted status matches no block, so deskripsi and label keep their layout text
            // and samaran still shows the note.
            if (status.text == "Selesai"){
                keterangan.text = ""
                deskripsi.text = "Permohonan Surat Pindah sudah selesai dan dapat diambil di Kantor Dinas Kependudukan dan Pencatatan Sipil pada tanggal : "
                label.text = " Harap membawa berkas persyaratan yang asli untuk ditukar dengan dokumen Surat Pindah.\nTerima kasih."
            }

        }

    }

    override fun onBackPressed() {
        AlertDialog.Builder(this).setMessage("Yakin ingin kembali ?").setPositiveButton("Ya"){ dialog: DialogInterface, i: Int ->
            dialog.dismiss()
            finish()
            // MainActivity is started only when the launching intent set exit to true.
            // CekActivity's launch does not set it, so that path simply closes.
            if (intent.getBooleanExtra("exit",false)){
                startActivity(Intent(this,MainActivity::class.java))
            }
        }.setNegativeButton("Tidak") { dialog: DialogInterface, i: Int ->
            dialog.dismiss()
        }.show()

    }
}
