/*
 * Tracks a single connection attempt for its owner connection. connect starts the attempt at most
 * once, and Netty calls operationComplete when it finishes. That callback stores the resulting
 * channel, or null on failure, on the owner and releases any thread blocked in awaitResult. The
 * started and connected flags are read first without a lock and then rechecked under this object's
 * lock.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.CountDownLatch;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

final class LegyConnectTask implements ChannelFutureListener
{
    final AbstractConnection owner;
    
    /**
     * Set to true by the first connect call; later calls see it and do nothing.
     */
    private boolean started;
    private boolean connected;
    private long startTime;
    private ChannelFuture connection;
    private final CountDownLatch latch;
    
    LegyConnectTask(AbstractConnection conn)
    {
        owner = conn;
        latch = new CountDownLatch(1);
    }
    
    public final void connect(ClientBootstrap bootstrap, InetSocketAddress serverAddress)
    {
        if (!started)
        {
            boolean go = false;
            // Test-and-set runs under the lock so that only one of several racing callers issues
            // the connect. The unlocked check above only skips taking the lock once the attempt
            // has started.
            synchronized (this)
            {
                go = started == false;
                started = true;
            }
            if (go)
            {
                startTime = System.currentTimeMillis();
                connection = bootstrap.connect(serverAddress, (SocketAddress)bootstrap.getOption("localAddress"));
                // If the future has already completed when the listener is added,
                // operationComplete is still invoked for it.
                connection.addListener(this);
            }
        }
    }
    
    public final boolean isStarted()
    {
        if (started)
            return true;
        synchronized (this)
        {
            return started;
        }
    }
    
    public final boolean isConnected()
    {
        if (connected)
            return true;
        synchronized (this)
        {
            return connected;
        }
    }
    
    public final void awaitResult()
    {
        try
        {
            // Blocks until onComplete runs, whatever the outcome. An interrupt ends the wait
            // early, without a result, and the interrupt flag is restored.
            latch.await();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
    
    /**
     * Returns false until connect has produced a future; afterwards it reflects whether that
     * future's channel is open.
     */
    public final boolean isOpen()
    {
        if (connection != null)
            return connection.getChannel().isOpen();
        return false;
    }
    
    @Override
    public final void operationComplete(ChannelFuture future)
    {
        try
        {
            Channel aio = null;
            boolean result = false;
            long elapsed = System.currentTimeMillis() - startTime;
            // If the future is not done, owner state is left unchanged, but the latch is still
            // released in finally.
            if (future.isDone())
            {
                if (future.isSuccess())
                {
                    result = true;
                    aio = future.getChannel();
                    // Logs the connect time when the shared counter, read before its increment, is
                    // a multiple of ten. For example, values 0 and 10 log, while 1 through 9 do
                    // not.
                    if (AbstractConnection.counter++ % 10 == 0)
                    {
                        LogEntryBuilder builder = NetworkStatsLogger.createNetworkLog(LogCode.Net_Connection_Time_Legy.getCode());
                        builder.putLong(LogCode.Net_Param_PARAM1.getKey(), elapsed);
                        builder.putInt(LogCode.Net_Param_PARAM2.getKey(), owner.connectionType.getIndex());
                        builder.submit();
                    }
                }
                else
                {
                    result = false;
                    NetworkStatsLogger.createNetworkLog(LogCode.Net_ConnectionTimeout.getCode()).submit();
                }
                // Clears the owner's pending connector and publishes the channel under the owner's
                // lock. On failure the channel becomes null and connected stays false.
                synchronized (owner.channelLock)
                {
                    owner.connector = null;
                    owner.channel = aio;
                    this.connected = result;
                }
            }
        }
        finally
        {
            // Counting down in finally means awaitResult is released even if logging throws.
            latch.countDown();
        }
    }
}
