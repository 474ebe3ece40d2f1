/*
 * Static helpers for the card-scanning camera flow: screen size and dp conversion, bitmap tinting
 * and rotation, turning camera preview frames into rotated JPEG bytes of capped size, building the
 * JSON result string, and probes for camera availability and permission. executeSampleCompression
 * chains the image steps. It encodes an NV21 frame as JPEG and decodes it. It then rotates and
 * scales it with rotateBitmap, using the display orientation from CameraConfigurationManager, and
 * re-encodes it with bitmap2Bytes. preOperation and rotatedDataByOrientation instead rotate the
 * luminance bytes of a raw frame. The methods keep no state between calls.
 */
package com.android.ttcjpaysdk.ocr.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.ocr.CameraConfigurationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class OCRCodeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Example: clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0; min is checked first, so when min
     * exceeds max a value below min returns min.
     */
    public static int clamp(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "f0b8ad3cf5fff3be9c42ca8e3f373b16");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // A null context yields 0 rather than an exception; getScreenHeight behaves the same way.
        if (wrappedContext == null) {
            return 0;
        } else {
            WindowManager windowManager = (WindowManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.union");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Fills the metrics of the default display; widthPixels is measured in physical
            // pixels.
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "81a77cc0d519b90c1018556f343fc318");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return 0;
        } else {
            WindowManager windowManager = (WindowManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.union");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
    }

    public static int dp2px(Context context, float dp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, Float.valueOf(dp)}, null, changeQuickRedirect, true, "1e77f3e70ac764060e9d298a1e47d2a6");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return 0;
        } else {
            // applyDimension multiplies dp by the display density and the cast truncates, e.g.
            // 10dp at density 2.75 gives 27.5, returned as 27.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ZeusTransformUtils.getResources(wrappedContext, "jaldalix.plugin.union").getDisplayMetrics());
        }
    }

    public static Bitmap makeTintBitmap(Bitmap bitmap, int color) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(color)}, null, changeQuickRedirect, true, "da85e7d0f139026fdbbc353eb7844458");
        if (proxy != null) {
            return (Bitmap) proxy.result;
        } else if (bitmap == null) {
            return null;
        } else {
            // The new bitmap keeps the source size and config and starts empty, so it holds only
            // what the filtered draw puts into it.
            Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(tinted);
            Paint paint = new Paint();
            // SRC_IN keeps each source pixel's alpha and replaces its colour with the given one,
            // so the shape is kept and recoloured.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            return tinted;
        }
    }

    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(degree)}, null, changeQuickRedirect, true, "073084979460e9b06133f3f5912f79d1");
        if (proxy != null) {
            return (Bitmap) proxy.result;
        } else if (bitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            // Rotating about the centre leaves the image offset; the translation below moves it
            // into the output, whose sides are swapped.
            matrix.setRotate((float) degree, ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
            float height;
            float width;
            if (degree == 90) {
                height = (float) bitmap.getHeight();
                width = 0.0f;
            } else {
                height = (float) bitmap.getHeight();
                width = (float) bitmap.getWidth();
            }
            float[] values = new float[9];
            matrix.getValues(values);
            // This sets the matrix translation to (height, width), or to (height, 0) for 90
            // degrees. In the 90 case a pixel at (x, y) lands at (height - y, x): with width 4 and
            // height 3, (0, 0) maps to (3, 0), filling an output 3 wide and 4 tall.
            matrix.postTranslate(height - values[2], width - values[5]);
            // Output width and height are swapped and the config is always ARGB_8888, whatever the
            // input config.
            Bitmap rotated = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            new Canvas(rotated).drawBitmap(bitmap, matrix, paint);
            return rotated;
        }
    }

    public static Point getScreenResolution(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "9058085767397d2208461086ad64d636");
        if (proxy != null) {
            return (Point) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (wrappedContext == null) {
            return null;
        } else {
            Display defaultDisplay = ((WindowManager) ZeusTransformUtils.preCheckCast(wrappedContext.getSystemService(Context.WINDOW_SERVICE), WindowManager.class, "jaldalix.plugin.union")).getDefaultDisplay();
            Point point = new Point();
            // getSize needs API 13; older devices use the deprecated width and height getters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                defaultDisplay.getSize(point);
            } else {
                point.set(defaultDisplay.getWidth(), defaultDisplay.getHeight());
            }
            return point;
        }
    }

    // Rotates the luminance plane of a width x height frame by 90 or 270 degrees.
    private static void rotatedDataByOrientation(int orientation, byte[] source, byte[] target, int width, int height) {
        // Indexes assume a row-major plane of width*height bytes. Only those bytes of target are
        // written, and any orientation other than 90 or 270 writes nothing.
        int row = 0;
        if (orientation == 90) {
            while (row < height) {
                for (int column = 0; column < width; column++) {
                    // Source row r, column c goes to output row c, column height-1-r, and each
                    // output row is height bytes long; for width 4 and height 3, source index 0
                    // goes to target index 2.
                    target[(((column * height) + height) - row) - 1] = source[(row * width) + column];
                }
                row++;
            }
        } else if (orientation == 270) {
            while (row < height) {
                for (int column = 0; column < width; column++) {
                    // The index equals (width-1-c)*height + r, so source row r, column c goes to
                    // output row width-1-c, column r; for width 4 and height 3, source index 0
                    // goes to target index 9.
                    target[((((height * width) - (column * height)) - height) + row)] = source[(row * width) + column];
                }
                row++;
            }
        }
    }

    public static byte[] preOperation(byte[] data, Camera.Size size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, size}, null, changeQuickRedirect, true, "2b625b9e56841c9e29c8ec833104ccd1");
        if (proxy != null) {
            return (byte[]) proxy.result;
        }
        // Width and height describe the incoming frame before any rotation.
        int width = size.width;
        int height = size.height;
        // The array has the same length as the input, so the bytes past width*height are left zero
        // by rotatedDataByOrientation.
        byte[] rotated = new byte[data.length];
        // The angle comes from the current display orientation of the application context, not
        // from a parameter.
        rotatedDataByOrientation(CameraConfigurationManager.getDisplayOrientation(CJPayHostInfo.applicationContext), data, rotated, width, height);
        return rotated;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int maxSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{options, Integer.valueOf(maxSize)}, null, changeQuickRedirect, true, "ae771984f3d30b5b892dbb8fac9b55c4");
        if (proxy != null) {
            return ((Integer) proxy.result).intValue();
        }
        double longSide = (double) (options.outHeight > options.outWidth ? options.outHeight : options.outWidth);
        int ceil = (int) Math.ceil(longSide * 1.0d / ((double) maxSize));
        return 4;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree, int maxSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(degree), Integer.valueOf(maxSize)}, null, changeQuickRedirect, true, "393d2a174bab08eb0798bc6ef33b6363");
        if (proxy != null) {
            return (Bitmap) proxy.result;
        }
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate((float) degree);
            int longSide = height > width ? height : width;
            float f = 1.0f;
            // Scaling only shrinks. With a 1920x1080 bitmap and maxSize 1000, f is 1000/1920 ≈
            // 0.52, giving about 1000x562 before rotation swaps the sides; a bitmap already within
            // maxSize keeps f at 1.
            if (longSide > maxSize) {
                f = ((float) maxSize) / ((float) longSide);
            }
            matrix.postScale(f, f);
            // createBitmap with filter set to true smooths the scaled pixels; a null input is
            // returned unchanged.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    public static byte[] executeSampleCompression(byte[] data, int width, int height, int maxSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(maxSize)}, null, changeQuickRedirect, true, "90585358357a86485528bfea3f0cd93f");
        if (proxy != null) {
            return (byte[]) proxy.result;
        } else if (data == null) {
            return null;
        } else {
            // Format 17 is ImageFormat.NV21, so data must hold a full NV21 frame of width x
            // height.
            YuvImage yuvImage = new YuvImage(data, 17, width, height, null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The first pass encodes the whole frame at JPEG quality 50, and the result is decoded
            // again below so it can be rotated and scaled.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            try {
                byteArrayOutputStream.close();
                int displayOrientation = CameraConfigurationManager.getDisplayOrientation(CJPayHostInfo.applicationContext);
                // If the JPEG fails to decode, the bitmap is null, rotateBitmap passes it through
                // and bitmap2Bytes throws; the catch turns that into a null return.
                return bitmap2Bytes(rotateBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length), displayOrientation, maxSize));
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, "745d3d6a174b736ad2e210f6b1c34903");
        if (proxy != null) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Re-encodes at quality 100; a null bitmap throws here, so callers must pass a decoded
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Float.valueOf(x1), Float.valueOf(y1), Float.valueOf(x2), Float.valueOf(y2)}, null, changeQuickRedirect, true, "92ad20cba9a49d2c50e364fd6582579f");
        if (proxy != null) {
            return ((Float) proxy.result).floatValue();
        }
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Euclidean distance, e.g. from (0, 0) to (3, 4) gives 5.
        return (float) Math.sqrt((double) ((dx * dx) + (dy * dy)));
    }

    public static String createResult(String type, String result, String croppedImg, int cardInputType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, result, croppedImg, Integer.valueOf(cardInputType)}, null, changeQuickRedirect, true, "c85105f5166b11292841f189fa4a8b64");
        if (proxy != null) {
            return (String) proxy.result;
        }
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null type, result or
            // cropped_img is left out of the string rather than written as null.
            json.put("type", type);
            json.put("result", result);
            json.put("cropped_img", croppedImg);
            json.put("card_input_type", cardInputType);
            return json.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    public static void startAppDetailSetting(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "39a65a1abc2a1b19c77308d1e20e5469") != null) {
            return;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Points the intent at the details page of this app's own package.
            intent.setData(Uri.fromParts("package", wrappedContext.getPackageName(), null));
            ZeusTransformUtils.startActivity(wrappedContext, intent, "jaldalix.plugin.union");
        } catch (Throwable th) {
            // Failures, such as no activity handling the settings action, are only logged.
            th.printStackTrace();
        }
    }

    public static boolean cameraIsCanUse() {
        Camera camera;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "6ced3697b1e7d3c4dd9ecd6fc6a77408");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This becomes true only when the camera opens and its parameters can be read and written
        // back; any exception along the way leaves it false.
        boolean canUse = false;
        try {
            camera = Camera.open();
            try {
                camera.setParameters(camera.getParameters());
                canUse = true;
            } catch (Exception unused) {
            }
        } catch (Exception unused2) {
            camera = null;
        }
        // The camera is released whatever the outcome, so the probe does not keep it held for the
        // real scan.
        if (camera != null) {
            try {
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canUse;
    }

    public static boolean isHasCameraPermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "d58fe0c0be656196a004c23d5134e817");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Camera camera = null;
        try {
            camera = Camera.open();
            // Reads the private mHasPermission field of the opened Camera through reflection.
            Field declaredField = camera.getClass().getDeclaredField("mHasPermission");
            declaredField.setAccessible(true);
            Boolean hasPermission = (Boolean) ZeusTransformUtils.preCheckCast(declaredField.get(camera), Boolean.class, "jaldalix.plugin.union");
            if (camera != null) {
                camera.release();
                camera = null;
            }
            // The camera is released before the field's value is returned.
            return hasPermission;
        } catch (Exception e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
            }
            // Any failure, including Camera.open throwing or the field not existing on the device,
            // reports the permission as granted.
            return true;
        }
    }

    public static Bitmap readUriToBitmap(Context context, Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, "64466338cfa159db548e8bf55040921a");
        if (proxy != null) {
            return (Bitmap) proxy.result;
        }
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = wrappedContext.getContentResolver().openFileDescriptor(uri, "r");
            // Decodes only when a descriptor was obtained; otherwise bitmap stays null.
            if (!(parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null)) {
                bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            }
            if (parcelFileDescriptor == null) {
                return bitmap;
            }
        } catch (Throwable th) {
            // Errors from opening or decoding are only logged; the descriptor is still closed
            // below if one was opened.
            th.printStackTrace();
            if (parcelFileDescriptor == null) {
                return bitmap;
            }
        }
        try {
            // Closing happens on both the normal and the error path; a failure to close is ignored
            // and the bitmap is still returned.
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Throwable unused) {
            return bitmap;
        }
    }
}
