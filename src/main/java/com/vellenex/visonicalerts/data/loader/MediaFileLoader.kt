/*
 * Downloads every media URL passed in its Bundle, each into its own temp file in the app cache
 * directory, on the loader's background thread, and delivers the local file paths.
 * loadInBackground opens one HTTP connection per URL and hands it to downloadToFile.
 * downloadToFile streams the body to disk and checks for cancellation between chunks. Any non-200
 * response, IOException, failed copy or cancellation makes the whole result null. After the first
 * download attempt mediaUris is cleared, so a later onStartLoading does not force another load.
 */
package com.vellenex.visonicalerts.data.loader

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.loader.content.AsyncTaskLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class MediaFileLoader(context: Context, args: Bundle) :
        AsyncTaskLoader<@JvmSuppressWildcards List<String>>(context) {

    /**
     * Becomes null once any download attempt ends. onStartLoading and loadInBackground treat null
     * as nothing to load.
     */
    private var mediaUris: List<Uri>?

    private val mediaName: String?

    private val cacheDirectory: File

    init {
        // A missing key leaves an empty list, so loadInBackground then returns an empty list
        // rather than null.
        val mediaUrlsString = args.getStringArrayList(MEDIA_URL_KEY)
        val mediaUrls = mutableListOf<Uri>()
        mediaUrlsString?.forEach {
            mediaUrls.add(Uri.parse(it))
        }
        mediaUris = mediaUrls
        mediaName = args.getString(MEDIA_NAME_KEY)

        cacheDirectory = context.cacheDir
    }

    private fun createMediaFile(mediaUri: Uri): File {
        // Takes the text after the last dot of the last path segment, or "mp4" when it has no dot.
        // For example, ".../clip.jpg" gives "jpg" and ".../clip" gives "mp4".
        val ext: String? = mediaUri.lastPathSegment?.substringAfterLast('.', "mp4")
        Log.d(TAG, String.format("path is %s, with suffix %s", "media_file", ext))
        // createTempFile puts generated characters between prefix and suffix, so each URL gets a
        // distinct file.
        val networkMediaTempFile = File.createTempFile("media_file", ".$ext", cacheDirectory)
        // The file is removed only when the VM exits normally; until then it stays in the cache
        // directory.
        networkMediaTempFile.deleteOnExit()
        return networkMediaTempFile
    }

    /**
     * Copies the connection's body into [file]. Returns true when the load was cancelled
     * or the copy failed, false when the whole body was written.
     */
    private fun downloadToFile(urlConnection: HttpURLConnection, file: File): Boolean =
            try {
                urlConnection.inputStream.use { input ->
                    FileOutputStream(file).use { output ->
                        var cancelled = false
                        // Copies in 4 KB chunks. read returns -1 at end of stream, which ends the
                        // loop.
                        val buffer = ByteArray(4 * 1024)
                        var read = input.read(buffer)
                        while (read >= 0) {
                            // Checked before each write, so a cancel takes effect within one
                            // chunk. The partly written file is not deleted here.
                            if (isLoadInBackgroundCanceled) {
                                cancelled = true
                                break
                            }
                            output.write(buffer, 0, read)
                            read = input.read(buffer)
                        }
                        cancelled
                    }
                }
            } catch (ex: Exception) {
                Log.d(TAG, "Can't save file", ex)
                true
            } finally {
                // Runs on success, failure and cancellation alike.
                urlConnection.disconnect()
                // The loop in loadInBackground already holds its own list reference, so clearing
                // this after the first file does not stop the remaining URLs.
                mediaUris = null
            }

    override fun onStartLoading() {
        if (mediaUris != null) {
            // forceLoad runs loadInBackground on a worker thread.
            forceLoad()
        }
    }

    override fun onStopLoading() {
    }

    override fun loadInBackground(): List<String>? {
        if (mediaUris == null) {
            return null
        }

        val results = mutableListOf<String>()

        mediaUris?.forEach { mediaUri ->
            var tmpMediaFile: File? = null
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL(mediaUri.toString())
                tmpMediaFile = createMediaFile(mediaUri)
                urlConnection = url.openConnection() as HttpURLConnection

                // With caching off, each load fetches from the network.
                urlConnection.useCaches = false
                urlConnection.connect()

                val respCode = urlConnection.responseCode

                // Any status other than 200 drops the whole batch. Files saved for earlier URLs
                // stay on disk but are not returned.
                if (respCode != HttpURLConnection.HTTP_OK) {
                    urlConnection.disconnect()
                    tmpMediaFile.delete()
                    return null
                }

                val saveFailed = downloadToFile(urlConnection, tmpMediaFile)

                // Cancellation or a failed copy also discards the whole batch.
                if (saveFailed) return null

            } catch (ex: IOException) {
                // An IOException for one URL ends the whole batch with null, as a non-200 response
                // does.
                Log.e(TAG, ex.message, ex)
                urlConnection?.disconnect()
                tmpMediaFile?.delete()
                return null
            }

            // Paths are added in URL order, so the i-th result belongs to the i-th URL.
            tmpMediaFile?.absolutePath?.let {
                results.add(it)
            }
        }

        return results
    }

    companion object {
        const val MEDIA_URL_KEY = "com.vellenex.visonicalerts.data.loader.MediaFileLoader.MEDIA_URL"
        const val MEDIA_NAME_KEY = "com.vellenex.visonicalerts.data.loader.MediaFileLoader.MEDIA_NAME"
        private const val TAG = "MediaFileLoader"
    }
}
