/*
 * Main menu: every button is handled by the activity's single onClick, which switches on the view
 * id. The three submission buttons open LoginActivity with jenis set to "datang", "keluar" or
 * "Alasan Lainnya", along with the edit_mode flag copied from this activity's own intent. The
 * check and update buttons both open CekActivity, told apart only by classTarget 1 or 2.
 */
package com.dranonix.layanansuratpindah.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R

class MainActivity : AppCompatActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val btnDaftar = findViewById<Button>(R.id.btn_daftar)
        val btnPengajuanPindahDatang = findViewById<Button>(R.id.btn_pengajuan_pindah_datang)
        val btnPengajuanPindahKeluar = findViewById<Button>(R.id.btn_pengajuan_pindah_keluar)
        val btnPengajuanAlasanLainnya = findViewById<Button>(R.id.btn_pengajuan_alasan_lainnya)
        val btnCekSuratPindah = findViewById<Button>(R.id.btn_cek_surat_pindah)
        val btnUpdateSuratPindah = findViewById<Button>(R.id.btn_update_surat_pindah)
        val btnInformasi = findViewById<Button>(R.id.btn_informasi)

        btnDaftar.setOnClickListener(this)
        btnPengajuanPindahDatang.setOnClickListener(this)
        btnPengajuanPindahKeluar.setOnClickListener(this)
        btnPengajuanAlasanLainnya.setOnClickListener(this)
        btnCekSuratPindah.setOnClickListener(this)
        btnUpdateSuratPindah.setOnClickListener(this)
        btnDaftar.setOnClickListener(this)
        btnInformasi.setOnClickListener(this)
    }

    /**
     * View ids not listed in the when block are ignored.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_daftar->{
                startActivity(Intent(this, DaftarActivity::class.java))
            }
            R.id.btn_pengajuan_pindah_datang->{
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    // edit_mode defaults to false when this activity was started without it, for
                    // example through the intent HasilDaftarActivity builds, which has no extras.
                    putExtra("edit_mode", intent.getBooleanExtra("edit_mode",false))
                    putExtra("jenis","datang")
                })
            }
            R.id.btn_pengajuan_pindah_keluar->{
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    putExtra("edit_mode", intent.getBooleanExtra("edit_mode",false))
                    putExtra("jenis","keluar")
                })
            }
            R.id.btn_pengajuan_alasan_lainnya->{
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    putExtra("edit_mode", intent.getBooleanExtra("edit_mode",false))
                    // This string must match exactly the value LoginActivity compares against.
                    // Changing only one side sends these requests to Permohonan1.
                    putExtra("jenis","Alasan Lainnya")
                })
            }
            R.id.btn_cek_surat_pindah->{
                // CekActivity is opened with classTarget 1 here and 2 from the update button, so
                // that integer is the only difference between the two routes.
                startActivity(Intent(this, CekActivity::class.java).putExtra("classTarget", 1))
            }
            R.id.btn_informasi->{
                startActivity(Intent(this, InformasiActivity::class.java))
            }
            R.id.btn_update_surat_pindah->{
                startActivity(Intent(this, CekActivity::class.java).putExtra("classTarget", 2))
            }
        }
    }
}
