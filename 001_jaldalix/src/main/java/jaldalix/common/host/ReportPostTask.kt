/*
 * Posts a JSON body over HTTP on whichever thread runs it and shows the outcome as a toast. Toasts
 * are posted to the main looper because run executes on the background thread started by
 * ReportHelper.postReport.
 */
package jaldalix.common.host

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class ReportPostTask(
    private val urlStr: String,
    private val body: String,
    private val context: Context
) : Runnable {

    override fun run() {
        var conn: HttpURLConnection? = null

        try {
            // A malformed URL throws MalformedURLException, an IOException, so it also ends in the
            // failure toast.
            val url = URL(urlStr)

            //建立连接
            conn = url.openConnection() as HttpURLConnection
            //设置参数
            conn.requestMethod = "POST" //设置请求方式
            conn.connectTimeout = 3 * 1000 //设置连接超时时间
            conn.doOutput = true // 设置是否向httpUrlConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true
            conn.doInput = true //设置是否从httpUrlConnection读入
            conn.useCaches = false //设置是否启用cache

            conn.instanceFollowRedirects = true //指定 HTTP 重定向是否应该自动跟踪。当启用后，如果状态码是301或者302，HTTP请求会自动重定向到新的页面；如果禁用后，则返回原来的页面(默认启用)
            conn.addRequestProperty("Content-Type", "application/json") //内容为JSON

            //发起连接
            conn.connect()
            val out = conn.outputStream
            // Kotlin's toByteArray encodes the body as UTF-8.
            out.write(body.toByteArray())
            out.flush()
            out.close()
            //拼装返回内容
            val result = StringBuilder()
            // Only 200 counts as success; any other code becomes an IOException so it shares the
            // failure toast, whose text for a 500 includes HTTP 500.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val reader = BufferedReader(InputStreamReader(conn.inputStream))
                var line: String? = null
                while (reader.readLine().also { line = it } != null) {
                    result.append(line).append("\n")
                }
                reader.close()
            } else {
                throw IOException("HTTP ${conn.responseCode}")
            }
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, "上报成功", Toast.LENGTH_SHORT).show()
            }
        } catch (mr: IOException) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    context,
                    "上报失败$mr",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } finally {
            try {
                // Disconnects on both the success and failure paths, and an error here shows its
                // own failure toast.
                conn?.disconnect()
            } catch (ms: Exception) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        context, "上报失败$ms",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }


}
