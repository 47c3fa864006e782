/*
 * Looks up a request by the code the user types, then opens the progress screen or the edit form.
 * The launching intent's classTarget extra sets both the button label and the screen that opens.
 * The lookup runs through an asynchronous Retrofit call. Its callback checks the HTTP result, then
 * the API status, then, for the edit path, whether the request is already finished. Only then does
 * it start the next screen and close this one.
 */
package com.dranonix.layanansuratpindah.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.api.Client
import com.dranonix.layanansuratpindah.model.Permintaan
import com.dranonix.layanansuratpindah.model.ResponseApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CekActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cek)

        val kodePermohonan = findViewById<EditText>(R.id.edt_kode_permohonan)
        val cek = findViewById<Button>(R.id.btn_cek)

        // Defaults to 0 when no classTarget is passed; 0 leaves the button text from the layout
        // and later routes to the edit form.
        val target = intent.getIntExtra("classTarget",0)

        when(target){
            1 ->{
                cek.text = "Cek Progres Surat Pindah"
            }
            2->{
                cek.text = "Edit permohonan Surat Pindah"
            }
        }

        cek.setOnClickListener {

            val kode = kodePermohonan.text.toString().trim()

            // The code is trimmed first, so input of only spaces counts as empty and no request is
            // sent.
            if (kode.isEmpty()){
                kodePermohonan.error = "kode permohonan tidak boleh kosong"
                return@setOnClickListener
            }

            // enqueue runs the request off the UI thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so dialogs can be shown directly.
            Client.api.actionAmbilPermintaan(kode).enqueue(object : Callback<ResponseApi<Permintaan>>{
                override fun onFailure(call: Call<ResponseApi<Permintaan>>, t: Throwable) {
                    AlertDialog.Builder(this@CekActivity).setMessage("Terjadi masalah harap hubungi admin").show()
                }

                override fun onResponse(
                    call: Call<ResponseApi<Permintaan>>,
                    response: Response<ResponseApi<Permintaan>>
                ) {
                    // Any non-2xx reply is reported as no connection. A 2xx reply with a null body
                    // shows nothing at all.
                    if (response.isSuccessful){
                        response.body()?.let {
                            // status 1 means the code was found; any other value is treated as not
                            // found.
                            if (it.status == 1){
                                // Only target 1 shows the progress screen; any other target opens the edit form
                                var c:Class<*> = Permohonan1::class.java
                                when(target){
                                    1 ->{
                                        c = HasilCekActivity::class.java
                                    }
                                    2->{
                                        c = Permohonan1::class.java
                                    }
                                }

                                // Only the edit path checks for a finished request. The !! throws
                                // if data or label_status is null.
                                if (c == Permohonan1::class.java){
                                    if (it.data?.label_status!! == "Selesai"){
                                        AlertDialog.Builder(this@CekActivity).setMessage("Permohonan anda sudah selesai tidak bisa di edit / rubah kembali").show()
                                        // Returning from onResponse skips navigation, so the user
                                        // stays here and can enter another code.
                                        return
                                    }
                                }

                                startActivity(Intent(this@CekActivity,c).apply {
                                    putExtra("kode",kode)
                                    putExtra("status",it.data?.label_status)
                                    putExtra("keterangan", it.data?.keterangan)
                                    putExtra("permintaan", it.data)
                                    // jenis_pindah is lowercased for Permohonan1 and must not be
                                    // null, or !! throws. edit_mode is set true on both paths.
                                    putExtra("jenis", it.data?.jenis_pindah!!.toLowerCase())
                                    putExtra("edit_mode", true)
                                })
                                // Finishing takes this lookup screen off the back stack, so Back
                                // from the next screen skips it.
                                finish()
                            }else{
                                AlertDialog.Builder(this@CekActivity).setMessage("Mohon maaf kode permohonan tidak ditemukan").show()
                            }
                        }
                    }else{
                        AlertDialog.Builder(this@CekActivity).setMessage("Tidak terhubung ke server").show()
                    }
                }

            })
        }
    }
}
