/*
 * Registers a user by NIK and email on the second API client and shows the returned access code. A
 * click first checks that the NIK is present and 16 characters long. It then shows a blocking
 * progress dialog and sends the request asynchronously. Both callbacks dismiss the dialog before
 * acting on the result. On success it opens HasilDaftarActivity and finishes.
 */
package com.dranonix.layanansuratpindah.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R
import com.dranonix.layanansuratpindah.api.Client
import com.dranonix.layanansuratpindah.model.ResponseApi
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DaftarActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daftar)

        val nikDaftar = findViewById<EditText>(R.id.edt_nik_daftar)
        val emailDaftar = findViewById<EditText>(R.id.edt_email_daftar)
        val daftar = findViewById<Button>(R.id.btn_daftar)

        // The filter caps input at 16 characters, and the click check rejects fewer than 16, so
        // exactly 16 passes. Digits are not enforced here.
        nikDaftar.filters = arrayOf(InputFilter.LengthFilter(16))

        // Not cancelable, so the user cannot dismiss it while the request is running. Each
        // callback dismisses it first.
        val progress = ProgressDialog(this)
        progress.isIndeterminate = true
        progress.setCancelable(false)
        progress.setMessage("Sedang meloading...")

        daftar.setOnClickListener {
            if (nikDaftar.text.isBlank()){
                nikDaftar.error = "Nik Harus Diisi"
            }else if (nikDaftar.length() < 16){
                nikDaftar.error = "Nik Harus 16 digit"
            }else{
                val nik = nikDaftar.text.toString().trim()
                val email = emailDaftar.text.toString().trim()
                progress.show()
                Client.apiDranonix.actionRegister(nik, email)
                    .enqueue(object : Callback<ResponseApi<Any>>{
                        override fun onFailure(call: Call<ResponseApi<Any>>, t: Throwable) {
                            progress.dismiss()
                            AlertDialog.Builder(this@DaftarActivity).setMessage("Terjadi masalah harap hubungi admin").show()
                        }
                        override fun onResponse(
                            call: Call<ResponseApi<Any>>,
                            response: Response<ResponseApi<Any>>
                        ) {
                            progress.dismiss()
                            if (response.isSuccessful){
                                // A null body dismisses the progress dialog and shows nothing
                                // else.
                                response.body()?.let {
                                    if (it.status == 1){
                                        startActivity(Intent(this@DaftarActivity, HasilDaftarActivity::class.java).apply {
                                            putExtra("title","Kode Akses Login")
                                            // On success the server returns the new access code in
                                            // pesan, and it is shown as the login username.
                                            putExtra("kode",it.pesan)
                                            putExtra("ss","Harap simpan kode akses ini sebagai username untuk login dalam pengajuan Surat Pindah")
                                        })
                                        finish()
                                    }else{
                                        AlertDialog.Builder(this@DaftarActivity).setMessage("NIK yang diinput sudah terdaftar di salah satu aplikasi Disdukcapil Kota Sukabumi. Silahkan pergunakan Kode Akses (User) dari aplikasi tersebut yang telah dimiliki untuk Login Layanan Surat Pindah.").show()
                                    }

                                }
                            }else{
                                AlertDialog.Builder(this@DaftarActivity).setMessage("Tidak terhubung ke server").show()
                            }
                        }

                    })
            }
        }
    }
}
