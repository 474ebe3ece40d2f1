/*
 * Keeps one process-wide non-blocking socket connection on the first port in a small range that
 * accepts, then drives it from a selector loop. connect stores an address and calls runLoop, which
 * opens the selector and walks the ports through connectLoop and connectNextPort. Once connected,
 * reads and writes go to the DataClientHelp attached to the key. runLoop blocks its caller,
 * because its loop ends only when select reports a negative count.
 */
package fennovio.optional.union;

import android.util.Log;

import com.ss.cgpa.BaseDataHelp;
import com.ss.cgpa.DataClientHelp;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class PortConnector extends BaseConnector
{
    public static class Holder
    {
        /**
         * Poll timeout 100 and connect timeout 300; ports run from 36666 up to but excluding
         * 36676, so ten are tried.
         */
        private static final PortConnector instance = new PortConnector(100, 300, 36666);
    }

    public static final PortConnector getInstance()
    {
        return Holder.instance;
    }

    private PortConnector(int t1, int t2, int port)
    {
        this(t1, t2, port, port + 10);
    }

    private PortConnector(int t1, int t2, int begin, int end)
    {
        setTimeouts(t1, t2);
        setPortRange(begin, end);
        super.setTag(className);
    }

    /**
     * Reuses an existing channel, so a failed port must close it before the next attempt opens a
     * fresh one.
     */
    private boolean openChannel()
    {
        try
        {
            if (ftChannel == null)
            {
                ftChannel = SocketChannel.open();
                ftChannel.configureBlocking(false);
            }
        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
            closeChannel();
        }

        return ftChannel != null;
    }

    private void closeChannel()
    {
        if (ftChannel != null)
        {
            try
            {
                ftChannel.close();
            }
            catch (Exception e)
            {
                Log.e(className, e.toString());
            }

            ftChannel = null;
        }
    }

    // Returns 1 when connected, 0 when a connect is pending, -1 when no port is left.
    private int connectNextPort()
    {
        // nextPort is advanced as each connect is issued, so a pending or failed attempt leaves it
        // on the next port to try.
        while (nextPort < portEnd)
        {
            try
            {
                if (openChannel())
                {
                    if (!ftChannel.connect(new InetSocketAddress(nextPort ++)))
                    {
                        ftSelKey = ftChannel.register(getSelector(), SelectionKey.OP_CONNECT);
                        return 0;
                    }

                    // Registered with no interest so that finishConnect has a key on which to set
                    // read and write interest and attach the helper.
                    ftSelKey = ftChannel.register(getSelector(), 0);
                    if (finishConnect())
                    {
                        return 1;
                    }
                }
                else
                {
                    break;
                }
            }
            catch (Exception e)
            {
                Log.e(className, e.toString());
                closeChannel();
            }
        }

        return -1;
    }

    /**
     * On success, the helper built from address becomes both the key's attachment and dataHelper;
     * the socket itself was addressed by port alone. Any failure closes the channel so the caller
     * moves on.
     */
    private boolean finishConnect()
    {
        try
        {
            if (ftChannel.finishConnect())
            {
                DataClientHelp dcHelp = new DataClientHelp(address);
                ftSelKey.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                ftSelKey.attach(dcHelp);
                dataHelper = dcHelp;

                return true;
            }

        }
        catch (Exception e)
        {
            Log.e(className, e.toString());
        }

        closeChannel();
        return false;
    }

    /**
     * Waits up to selectTimeout for each pending connect. If no key completes, the key is
     * cancelled and the channel closed before the next port: a refused connect on 36666 makes
     * finishConnect fail, and 36667 is tried. Returns false only when the range runs out.
     */
    private boolean connectLoop()
    {
        SelectionKey k;
        int rc;
        Iterator iter;

        for (nextPort = portStart; true;)
        {
            if ((rc = connectNextPort()) > 0)
            {
                break;
            }
            else if (rc < 0)
            {
                return false;
            }

            if ((rc = select(selectTimeout)) > 0)
            {
                for (iter = selectedKeys().iterator(); iter.hasNext(); )
                {
                    k = (SelectionKey) ZeusTransformUtils.preCheckCast(iter.next(), SelectionKey.class, "jaldalix.plugin.union");
                    iter.remove();

                    if (k.isConnectable() && finishConnect())
                    {
                        return true;
                    }

                    k.cancel();
                }
            }

            ftSelKey.cancel();
            closeChannel();
        }

        return true;
    }

    /**
     * pollTimeout bounds each event-loop wait; selectTimeout bounds each wait for a pending
     * connect.
     */
    private int pollTimeout;
    private int selectTimeout;
    private int portStart;
    /**
     * Exclusive upper bound of the port range.
     */
    private int portEnd;

    private int nextPort;

    private SelectionKey ftSelKey = null;
    private SocketChannel ftChannel = null;
    private DataClientHelp dataHelper = null;
    private String address = null;
    private boolean started = false;
    private String className = PortConnector.class.getName();

    public void setTimeouts(int t1, int t2)
    {
        pollTimeout = t1;
        selectTimeout = t2;
    }

    public void setPortRange(int begin, int end)
    {
        portStart = begin;
        portEnd = end;
    }


    public void setAddress(String oneAddress)
    {
        address = oneAddress;
    }

    public void connect(String oneAddress)
    {
        setAddress(oneAddress);
        runLoop();
    }

    @Override
    public void runLoop()
    {
        // Guards against reentry; every early exit below resets it so a later call can retry.
        if (started)
        {
            return;
        }

        started = true;

        if (address == null)
        {
            started = false;
            return;
        }

        if (! openSelector())
        {
            started = false;
            return;
        }

        if (! connectLoop())
        {
            closeSelector();
            closeChannel();

            BaseDataHelp tempdataHelper = dataHelper;
            if (tempdataHelper != null)
            {
                tempdataHelper.close();
            }

            started = false;
            return;
        }

        while (true)
        {
            int countKeys = select(pollTimeout);
            SelectionKey k;

            if (countKeys == 0)
            {
                // A positive count from the helper turns write interest back on.
                if (dataHelper.procWriteCgpMsg() > 0)
                {
                    ftSelKey.interestOps(ftSelKey.interestOps() | SelectionKey.OP_WRITE);
                }
            }
            else if (countKeys < 0)
            {
                // A negative count tears down selector, channel, key and helper; this is the
                // loop's only exit.
                closeSelector();
                closeChannel();

                if (ftSelKey != null)
                {
                    ftSelKey = null;
                }
                if (dataHelper != null)
                {
                    dataHelper.close();
                    dataHelper = null;
                }
                started = false;
                break;
            }
            else
            {
                for (Iterator iter = selectedKeys().iterator(); iter.hasNext(); )
                {
                    k = (SelectionKey) ZeusTransformUtils.preCheckCast(iter.next(), SelectionKey.class, "jaldalix.plugin.union");
                    iter.remove();

                    if (k.isReadable())
                    {
                        if (! handleRead(k))
                        {
                            closeSelector();
                            // Leaves only the key iteration; the outer loop goes on to the next
                            // select.
                            break;
                        }
                    }

                    // A key invalidated during the read step is skipped.
                    if (k.isValid() && k.isWritable())
                    {
                        handleWrite(k);
                    }
                }
            }
        }
    }
}
