/*
 * Wraps a download stream so each read first consults the Cancelable and reports end of stream as
 * soon as it says cancelled; a null Cancelable disables the check. Readers see a cancelled
 * download as a normally ended, shorter stream rather than an exception.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that stops reading once the given task reports that it is cancelled.
 */
public final class EndOnCancelInputStream extends FilterInputStream
{
    private Cancelable cancelable;

    public EndOnCancelInputStream(InputStream in, Cancelable cancelable)
    {
        super(in);
        this.cancelable = cancelable;
    }

    @Override
    public final int read() throws IOException
    {
        if (cancelable != null)
        {
            if (cancelable.isCancelled())
            {
                if (ImageLog.isDebugEnabled())
                {
                    ImageLog.debug(String.format("stop read() since task(%s) is cancelled.", cancelable));
                }
                // Returning -1 rather than throwing makes callers treat the data read so far as
                // the whole stream.
                return -1;
            }
        }
        return super.read();
    }

    @Override
    public final int read(byte[] buf, int offset, int count) throws IOException
    {
        if (cancelable != null)
        {
            if (cancelable.isCancelled())
            {
                if (ImageLog.isDebugEnabled())
                {
                    ImageLog.debug(String.format("stop read() since task(%s) is cancelled.", cancelable));
                }
                return -1;
            }
        }
        return super.read(buf, offset, count);
    }

    @Override
    public final long skip(long amt) throws IOException
    {
        // Loops until amt bytes are skipped; when the wrapped stream skips nothing, one byte is
        // read through read(), which also checks cancellation, and -1 ends the loop. For amt 10
        // with in.skip returning 4 then 0, a successful read brings total from 4 to 5 and the loop
        // asks for 5 more.
        long total = 0L;
        while (total < amt)
        {
            long skipped = in.skip(amt - total);
            if (skipped == 0L)
            {
                int b = read();
                if (b < 0)
                {
                    break;
                }
                skipped = 1L;
            }
            total += skipped;
        }
        return total;
    }
}
