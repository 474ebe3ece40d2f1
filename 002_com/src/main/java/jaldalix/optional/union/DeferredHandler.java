/*
 * Wraps an Android HandlerThread so callers can post runnables and send messages before the
 * thread's looper is ready. Until onLooperPrepared creates the Handler, sends are parked in two
 * concurrent queues: one holds timed messages with their target uptime, the other holds
 * front-of-queue messages. A FlushTask, posted once the handler exists, then passes both queues to
 * the real Handler on the looper thread. The shared lock makes the null check plus enqueue atomic
 * with the handler's creation, and startThread must be called before anything is delivered. Most
 * methods first let PatchProxy supply a result and skip their own body when it returns one.
 */
package jaldalix.optional.union;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;
import fennovio.optional.union.CrashReporter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DeferredHandler {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Two-argument predicate that removeMatching uses to decide which pending entries to drop.
   */
  public interface Matcher2<A, B> {
    boolean matches(A a, B b);
  }

  /**
   * Null until the looper thread runs onLooperPrepared; volatile so the unlocked null checks in
   * the send methods see the assignment made on that thread.
   */
  private volatile Handler handler;
  /**
   * Timed sends made while the handler is null, each kept with the absolute uptime it was sent
   * for; FlushTask drains it.
   */
  private final Queue<DelayedMessage> delayedMessages = new ConcurrentLinkedQueue<>();
  /**
   * Front-of-queue sends made while the handler is null; they carry no time.
   */
  private final Queue<Message> frontMessages = new ConcurrentLinkedQueue<>();
  private final HandlerThread thread;

  /**
   * Shared with onLooperPrepared: each message is either queued before the handler is assigned,
   * and so before FlushTask is posted, or goes straight to the handler.
   */
  private final Object lock = new Object();

  public DeferredHandler(String name) {
    thread = new GuardedHandlerThread(name);
  }

  public DeferredHandler(String name, int priority) {
    thread = new GuardedHandlerThread(name, priority);
  }

  /**
   * Returns null until the started thread has prepared its looper.
   */
  public Handler getHandler() {
    return handler;
  }

  /**
   * Nothing is delivered until this starts the thread; starting a thread twice makes Thread.start
   * throw IllegalThreadStateException.
   */
  public void startThread() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2ec974a0eed3f8b4ed0d4a73182faeb4") != null) {
      return;
    }
    thread.start();
  }

  public HandlerThread getThread() {
    return thread;
  }

  /**
   * The message's callback is the runnable and its target is the current handler, null if called
   * early; Handler sets the target itself when the message is actually enqueued.
   */
  private Message obtainMessage(Runnable runnable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, "40b7b935073689b96131bfa5947e4961");
    if (proxyResult != null) {
      return (Message) proxyResult.result;
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return Message.obtain(handler, wrappedRunnable);
  }

  /**
   * Like obtainMessage, but the token is stored in obj so messages for the same runnable can be
   * told apart.
   */
  private Message obtainMessageWithObject(Runnable runnable, Object token) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, token}, this, patchRedirect, false, "4a4febeb3ceb6e999957f81de6b1631a");
    if (proxyResult != null) {
      return (Message) proxyResult.result;
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    final Message msg = Message.obtain(handler, wrappedRunnable);
    msg.obj = token;
    return msg;
  }

  /**
   * A delay of 0 targets the current uptime, so the runnable runs after messages already due.
   */
  public final boolean post(Runnable runnable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, "274d1ca590ef1bc6b7f65e366cd14a19");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return sendMessageDelayed(obtainMessage(wrappedRunnable), 0);
  }

  public final boolean postAtTime(Runnable runnable, long uptimeMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, new Long(uptimeMillis)}, this, patchRedirect, false, "c0b473edb0921c5c6449a3550d8cdf46");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return sendMessageAtTime(obtainMessage(wrappedRunnable), uptimeMillis);
  }

  /**
   * The uptime is absolute and passed on unclamped, unlike the delayed variants.
   */
  public final boolean postAtTimeWithToken(Runnable runnable, Object token, long uptimeMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, token, new Long(uptimeMillis)}, this, patchRedirect, false, "83a94ac438cd515995f296a82669c280");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return sendMessageAtTime(obtainMessageWithObject(wrappedRunnable, token), uptimeMillis);
  }

  /**
   * Negative delays are clamped to zero inside sendMessageDelayed.
   */
  public final boolean postDelayed(Runnable runnable, long delayMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, new Long(delayMillis)}, this, patchRedirect, false, "085f5d277f78f1fceab355e9f50f3454");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return sendMessageDelayed(obtainMessage(wrappedRunnable), delayMillis);
  }

  public final boolean postDelayedWithToken(Runnable runnable, Object token, long delayMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable, token, new Long(delayMillis)}, this, patchRedirect, false, "684fd086b74ffea933fbebafc98c96d1");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return sendMessageDelayed(obtainMessageWithObject(wrappedRunnable, token), delayMillis);
  }

  /**
   * Bypasses time ordering; before the handler exists it lands in frontMessages instead of
   * delayedMessages.
   */
  public final boolean postAtFrontOfQueue(Runnable runnable) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, "3892e4f8ce74b47f4a605a9e6dbb5bfd");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    return sendMessageAtFrontOfQueue(obtainMessage(wrappedRunnable));
  }

  /**
   * Drops the runnable from both pending queues and, once the handler exists, from the handler's
   * own queue. Both steps can apply when the handler is created between them.
   */
  public final void removeCallbacks(Runnable runnable) {
    if (PatchProxy.proxy(new Object[]{runnable}, this, patchRedirect, false, "73bbf2218f486b3134bfc9d0f4ff2b20") != null) {
      return;
    }
    Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
    // Also drop messages still waiting for the handler to be created
    if (!delayedMessages.isEmpty() || !frontMessages.isEmpty()) {
      // Entries are matched by equals on the message callback, so only messages built from this
      // runnable are removed; empty messages are kept unless the runnable is null.
      removeMatching(delayedMessages, wrappedRunnable, callbackMatcher);
      removeMatching(frontMessages, wrappedRunnable, messageCallbackMatcher);
    }
    if (handler != null) {
      handler.removeCallbacks(wrappedRunnable);
    }
  }

  public final boolean sendMessage(Message msg) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "7ea22a4002a3a66c72a42774fc7c4bba");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    return sendMessageDelayed(msg, 0);
  }

  public final boolean sendEmptyMessage(int what) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(what)}, this, patchRedirect, false, "728777f694eaf534b7915865642d4f73");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    return sendEmptyMessageDelayed(what, 0);
  }

  public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(what), new Long(delayMillis)}, this, patchRedirect, false, "94b9598177c21041dd275c57dd58a31b");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    // A bare Message from the pool has no callback, so callbackMatcher matches it only for a null
    // runnable.
    Message msg = Message.obtain();
    msg.what = what;
    return sendMessageDelayed(msg, delayMillis);
  }

  public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(what), new Long(uptimeMillis)}, this, patchRedirect, false, "6b427da561859378c1607389d5c4a1ca");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Message msg = Message.obtain();
    msg.what = what;
    return sendMessageAtTime(msg, uptimeMillis);
  }

  /**
   * Turns a relative delay into an absolute uptime. At uptime 5000, a delay of 200 targets 5200,
   * and a delay of -50 is clamped to 0 and targets 5000.
   */
  public final boolean sendMessageDelayed(Message msg, long delayMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, new Long(delayMillis)}, this, patchRedirect, false, "12f11726614b1f6389451d2732ef0994");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    if (delayMillis < 0) {
      delayMillis = 0;
    }
    return sendMessageAtTime(msg, SystemClock.uptimeMillis() + delayMillis);
  }

  /**
   * Every timed send and post ends up here.
   */
  public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, new Long(uptimeMillis)}, this, patchRedirect, false, "ed1b5282cdf52b34eae8c96f4659fd99");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    // Queue the message until the looper thread has created the handler
    if (handler == null) {
      // The second check under the lock covers the case where onLooperPrepared assigns the handler
      // between the first check and this point; without it the message could be queued after
      // FlushTask has already run.
      synchronized (lock) {
        if (handler == null) {
          this.delayedMessages.add(new DelayedMessage(msg, uptimeMillis));
          return true;
        }
      }
    }

    // A throw from the handler is caught and reported as true, the same result as a queued
    // message.
    try {
      return handler.sendMessageAtTime(msg, uptimeMillis);
    } catch (Throwable e) {
      return true;
    }
  }

  /**
   * Same double-checked queueing as sendMessageAtTime, but the pending entry keeps no time.
   */
  public final boolean sendMessageAtFrontOfQueue(Message msg) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, "c19cb13ac55b1c95c54a93652c0610da");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    if (handler == null) {
      synchronized (lock) {
        if (handler == null) {
          frontMessages.add(msg);
          return true;
        }
      }
    }

    try {
      return handler.sendMessageAtFrontOfQueue(msg);
    } catch (Throwable e) {
      return true;
    }
  }

  /**
   * Matches a pending DelayedMessage whose message callback equals the runnable; the untyped
   * overload casts its arguments and forwards to the typed one.
   */
  static final Matcher2<DelayedMessage, Runnable> callbackMatcher = new Matcher2() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean matches(Object first, Object second) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{first, second}, this, patchRedirect, false, "d9a493a7c6bb83e098f93e7f545d8233");
      if (proxyResult != null) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
      return matches((DelayedMessage) ZeusTransformUtils.preCheckCast(first, DelayedMessage.class, "jaldalix.plugin.union"), (Runnable) ZeusTransformUtils.preCheckCast(second, Runnable.class, "jaldalix.plugin.union"));
    }

    public boolean matches(DelayedMessage delayedMessage, Runnable runnable) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{delayedMessage, runnable}, this, patchRedirect, false, "def05c88203d6848005ffc3e0345e018");
      if (proxyResult != null) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
      Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
      // When the runnable is null after wrapping, null entries and messages without a callback
      // match, such as those built by sendEmptyMessage.
      if (wrappedRunnable == null) {
        return delayedMessage == null || delayedMessage.message == null || delayedMessage.message.getCallback() == null;
      }
      return delayedMessage != null && delayedMessage.message != null && wrappedRunnable.equals(delayedMessage.message.getCallback());
    }
  };

  /**
   * Same rule as callbackMatcher, applied to the bare Messages in frontMessages.
   */
  static final Matcher2<Message, Runnable> messageCallbackMatcher = new Matcher2() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean matches(Object first, Object second) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{first, second}, this, patchRedirect, false, "908aadd36fd737bca7644b111acfc227");
      if (proxyResult != null) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
      return matches((Message) ZeusTransformUtils.preCheckCast(first, Message.class, "jaldalix.plugin.union"), (Runnable) ZeusTransformUtils.preCheckCast(second, Runnable.class, "jaldalix.plugin.union"));
    }

    public boolean matches(Message msg, Runnable runnable) {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, runnable}, this, patchRedirect, false, "82f5bb6be9ba1ae973854609c36e5a1d");
      if (proxyResult != null) {
        return ((Boolean) proxyResult.result).booleanValue();
      }
      Runnable wrappedRunnable = (Runnable) ZeusTransformUtils.wrapperContextForParams(runnable, Runnable.class, "jaldalix.plugin.union");
      if (wrappedRunnable == null) {
        return msg == null || msg.getCallback() == null;
      }
      return msg != null && wrappedRunnable.equals(msg.getCallback());
    }
  };

  /**
   * Looper thread that creates the handler on its own looper and re-enters the loop after uncaught
   * exceptions, so queued work keeps being served.
   */
  public class GuardedHandlerThread extends HandlerThread {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Limit on individual reports. Exceptions 1 to 5 (errorCount 0 to 4) are each reported under
     * the first tag, the 6th sends one summary report, and later ones only increase errorCount.
     */
    static final int MAX_ERROR_COUNT = 5;

    volatile int errorCount = 0;
    volatile boolean maxErrorReported = false;

    GuardedHandlerThread(String name) {
      super(name);
    }

    GuardedHandlerThread(String name, int priority) {
      super(name, priority);
    }

    @Override
    public void onLooperPrepared() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "57f28750e723a387e6b087af6952836a") != null) {
        return;
      }
      super.onLooperPrepared();
      // new Handler() here binds to this thread's looper, which HandlerThread prepares before
      // calling onLooperPrepared. The assignment is made under the lock that senders use for their
      // second null check.
      synchronized (DeferredHandler.this.lock) {
        handler = new Handler();
      }
      // Posted after the assignment, so the queues are drained on this thread once the loop
      // starts. Every sender that queued a message did so before the assignment.
      handler.post(new FlushTask());

      // Keep the looper running after exceptions, reporting only the first few
      while (true) {
        try {
          // loop returns only when the looper quits, which ends the thread. An exception thrown
          // while dispatching lands in the catch, and the loop is entered again on the same
          // looper.
          Looper.loop();
          return;
        } catch (Throwable e) {
          if (errorCount < MAX_ERROR_COUNT) {
            try {
              // Failures of the reporter itself are swallowed, so reporting cannot stop the loop
              // from restarting.
              CrashReporter.getInstance().reportCatch("NPTH_CATCH", e);
            } catch (Throwable e1) {
            }
          } else if (!maxErrorReported) {
            // The flag is set before reporting, so the summary is attempted only once.
            maxErrorReported = true;
            CrashReporter.getInstance().reportCatch("NPTH_ERR_MAX", new RuntimeException());
          }
          errorCount++;
        }
      }
    }
  }

  /**
   * First job on the new handler; it moves everything that was sent before the handler existed
   * into the real message queue.
   */
  public class FlushTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;

    FlushTask() {
    }

    @Override
    public void run() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "19f97b1aa0c8d14992a3fdfc5fe8ed26") != null) {
        return;
      }
      // Front messages go first so they sit at the head before the timed ones are placed by their
      // uptimes.
      flushFrontMessages();
      flushDelayedMessages();
    }

    void flushDelayedMessages() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4e9efd23bc92a5571d5bd80c5afc3617") != null) {
        return;
      }
      // Each entry keeps its original uptime. A message sent with a 300 ms delay before the thread
      // started still fires at that uptime, or at once if that time has already passed.
      while (!delayedMessages.isEmpty()) {
        DelayedMessage delayedMessage = (DelayedMessage) ZeusTransformUtils.preCheckCast(delayedMessages.poll(), DelayedMessage.class, "jaldalix.plugin.union");

        if (handler != null) {
          try {
            handler.sendMessageAtTime(delayedMessage.message, delayedMessage.uptimeMillis);
          } catch (Throwable e) {
          }
        }
      }
    }

    void flushFrontMessages() {
      if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "201401cadcefec668d55ea601a135c83") != null) {
        return;
      }
      while (!frontMessages.isEmpty()) {
        if (handler != null) {
          try {
            // Each polled message is put at the head of the handler's queue in poll order; a throw
            // from the handler drops that message and the drain continues.
            handler.sendMessageAtFrontOfQueue((Message) ZeusTransformUtils.preCheckCast(frontMessages.poll(), Message.class, "jaldalix.plugin.union"));
          } catch (Throwable e) {
          }
        }
      }
    }
  }

  /**
   * Pairs a pending message with its absolute target uptime, either computed by sendMessageDelayed
   * or given by the caller.
   */
  public static class DelayedMessage {
    Message message;
    long uptimeMillis;

    DelayedMessage(Message msg, long uptimeMillis) {
      this.message = msg;
      this.uptimeMillis = uptimeMillis;
    }
  }

  /**
   * Removes each element for which the matcher accepts the element and the object, using the
   * collection's iterator, and returns whether any element was removed.
   */
  public static <L, O> boolean removeMatching(Collection<L> list, O object, Matcher2<? super L, O> matcher) {
    Object[] objArr = new Object[]{list, object, matcher};
    PatchProxyResult proxyResult = PatchProxy.proxy(objArr, null, patchRedirect, true, "099407d391d5ee0bf706350a5e9d3005");
    if (proxyResult != null) {
      return ((Boolean) proxyResult.result).booleanValue();
    }
    Collection wrappedCollection = (Collection) ZeusTransformUtils.wrapperContextForParams(list, Collection.class, "jaldalix.plugin.union");
    Matcher2 wrappedMatcher = (Matcher2) ZeusTransformUtils.wrapperContextForParams(matcher, Matcher2.class, "jaldalix.plugin.union");
    boolean matched = false;

    // A null or empty collection or a null matcher removes nothing and returns false.
    if (wrappedCollection == null || wrappedCollection.isEmpty() || wrappedMatcher == null) {
      return false;
    }

    // A throw part-way through the scan ends it; removals already made stay, and the result
    // reflects them.
    try {
      Iterator<L> iterator = wrappedCollection.iterator();
      while (iterator.hasNext()) {
        if (wrappedMatcher.matches(iterator.next(), object)) {
          // ConcurrentLinkedQueue iterators support remove, so the pending queues can be pruned
          // while other threads add to them.
          iterator.remove();
          matched = true;
        }
      }
    } catch (Throwable e) {
    }

    return matched;
  }
}
