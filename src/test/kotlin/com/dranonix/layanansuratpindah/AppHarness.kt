package com.dranonix.layanansuratpindah

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.dranonix.layanansuratpindah.activity.AlasanLainnyaActivity
import com.dranonix.layanansuratpindah.activity.CekActivity
import com.dranonix.layanansuratpindah.activity.LoginActivity
import com.dranonix.layanansuratpindah.activity.MainActivity
import com.dranonix.layanansuratpindah.activity.Permohonan1
import com.dranonix.layanansuratpindah.activity.Permohonan3
import com.dranonix.layanansuratpindah.api.Client
import com.dranonix.layanansuratpindah.stubs.LayananServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI

/**
 * One stand-in server for each Robolectric sandbox. The app's Client reads the address once, so it
 * is bound here, before a test's first call.
 */
object Server {
    /**
     * Touching Client.api inside this initializer makes Client read the property now, so the
     * address is fixed before any test runs.
     */
    var stub = LayananServer().also {
        System.setProperty("layanan.server", it.url)
        Client.api
    }

    /** Runs [block] with nothing listening at the set address, then serves again there. */
    fun down(block: () -> Unit) {
        // The replacement has to listen on the same port, because Client keeps the address it read
        // first.
        val port = URI(stub.url).port
        stub.close()
        // finally brings a server back even when block throws, so later tests in the same sandbox
        // still have one.
        try { block() } finally { stub = LayananServer(port) }
    }
}

/**
 * Runs the tasks queued on the main looper, where the app's callbacks are posted.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets the main looper run until [done] holds, for at most ten seconds. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out")
        idle()
        // Replies can arrive from other threads, so the loop sleeps 10 ms between idles instead of
        // spinning.
        Thread.sleep(10)
    }
}

/** The next screen [from] starts, waiting for it. */
fun next(from: Activity): Intent {
    // peekNextStartedActivity leaves the intent queued, so the nextStartedActivity below still
    // returns it.
    waitFor { shadowOf(from).peekNextStartedActivity() != null }
    return shadowOf(from).nextStartedActivity
}

/**
 * Class.forName gives Class<*>, so the caller's A must match the started screen or the caller
 * fails with a ClassCastException; setup() runs create, start and resume.
 */
@Suppress("UNCHECKED_CAST")
fun <A : Activity> open(intent: Intent): A =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

/** Clicks [button] on [from] and opens the screen it starts. */
fun <A : Activity> click(from: Activity, button: Int): A {
    from.findViewById<TextView>(button).performClick()
    return open(next(from))
}

fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

/** The message of the dialog shown last, waiting for one that is not a progress dialog. */
fun dialogMessage(): String {
    waitFor { ShadowDialog.getLatestDialog()?.let { it !is ProgressDialog && it.isShowing } == true }
    return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Picks [item] of the photo menu that [button] opens on Permohonan3. */
fun choose(p3: Activity, button: Int, item: Int) {
    p3.findViewById<TextView>(button).performClick()
    (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0)
    // Lets the work posted by the click run before the caller inspects the screen.
    idle()
}

/** Chooses "Ambil Gambar" for [button] and returns the capture intent that it starts. */
fun capture(p3: Activity, button: Int): Intent {
    // FileProvider keeps the first test's folders; each test has its own.
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    choose(p3, button, 0)
    return shadowOf(p3).nextStartedActivity
}

/** Takes a photo with [button] as a camera would: writes [photo] to the URI it is handed. */
fun camera(p3: Activity, button: Int, photo: ByteArray) {
    val capture = capture(p3, button)
    // The URI comes from the app's FileProvider, so this write lands in the file the screen
    // created.
    p3.contentResolver.openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(photo) }
    // The result data is null, as a camera returns it when it is given EXTRA_OUTPUT, so the screen
    // has to use the file it made itself.
    shadowOf(p3).receiveResult(capture, Activity.RESULT_OK, null)
}

fun grantPhotos() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

/** The launcher screen, the menu. */
fun menu(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * The lists run in form order. The street in ASAL_TEXT contains a '-', the same sign that joins
 * the address parts, so EditTest checks that all seven values still come back.
 */
val ASAL = listOf(R.id.edt_provinsi, R.id.edt_kota_kab, R.id.edt_kecamatan, R.id.edt_kelurahan_desa, R.id.edt_alamat, R.id.edt_rt, R.id.edt_rw)
val TUJUAN = listOf(R.id.edt_provinsi_tujuan, R.id.edt_kota_kab_tujuan, R.id.edt_kecamatan_tujuan, R.id.edt_kelurahan_desa_tujuan, R.id.edt_alamat_tujuan, R.id.edt_rt_tujuan, R.id.edt_rw_tujuan)
val ASAL_TEXT = listOf("Jawa Barat", "Kota Sukabumi", "Cikole", "Selabatu", "Jl. Merdeka 1-3", "001", "002")
val TUJUAN_TEXT = listOf("Jawa Barat", "Kab. Bogor", "Cibinong", "Pakansari", "Jl. Raya 5", "003", "004")

/** Opens LoginActivity from the menu's [button] and logs in with [kode]. */
fun login(button: Int = R.id.btn_pengajuan_pindah_datang, kode: String): LoginActivity {
    val login = click<LoginActivity>(menu(), button)
    login.type(R.id.edt_kode_perohonan to kode)
    login.findViewById<TextView>(R.id.btn_login).performClick()
    return login
}

/** Opens CekActivity from the menu's [button] and looks up [kode]. */
fun cek(button: Int = R.id.btn_cek_surat_pindah, kode: String): CekActivity {
    val cek = click<CekActivity>(menu(), button)
    cek.type(R.id.edt_kode_permohonan to kode)
    cek.findViewById<TextView>(R.id.btn_cek).performClick()
    return cek
}

/** Logs in from the menu's [jenisButton] and fills Permohonan1 as a new user would. */
fun permohonan1(jenisButton: Int): Permohonan1 {
    // Putting the code straight into the stub lets the login find it without going through
    // DaftarActivity.
    Server.stub.akun["3272010101900003"] = "AKSES003"
    // The screen after login is AlasanLainnyaActivity for the other-reason button, and Permohonan1
    // otherwise.
    var screen = open<Activity>(next(login(jenisButton, "AKSES003")))
    // The other-reason button asks for the reason first.
    if (screen is AlasanLainnyaActivity) screen = click(screen.apply { type(R.id.edt_alasan to "Ikut Suami") }, R.id.btn_next)
    val p1 = screen as Permohonan1
    p1.type(
        R.id.edt_nik_pemohon to "3272010101900003", R.id.edt_no_kk_pemohon to "3272010101900099",
        R.id.edt_nama_pemohon to "Budi Santoso", R.id.edt_alasan_pindah to "Pekerjaan",
        R.id.ede_email_pemohon to "budi@example.com", R.id.edt_no_hp_pemohon to "081234567890",
        *(ASAL.zip(ASAL_TEXT) + TUJUAN.zip(TUJUAN_TEXT)).toTypedArray()
    )
    return p1
}

/** Goes on from Permohonan1 through Permohonan2, with one family member and notes, to the screen it opens. */
fun <A : Activity> afterPermohonan2(jenisButton: Int): A {
    val p2 = click<Activity>(permohonan1(jenisButton), R.id.btn_next)
    p2.type(
        R.id.edt_nik_pindah1 to "3272010101900004", R.id.edt_nama_pindah_1 to "Siti Aminah",
        R.id.edt_keteragan_anggota_keluarga_lebih to "Tidak ada", R.id.keterangan to "Segera"
    )
    return click(p2, R.id.btn_next)
}

/**
 * The return type makes A Permohonan3, so any other screen after Permohonan2 fails the cast here.
 */
fun permohonan3(jenisButton: Int): Permohonan3 = afterPermohonan2(jenisButton)
