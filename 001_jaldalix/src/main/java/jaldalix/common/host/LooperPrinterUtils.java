/*
 * Lets several Printer objects share the main Looper's message logging, which writes a line
 * beginning with '>' before each dispatched message and one beginning with '<' after it. init
 * installs a single PrinterDispatcher there and keeps the previous printer as its first target,
 * and release restores that printer. addPrinter and removePrinter only queue changes. println
 * applies queued adds at a start line and queued removals after an end line, so each printer gets
 * matched pairs. An optional MessageTimeListener gets the milliseconds spent handling each line.
 */
package jaldalix.common.host;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class LooperPrinterUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LooperPrinterUtils() {
    }

    private static final int MAX_PRINTERS_DEFAULT = 5;
    /**
     * With the default of 5, a sixth printer makes every line also log an error, and all printers
     * are still called.
     */
    public static int maxPrinters = MAX_PRINTERS_DEFAULT;


    /**
     * Makes repeated init or release calls no-ops until the other one runs.
     */
    private static boolean installed = false;
    private static PrinterDispatcher wrapper;

    /**
     * Null when no printer was set or the reflective read failed, in which case release clears
     * logging altogether.
     */
    private static Printer originalPrinter;

    public static void init() {
        // A non-null PatchProxy.proxy result ends the call here, before any state changes.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "155596f8fbb8c71a612a096ec222150a") != null) {
            return;
        }
        if (installed) {
            return;
        }

        installed = true;
        wrapper = new PrinterDispatcher();
        originalPrinter = getOriginalPrinter();
        if (originalPrinter != null) {
            // Keeps the earlier printer receiving every line now that the dispatcher replaces it.
            wrapper.printers.add(originalPrinter);
        }
        Looper.getMainLooper().setMessageLogging(wrapper);
    }

    public static void release() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "b81072d5c54e49b11964613860867d66") != null) {
            return;
        }
        if (!installed) {
            return;
        }

        installed = false;

        Looper.getMainLooper().setMessageLogging(originalPrinter);
        wrapper = null;
    }

    public static void addPrinter(Printer printer) {
        if (PatchProxy.proxy(new Object[]{printer}, null, changeQuickRedirect, true, "d50e92216395696f8b5d1a8da1dd60d4")
                != null) {
            return;
        }
        if (printer == null || wrapper == null) {
            return;
        }

        // The printer is queued instead of added directly, because println iterates printers and a
        // change made from inside a forwarded call would alter the list mid-loop.
        if (!wrapper.pendingAdds.contains(printer)) {
            wrapper.pendingAdds.add(printer);
            wrapper.hasPendingAdds = true;
        }
    }

    public static void removePrinter(Printer printer) {
        if (PatchProxy.proxy(new Object[]{printer}, null, changeQuickRedirect, true, "53b5eb8ddc2b73261832aa248c5ec93f")
                != null) {
            return;
        }
        if (null == printer || wrapper == null) {
            return;
        }

        // The removal is applied only after the next end line, so the printer still receives the
        // end line matching a start line it saw.
        if (!wrapper.pendingRemovals.contains(printer)) {
            wrapper.pendingRemovals.add(printer);
            wrapper.hasPendingRemovals = true;
        }
    }

    private static Printer getOriginalPrinter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "d3f1aa195a4c6411302717089d208733");
        if (result != null) {
            return (Printer) result.result;
        }
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Field field = looperClass.getDeclaredField("mLogging");
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception ignored) {
            return null;
        }
    }

    public static List<Printer> getPrinters() {
        // Returns the dispatcher's live list, not a copy.
        return wrapper != null ? wrapper.printers : null;
    }


    public static class PrinterDispatcher implements Printer {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final char START_MARK = '>';
        private static final char END_MARK = '<';

        List<Printer> printers = new ArrayList<>();
        List<Printer> pendingRemovals = new ArrayList<>();
        List<Printer> pendingAdds = new ArrayList<>();


        boolean hasPendingRemovals = false;
        boolean hasPendingAdds = false;

        PrinterDispatcher() {
        }

        @Override
        public void println(String x) {
            if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false, "8074917e6b4fd0dc7f652807e720dcee")
                    != null) {
                return;
            }
            // This check also keeps the charAt(0) calls below in range.
            if (TextUtils.isEmpty(x)) {
                return;
            }

            long start = 0L;
            if (timeListener != null) {
                start = System.currentTimeMillis();
            }

            if (x.charAt(0) == START_MARK && hasPendingAdds) {
                for (Printer printer : pendingAdds) {
                    if (!printers.contains(printer)) {
                        printers.add(printer);
                    }
                }
                pendingAdds.clear();
                hasPendingAdds = false;
            }

            if (printers.size() > maxPrinters) {
                Log.e("LooperPrinterUtils", "wrapper contains too many printer,please check if the useless printer have been removed");
            }

            for (Printer w : printers) {
                if (w != null) {
                    w.println(x);
                }
            }

            // Dropping the printer from pendingAdds too means that an add and a remove both queued
            // after one start line cancel out at its end line.
            if (x.charAt(0) == END_MARK && hasPendingRemovals) {
                for (Printer printer : pendingRemovals) {
                    printers.remove(printer);
                    pendingAdds.remove(printer);
                }
                pendingRemovals.clear();
                hasPendingRemovals = false;
            }

            // start stays 0 when no listener was set at entry, so a listener set mid-call is given
            // no bogus cost.
            if (timeListener != null && start > 0) {
                timeListener.onMessageDispatched(System.currentTimeMillis() - start);
            }
        }
    }


    public interface MessageTimeListener {
        void onMessageDispatched(long costTime);
    }

    public static MessageTimeListener timeListener;
}
