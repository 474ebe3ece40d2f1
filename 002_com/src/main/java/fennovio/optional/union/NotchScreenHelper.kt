/*
 * Finds the screen rectangles covered by a display notch or cutout. On API 28 and later it reads
 * the cutout bounds from the activity's root window insets. On older versions it picks a vendor
 * probe by Build.MANUFACTURER and reads a notch width and height through reflection, a system
 * property or framework dimension resources. It then turns that pair into one rectangle on the
 * left or right edge for the two landscape rotations. The reflection and property lookups catch
 * their exceptions and fall back to false, zero or empty values.
 */
package fennovio.optional.union

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Surface
import android.view.WindowManager

object NotchScreenHelper {

    /**
     * On API 28 and later the context is cast to Activity, so any other context type fails there.
     * Below API 28 an unmatched manufacturer or a missing notch returns an empty list.
     */
    fun getCutoutRects(context: Context, windowManager: WindowManager): List<Rect> {
        val screenSize = getScreenSize(context, windowManager)
        val rects = mutableListOf<Rect>()
        val rotation = getRotation(windowManager)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val decorView = (context as Activity).window.decorView
            val rootWindowInsets = decorView.rootWindowInsets
            // The insets are null until the decor view is attached, and the cutout is null without
            // a notch; both cases end in the empty list below.
            rootWindowInsets?.displayCutout?.boundingRects?.let { list ->
                return list
            }
            return rects
        }
        when {
            isManufacturer("huawei") -> {
                if (hasHuaweiNotch(context)) {
                    getHuaweiNotchSize(context).let { size ->
                        addNotchRect(rotation, screenSize, size, rects)
                    }
                }
            }
            isManufacturer("xiaomi") -> {
                if (isMiuiNotch()) {
                    getNotchSizeFromResources(context).let { size ->
                        addNotchRect(rotation, screenSize, size, rects)
                    }
                }
            }
            isManufacturer("oppo") -> {
                if (hasOppoNotch(context)) {
                    getOppoNotchSize().let { size ->
                        addNotchRect(rotation, screenSize, size, rects)
                    }
                }
            }
        }
        return rects
    }

    /**
     * notchSize[0] is the notch width along the edge and notchSize[1] its depth. The notch is
     * centred on the vertical midline, and portrait rotations add nothing. For example, a
     * 2340x1080 screen with size [300, 80] at ROTATION_90 gives Rect(0, 390, 80, 690). At
     * ROTATION_270 it gives Rect(2260, 390, 2340, 690).
     */
    private fun addNotchRect(rotation: Int, screenSize: Point, notchSize: IntArray, rects: MutableList<Rect>) {
        if (Surface.ROTATION_90 == rotation) {
            rects.add(
                Rect(
                    0,
                    (screenSize.y / 2) - (notchSize[0] / 2),
                    notchSize[1],
                    (screenSize.y / 2) + (notchSize[0] / 2)
                )
            )
        } else if (Surface.ROTATION_270 == rotation) {
            rects.add(
                Rect(
                    screenSize.x - notchSize[1],
                    (screenSize.y / 2) - (notchSize[0] / 2),
                    screenSize.x,
                    (screenSize.y / 2) + (notchSize[0] / 2)
                )
            )
        }
    }

    // region 一些工具方法
    private fun getScreenSize(context: Context?, windowManager: WindowManager): Point {
        val point = Point()
        if (context is Activity) {
            val decorView = context.window.decorView
            // Before the first layout the decor view reports 0x0, so the display size is used
            // instead.
            if (0 != decorView.width && 0 != decorView.height) {
                point.x = decorView.width
                point.y = decorView.height
            } else {
                windowManager.defaultDisplay?.getSize(point)
            }
        } else {
            windowManager.defaultDisplay?.getSize(point)
        }
        return point
    }

    private fun getRotation(windowManager: WindowManager) = windowManager.defaultDisplay.rotation
    // endregion

    // region 华为刘海屏
    private fun hasHuaweiNotch(context: Context): Boolean {
        var isNotch = false
        try {
            val cl = context.classLoader
            val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
            // The method is invoked on the class itself as a static call, and any lookup failure
            // leaves the result false.
            isNotch = get.invoke(hwNotchSizeUtil) as Boolean
        } catch (e: Exception) {
        }
        return isNotch
    }

    private fun getHuaweiNotchSize(context: Context): IntArray {
        // This stays empty when the vendor class or method is unavailable.
        var result = intArrayOf()
        try {
            val cl = context.classLoader
            val hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("getNotchSize")
            result = get.invoke(hwNotchSizeUtil) as IntArray
        } catch (e: Throwable) {
        }
        return result
    }
    // endregion

    // region 小米刘海屏
    private fun isMiuiNotch(): Boolean {
        // A missing property yields the default 0, which counts as no notch.
        return 1 == getSystemPropertyInt("ro.miui.notch")
    }

    private fun getNotchSizeFromResources(context: Context): IntArray {
        // Index 0 holds the width and index 1 the height, the order addNotchRect expects; an
        // absent resource leaves 0 in its slot.
        val size = IntArray(2)
        val resources = context.resources
        val resourceId = resources.getIdentifier("notch_height", "dimen", "android")
        if (resourceId > 0) {
            size[1] = resources.getDimensionPixelSize(resourceId)
        }
        val resourceId_width = resources.getIdentifier("notch_width", "dimen", "android")
        if (resourceId_width > 0) {
            size[0] = resources.getDimensionPixelSize(resourceId_width)
        }
        return size
    }
    // endregion

    // region OPPO刘海屏
    private fun hasOppoNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun getOppoNotchSize(): IntArray {
        // The property holds two corners as "x1,y1:x2,y2", and the size is their difference. For
        // example, "378,0:702,80" gives [324, 80].
        val name = getSystemProperty("ro.oppo.screen.heteromorphism").split(":")
        val start = name[0].split(",")
        val end = name[1].split(",")
        val notchWidth = Integer.parseInt(end[0]) - Integer.parseInt(start[0])
        val notchHeight = Integer.parseInt(end[1]) - Integer.parseInt(start[1])
        return intArrayOf(notchWidth, notchHeight)
    }
    // endregion

    private fun getSystemPropertyInt(key: String): Int {
        var value = 0
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            // Passing 0 as the default makes an unset key read as 0.
            value = get.invoke(c, key, 0) as Int
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    private fun getSystemProperty(key: String): String {
        var value = ""
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            // Passing an empty default makes an unset key return an empty string.
            value = get.invoke(c, key, "") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    private fun isManufacturer(manufacturer: String): Boolean {
        // The comparison ignores case, so lowercase names match any capitalisation of the reported
        // manufacturer.
        return manufacturer.equals(Build.MANUFACTURER, true)
    }
}
