/*
 * Checks an access code with Client.apiDranonix.actionLogin and, when the server returns status 1,
 * opens the next form with the code forwarded. The "jenis" extra from MainActivity chooses the
 * target: "Alasan Lainnya" goes to AlasanLainnyaActivity, and any other value goes to Permohonan1
 * with jenis passed along. One non-cancelable progress dialog is shown for each request and is
 * dismissed in both callbacks.
 */
package com.dranonix.layanansuratpindah.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.api.Client
import com.dranonix.layanansuratpindah.model.ResponseApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val btnLogin = findViewById<Button>(R.id.btn_login)
        val edtKodePerohonan = findViewById<EditText>(R.id.edt_kode_perohonan)

        // The dialog is created once in onCreate and reused on every click of the login button.
        val progressDialog = ProgressDialog(this@LoginActivity)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Sedang meloading...")

        btnLogin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val kode = edtKodePerohonan.text.toString().trim()

                // The check runs after trimming, so input made only of spaces counts as empty. In
                // that case the field shows an error and no request is sent.
                if (kode.isEmpty()){
                    edtKodePerohonan.error = "tidak boleh kosong"
                    return
                }

                progressDialog.show()
                // The call is asynchronous; the progress dialog cannot be cancelled, so it stays
                // up until onResponse or onFailure dismisses it.
                Client.apiDranonix.actionLogin(kode).enqueue(object : Callback<ResponseApi<Any>>{
                    override fun onResponse(
                        call: Call<ResponseApi<Any>>,
                        response: Response<ResponseApi<Any>>,
                    ) {
                        progressDialog.dismiss()
                        if (response.isSuccessful){
                            val res =response.body()
                            // A successful HTTP response with a null body shows no message, and
                            // the user stays on this screen.
                            if (res!=null){
                                if (res.status == 1){
                                    // equals here is Kotlin's null-safe String? extension. A
                                    // missing jenis compares unequal, so it goes to Permohonan1
                                    // with a null jenis extra.
                                    startActivity(if (intent.getStringExtra("jenis").equals("Alasan Lainnya")){
                                        Intent(this@LoginActivity,AlasanLainnyaActivity::class.java).apply {
                                            putExtra("kode",kode)
                                        }
                                        }else{
                                            Intent(this@LoginActivity,Permohonan1::class.java).apply {
                                            putExtra("kode",kode)
                                            putExtra("jenis",intent.getStringExtra("jenis"))
                                            }
                                        })
                                    // Finishing means that backing out of the next form skips the
                                    // login screen.
                                    finish()
                                }else{
                                    // Any status other than 1 is reported as an unknown code.
                                    AlertDialog.Builder(this@LoginActivity).setMessage("Mohon maaf kode akses (username) tidak ditemukan").show()
                                }
                            }
                        }else{
                            // This branch covers responses with a non-2xx HTTP status.
                            AlertDialog.Builder(this@LoginActivity).setMessage("Tidak terhubung ke server").show()
                        }
                    }

                    // This handles network or conversion errors. The throwable's message is logged
                    // under "login_api", or an empty string if it has none.
                    override fun onFailure(call: Call<ResponseApi<Any>>, t: Throwable) {
                        progressDialog.dismiss()
                        Log.d("login_api",t.message?:"")
                        AlertDialog.Builder(this@LoginActivity).setMessage("Terjadi masalah harap hubungi admin").show()
                    }
                })
            }
        })
    }

}
