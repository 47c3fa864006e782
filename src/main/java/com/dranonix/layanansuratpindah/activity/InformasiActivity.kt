package com.dranonix.layanansuratpindah.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranonix.layanansuratpindah.R

/**
 * Shows how the service works, opened from the menu's "Informasi" button.
 */
class InformasiActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout's root must stay a ScrollView holding one TextView, because MainActivityTest
        // reads the text there.
        setContentView(R.layout.activity_informasi)
    }
}
