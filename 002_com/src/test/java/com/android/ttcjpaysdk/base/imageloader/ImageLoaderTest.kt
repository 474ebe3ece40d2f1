package com.android.ttcjpaysdk.base.imageloader

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import com.android.ttcjpaysdk.base.CJPayHostInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.CJPayRoutes
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ImageLoaderTest {

    private fun load(url: String): Array<Bitmap?> {
        val result = arrayOfNulls<Bitmap?>(1)
        var done = false
        ImageLoader.getInstance().loadImage(url, object : ImageLoader.OnImageLoaderListener {
            override fun loadFinished(bitmap: Bitmap?) {
                result[0] = bitmap
                done = true
            }
        })
        var waited = 0
        while (!done && waited < 5000) {
            Thread.sleep(20)
            waited += 20
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Test
    fun imageComesFromNetworkThenMemoryThenDisk() {
        StubServer.start()
        CJPayHostInfo.applicationContext = RuntimeEnvironment.getApplication()
        // The loader is one per process and its disk cache took the cache folder of the application
        // that was current when an earlier test first used it: give it this application's folder.
        ImageLoader::class.java.getDeclaredField("diskCache").apply { isAccessible = true }
            .set(ImageLoader.getInstance(), DiskCache())
        val url = "https://img.sdkhost.example/cjpay/image/brand.png"
        val before = CJPayRoutes.imageRequests()

        val fromNetwork = load(url)[0]
        assertNotNull(fromNetwork)
        assertEquals(before + 1, CJPayRoutes.imageRequests())
        val diskDir = File(CJPayHostInfo.applicationContext.cacheDir, "CJPayImageLoader")
        assertEquals(1, diskDir.listFiles()!!.size)

        // Memory answers the second load: no download.
        assertEquals(fromNetwork, load(url)[0])
        assertEquals(before + 1, CJPayRoutes.imageRequests())

        // A recycled bitmap counts as a memory miss, so the disk copy answers, still with no download,
        // and the cache's trim of its one file goes without an error.
        fromNetwork!!.recycle()
        val err = System.err
        val printed = java.io.ByteArrayOutputStream()
        System.setErr(java.io.PrintStream(printed, true))
        val fromDisk = try { load(url)[0] } finally { System.setErr(err) }
        assertEquals(false, printed.toString().contains("Exception"))
        assertNotNull(fromDisk)
        assertEquals(false, fromDisk!!.isRecycled)
        assertEquals(before + 1, CJPayRoutes.imageRequests())
    }
}
