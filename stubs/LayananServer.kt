/*
 * Stand-in for the app's two servers, which are not here: the account server (Api/register and
 * Api/login under dranonix/index.php/) and the request server (Api/buatPermintaan,
 * Api/editPermintaan and Api/ambilPermintaan under layananpindah/index.php/). It serves both over
 * HTTP on 127.0.0.1, with the JDK's HttpServer, commons-fileupload parsing the multipart form, and
 * everything kept in memory. The registry's office, which changes a request's status on the real
 * server, is only setStatus here.
 */
package com.dranonix.layanansuratpindah.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.apache.commons.fileupload.FileUpload
import org.apache.commons.fileupload.RequestContext
import org.apache.commons.fileupload.disk.DiskFileItemFactory
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class LayananServer(port: Int = 0) : AutoCloseable {
    /** NIK to access code. */
    val akun = HashMap<String, String>()
    /** Request code to its fields, the stored photo names included. */
    val permintaan = HashMap<String, MutableMap<String, String>>()
    /** Stored photo name to the uploaded bytes. */
    val foto = HashMap<String, ByteArray>()

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${http.address.port}"

    init {
        layanan("dranonix/index.php/Api/register") { ex -> register(form(ex.requestBody.readBytes().decodeToString())) }
        layanan("dranonix/index.php/Api/login") { ex ->
            if (form(ex.requestBody.readBytes().decodeToString())["kode"] in akun.values) jawab(1, "Login berhasil")
            else jawab(0, "Kode akses tidak ditemukan")
        }
        layanan("layananpindah/index.php/Api/buatPermintaan") { ex ->
            if (kode(ex) !in akun.values) jawab(0, "Kode akses tidak ditemukan")
            else simpan(kodeBaru("SP", 6, permintaan.keys), multipart(ex))
        }
        layanan("layananpindah/index.php/Api/editPermintaan") { ex ->
            val kode = kode(ex)
            if (kode !in permintaan) jawab(0, "Kode permohonan tidak ditemukan") else simpan(kode, multipart(ex))
        }
        layanan("layananpindah/index.php/Api/ambilPermintaan") { ex ->
            permintaan[kode(ex)]?.let { mapOf("status" to 1, "pesan" to "", "data" to it) }
                ?: jawab(0, "Kode permohonan tidak ditemukan")
        }
        http.start()
    }

    /** What the registry's office does: sets a request's status and its remark. */
    @Synchronized
    fun setStatus(kode: String, status: String, keterangan: String) {
        permintaan.getValue(kode).putAll(mapOf("label_status" to status, "keterangan" to keterangan))
    }

    override fun close() = http.stop(0)

    private fun layanan(path: String, handler: (HttpExchange) -> Map<String, Any>) {
        http.createContext("/$path") { ex ->
            val body = synchronized(this) { Gson().toJson(handler(ex)) }.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
    }

    private fun register(data: Map<String, String>): Map<String, Any> {
        val nik = data["nik"] ?: ""
        if (nik in akun) return jawab(0, "NIK sudah terdaftar")
        val kode = kodeBaru("", 8, akun.values)
        akun[nik] = kode
        return jawab(1, kode)
    }

    /** A random code of [awalan] and [panjang] characters that is not yet [dipakai]. */
    private fun kodeBaru(awalan: String, panjang: Int, dipakai: Collection<String>): String {
        var kode: String
        do kode = awalan + UUID.randomUUID().toString().take(panjang).uppercase() while (kode in dipakai)
        return kode
    }

    /** Stores the form's fields and photos under the request code and puts it back to "Pengajuan". */
    private fun simpan(kode: String, parts: List<Part>): Map<String, Any> {
        val data = permintaan.getOrPut(kode) { HashMap() }
        for (part in parts) {
            if (part.filename == null) {
                data[part.name] = part.isi.decodeToString()
            } else {
                val nama = "${kode}_${part.name}.jpg"
                foto[nama] = part.isi
                data[part.name] = nama
            }
        }
        data["label_status"] = "Pengajuan"
        return jawab(1, kode)
    }

    class Part(val name: String, val filename: String?, val isi: ByteArray)

    private fun multipart(ex: HttpExchange): List<Part> {
        val context = object : RequestContext {
            override fun getCharacterEncoding() = "UTF-8"
            override fun getContentType() = ex.requestHeaders.getFirst("Content-Type")
            @Deprecated("unused") override fun getContentLength() = -1
            override fun getInputStream() = ex.requestBody
        }
        return FileUpload(DiskFileItemFactory()).parseRequest(context).map {
            Part(it.fieldName, if (it.isFormField) null else it.name, it.get())
        }
    }

    private fun kode(ex: HttpExchange) = form(ex.requestURI.rawQuery ?: "")["kode"] ?: ""

    private fun form(text: String): Map<String, String> = text.split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun jawab(status: Int, pesan: String): Map<String, Any> = mapOf("status" to status, "pesan" to pesan)
}
