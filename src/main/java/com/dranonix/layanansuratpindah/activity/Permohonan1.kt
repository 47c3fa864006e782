/*
 * Collects a move request's applicant identity, contact details and origin and destination
 * addresses, checks them, and hands a filled Permintaan on to Permohonan2. onCreate looks up every
 * input, caps the lengths of the number fields and sets the title from the "jenis" extra. In edit
 * mode it fills the inputs from the incoming "permintaan" parcelable, splitting each stored
 * address back into its seven fields. The Next button checks fields from top to bottom and stops
 * at the first failure. When every check passes, it joins the addresses into single strings and
 * starts the next screen, passing on the edit flag and "kode".
 */
package com.dranonix.layanansuratpindah.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.SettingApp
import com.dranonix.layanansuratpindah.model.Permintaan

/**
 * First step of the request form. It reads the extras "jenis", "edit_mode", "permintaan" and
 * "kode" from the launching intent and writes the same keys, except "jenis", to the intent for
 * Permohonan2.
 */
class Permohonan1 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permohonan1)

        val next = findViewById<Button>(R.id.btn_next)

        val nikPem = findViewById<EditText>(R.id.edt_nik_pemohon)
        val nokkPem = findViewById<EditText>(R.id.edt_no_kk_pemohon)
        val nmPem =findViewById<EditText>(R.id.edt_nama_pemohon)
        val alspin =findViewById<EditText>(R.id.edt_alasan_pindah)
        val email = findViewById<EditText>(R.id.ede_email_pemohon)
        val noHp = findViewById<EditText>(R.id.edt_no_hp_pemohon)

        val provinsi = findViewById<EditText>(R.id.edt_provinsi)
        val kotaKab = findViewById<EditText>(R.id.edt_kota_kab)
        val kecamatan = findViewById<EditText>(R.id.edt_kecamatan)
        val kelurahan = findViewById<EditText>(R.id.edt_kelurahan_desa)
        val alamat = findViewById<EditText>(R.id.edt_alamat)
        val rt = findViewById<EditText>(R.id.edt_rt)
        val rw = findViewById<EditText>(R.id.edt_rw)

        val provinsitjn = findViewById<EditText>(R.id.edt_provinsi_tujuan)
        val kotaKabtjn = findViewById<EditText>(R.id.edt_kota_kab_tujuan)
        val kecamatantjn = findViewById<EditText>(R.id.edt_kecamatan_tujuan)
        val kelurahantjn = findViewById<EditText>(R.id.edt_kelurahan_desa_tujuan)
        val alamattjn = findViewById<EditText>(R.id.edt_alamat_tujuan)
        val rttjn = findViewById<EditText>(R.id.edt_rt_tujuan)
        val rwtjn = findViewById<EditText>(R.id.edt_rw_tujuan)

        // Assigning the array replaces the view's whole filter list. Together with the length
        // check in the click handler, NIK passes only at exactly 16 characters: typing stops at
        // 16, and anything shorter is rejected.
        nikPem.filters = arrayOf(InputFilter.LengthFilter(16))
        // The KK number is capped at SettingApp.MAX_NUMBER_OF_KK. The click handler rejects
        // anything shorter, so only that exact length gets through.
        nokkPem.filters = arrayOf(InputFilter.LengthFilter(SettingApp.MAX_NUMBER_OF_KK))
        // The phone number has a maximum length only. The click handler checks just that it is not
        // blank, so any shorter number is accepted.
        noHp.filters = arrayOf(InputFilter.LengthFilter(SettingApp.MAX_NUMBER_PHONE))
        val txtJudul1:TextView = findViewById(R.id.txt_judul1)

        // "datang" and "keluar" pick a fixed title. Any other value of the extra is placed
        // unchanged after the common prefix.
        val jenis = intent.getStringExtra("jenis")
        if (jenis == "datang"){
            txtJudul1.text = "FORMULIR PENGAJUAN PINDAH DATANG"
        }else if(jenis == "keluar"){
            txtJudul1.text = "FORMULIR PENGAJUAN PINDAH KELUAR"
        }else{
            txtJudul1.text = "FORMULIR PENGAJUAN $jenis"
        }
        // The prefill runs only when the launcher sets edit_mode to true. If that flag is set but
        // no "permintaan" extra was sent, every input simply stays empty.
        if (intent.getBooleanExtra("edit_mode",false)){
            val p = intent.getParcelableExtra<Permintaan>("permintaan")
            if (p!=null){
                nikPem.setText(p.nik_pemohon)
                nokkPem.setText(p.no_kk_pemohon)
                nmPem.setText(p.nama_pemohon)
                alspin.setText(p.alasan_pindah)
                email.setText(p.email_pemohon)
                noHp.setText(p.no_hp_pemohon)
                // Addresses are stored as seven dash-separated parts
                val alamatAsal = p.alamat_asal?.split("-")
                // Index 0 is the province and index 6 is RW, matching the join order used when
                // saving. Dashes inside the street address give extra parts, which stay in the
                // address, and missing parts leave their fields empty.
                val lebihAsal = maxOf(0, (alamatAsal?.size ?: 0) - 7)
                // Worked example: "P-K-Kc-Kl-Jl. Merdeka 1-2-03-05" splits into 8 parts, so
                // lebihAsal is 1. Indices 0 to 3 fill province, city, district and village. The
                // street is then parts 4 and 5 rejoined as "Jl. Merdeka 1-2", RT is index 6 ("03")
                // and RW is index 7 ("05").
                provinsi.setText(alamatAsal?.getOrNull(0))
                kotaKab.setText(alamatAsal?.getOrNull(1))
                kecamatan.setText(alamatAsal?.getOrNull(2))
                kelurahan.setText(alamatAsal?.getOrNull(3))
                // Taking 1 + lebihAsal parts starting at index 4 rebuilds a street address that
                // had dashes in it. With exactly seven parts, this is just index 4.
                alamat.setText(alamatAsal?.drop(4)?.take(1 + lebihAsal)?.joinToString("-"))
                rt.setText(alamatAsal?.getOrNull(5 + lebihAsal))
                rw.setText(alamatAsal?.getOrNull(6 + lebihAsal))
                // The destination address is decoded the same way, with its own overflow count, so
                // a dash in one address does not shift the other.
                val alamatTjn = p.alamat_tujuan?.split("-")
                val lebihTjn = maxOf(0, (alamatTjn?.size ?: 0) - 7)
                provinsitjn.setText(alamatTjn?.getOrNull(0))
                kotaKabtjn.setText(alamatTjn?.getOrNull(1))
                kecamatantjn.setText(alamatTjn?.getOrNull(2))
                kelurahantjn.setText(alamatTjn?.getOrNull(3))
                alamattjn.setText(alamatTjn?.drop(4)?.take(1 + lebihTjn)?.joinToString("-"))
                rttjn.setText(alamatTjn?.getOrNull(5 + lebihTjn))
                rwtjn.setText(alamatTjn?.getOrNull(6 + lebihTjn))
            }
        }

        // The checks run in a fixed order. Only the first failing field gets an error message and
        // a toast, and later fields are not looked at until that one passes.
        next.setOnClickListener {
            // isBlank treats text made only of whitespace as empty, so spaces alone do not satisfy
            // any required field.
            if (nikPem.text.isBlank()){
                nikPem.error = "NIK Pemohon Tidak Boleh Kosong"
                nikPem.isFocusable = true
                Toast.makeText(this,"NIK Pemohon Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
            }else if(nikPem.length()<16){
                nikPem.error = "NIK Harus 16 Digit"
                nikPem.isFocusable = true
                Toast.makeText(this,"NIK Harus 16 Digit", Toast.LENGTH_SHORT).show()
            }else if (nokkPem.text.isBlank()){
                nokkPem.error = "No Kartu Keluarga Tidak Boleh Kosong"
                nokkPem.isFocusable = true
                Toast.makeText(this,"No Kartu Keluarga Tidak Boleh Kosong", Toast.LENGTH_SHORT).show()
            }else if(nokkPem.length()<SettingApp.MAX_NUMBER_OF_KK){
                nokkPem.error = "No Kartu Keluarga Harus 16 Digit"
                nokkPem.isFocusable = true
                Toast.makeText(this,"No Kartu Keluarga Harus 16 Digit", Toast.LENGTH_SHORT).show()
            }else if (nmPem.text.isBlank()){
                nmPem.error = "Nama Pemohon Harus Diisi"
                nmPem.isFocusable = true
                Toast.makeText(this,"Nama Pemohon Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (alspin.text.isBlank()){
                alspin.error = "Alasan Pindah Harus Diisi"
                alspin.isFocusable = true
                Toast.makeText(this,"Alasan Pindah Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (email.text.isBlank()){
                email.error = "Email Pemohon Harus Diisi"
                email.isFocusable = true
                Toast.makeText(this,"Email Pemohon Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (!Patterns.EMAIL_ADDRESS.matcher(email.text.toString()).matches()){
                email.error = "Harus Berupa Email"
                email.isFocusable = true
                Toast.makeText(this,"Harus Berupa Email", Toast.LENGTH_SHORT).show()
            }else if (noHp.text.isBlank()){
                noHp.error = "No Handphone Pemohon Harus Diisi"
                noHp.isFocusable = true
                Toast.makeText(this,"No Handphone Pemohon Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (provinsi.text.isBlank()){
                provinsi.error = "Provinsi Asal Harus Diisi"
                provinsi.isFocusable = true
                Toast.makeText(this,"Provinsi Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (kotaKab.text.isBlank()){
                kotaKab.error = "Kota / Kabupaten Asal Harus Diisi"
                kotaKab.isFocusable = true
                Toast.makeText(this,"Kota / Kabupaten Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (kecamatan.text.isBlank()){
                kecamatan.error = "Kecamatan Asal Harus Diisi"
                kecamatan.isFocusable = true
                Toast.makeText(this,"Kecamatan Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (kelurahan.text.isBlank()){
                kelurahan.error = "Kelurahan / Desa Asal Harus Diisi"
                kelurahan.isFocusable = true
                Toast.makeText(this,"Kelurahan / Desa Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (alamat.text.isBlank()){
                alamat.error = "Alamat Asal Harus Diisi"
                alamat.isFocusable = true
                Toast.makeText(this,"Alamat Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (rt.text.isBlank()){
                rt.error = "RT Asal Harus Diisi"
                rt.isFocusable = true
                Toast.makeText(this,"RT Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (rw.text.isBlank()){
                rw.error = "RW Asal Harus Diisi"
                rw.isFocusable = true
                Toast.makeText(this,"RW Asal Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (provinsitjn.text.isBlank()){
                provinsitjn.error = "Provinsi Tujuan Harus Diisi"
                provinsitjn.isFocusable = true
                Toast.makeText(this,"Provinsi Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (kotaKabtjn.text.isBlank()){
                kotaKabtjn.error = "Kota / Kabupaten Tujuan Harus Diisi"
                kotaKabtjn.isFocusable = true
                Toast.makeText(this,"Kota / Kabupaten Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (kecamatantjn.text.isBlank()){
                kecamatantjn.error = "Kecamatan Tujuan Harus Diisi"
                kecamatantjn.isFocusable = true
                Toast.makeText(this,"Kecamatan Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (kelurahantjn.text.isBlank()){
                kelurahantjn.error = "Desa / Kelurahan Tujuan Harus Diisi"
                kelurahantjn.isFocusable = true
                Toast.makeText(this,"Desa / Kelurahan Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (alamattjn.text.isBlank()){
                alamattjn.error = "Alamat Tujuan Harus Diisi"
                alamattjn.isFocusable = true
                Toast.makeText(this,"Alamat Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (rttjn.text.isBlank()){
                rttjn.error = "RT Tujuan Harus Diisi"
                rttjn.isFocusable = true
                Toast.makeText(this,"RT Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else if (rwtjn.text.isBlank()){
                rwtjn.error = "RW Tujuan Harus Diisi"
                rwtjn.isFocusable = true
                Toast.makeText(this,"RW Tujuan Harus Diisi", Toast.LENGTH_SHORT).show()
            }else{
                // Reached only when every check above has passed.
                val intent2 = Intent(this,Permohonan2::class.java)
                // In edit mode the incoming Permintaan is updated in place, so any of its
                // properties not set on this screen keep their values when passed on. Otherwise a
                // new default Permintaan is built.
                val permohonan = if(!intent.getBooleanExtra("edit_mode",false)){
                    Permintaan()
                }else{
                    intent.getParcelableExtra<Permintaan>("permintaan")!!
                }
                permohonan.nik_pemohon = nikPem.text.toString()
                permohonan.no_kk_pemohon = nokkPem.text.toString()
                permohonan.nama_pemohon = nmPem.text.toString()
                permohonan.alasan_pindah = alspin.text.toString()
                permohonan.email_pemohon = email.text.toString()
                permohonan.no_hp_pemohon = noHp.text.toString()
                // The address is saved as seven parts joined by "-" in a fixed order: provinsi,
                // kota/kab, kecamatan, kelurahan, alamat, RT, RW. The edit-mode prefill reads them
                // back in this order, so changing this order or separator means changing the
                // split above as well.
                permohonan.alamat_asal = provinsi.text.toString()+"-"+kotaKab.text.toString()+"-"+kecamatan.text.toString()+"-"+kelurahan.text.toString()+"-"+alamat.text.toString()+"-"+rt.text.toString()+"-"+rw.text.toString()
                // The destination address uses the same seven-part order and separator as the
                // origin, so the prefill can split both the same way.
                permohonan.alamat_tujuan = provinsitjn.text.toString()+"-"+kotaKabtjn.text.toString()+"-"+kecamatantjn.text.toString()+"-"+kelurahantjn.text.toString()+"-"+alamattjn.text.toString()+"-"+rttjn.text.toString()+"-"+rwtjn.text.toString()
                // The request type comes straight from the launching intent's "jenis" extra, not
                // from the title text.
                permohonan.jenis_pindah = intent.getStringExtra("jenis")
                // The edit flag and "kode" are passed on unchanged so the next screen receives the
                // same values this one was opened with. If no "kode" was sent, null is passed on.
                intent2.putExtra("edit_mode",intent.getBooleanExtra("edit_mode",false))
                intent2.putExtra("kode",intent.getStringExtra("kode"))
                intent2.putExtra("permintaan",permohonan)

                Log.d("wasd",permohonan.toString())
                // This activity is not finished here, so it stays on the back stack and going back
                // returns to the filled-in form.
                startActivity(intent2)
            }
        }


    }
}
