package com.dranonix.layanansuratpindah

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.TextView
import com.dranonix.layanansuratpindah.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * Starts the app as the launcher does, under Robolectric, with its calls going to the stand-in
 * servers in stubs/: `mvn test -Dtest=AppStart`. It prints the menu and draws the screen to
 * target/MainActivity.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        println("Servers at ${Server.stub.url}")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val main = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // The buttons are found through btn_daftar's parent, so every menu button has to be a
        // TextView inside that same parent.
        val menu = main.findViewById<TextView>(R.id.btn_daftar).parent as ViewGroup
        for (i in 0 until menu.childCount) println("[ ${(menu.getChildAt(i) as TextView).text} ]")
        val screen = main.window.decorView
        // setup() has already laid out the window, so width and height are the screen's own size.
        // The target folder must exist before the PNG is written.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        FileOutputStream("target/MainActivity.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
