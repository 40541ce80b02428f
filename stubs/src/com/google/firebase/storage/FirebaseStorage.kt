// Stand-in for Firebase Storage (not served here): getBytes downloads the object's bytes over
// HTTPS from the storage host, which the replacement server in stubs/server answers on this machine.
// A missing object, or any other failure, fails the task.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class FirebaseStorage private constructor() {

    fun getReference(location: String): StorageReference = StorageReference(location)

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(private val path: String) {

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> {
        val source = TaskCompletionSource<ByteArray>()
        Thread {
            try {
                val url = URL("https://firebasestorage.googleapis.com/v0/b/default/o/" +
                        URLEncoder.encode(path, "UTF-8") + "?alt=media")
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                if (connection.responseCode != 200) throw IOException("Object $path: HTTP ${connection.responseCode}")
                val bytes = connection.inputStream.use { it.readBytes() }
                if (bytes.size > maxDownloadSizeBytes) throw IOException("Object $path is larger than $maxDownloadSizeBytes bytes")
                source.setResult(bytes)
            } catch (e: Exception) {
                source.setException(e)
            }
        }.start()
        return source.task
    }
}
