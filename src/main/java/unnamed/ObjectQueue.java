package unnamed;

import android.util.Log;

import com.nhncorp.nelo2.android.NeloEvent;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * An object queue implementation based on the Tape class.
 */
public final class ObjectQueue {
	/** The converter. */
	private final Converter converter;
	/** The associated tape. */
	private final Tape tape;
	/** The temporary buffer to serialize an object. */
	private final ExposedByteArrayOutputStream2 entryBuffer = new ExposedByteArrayOutputStream2();

	private final boolean syncOnWrite;
	private final File file;

	/**
	 * Constructor.
	 * @param file the file backing the tape
	 * @param converter the element converter
	 * @param syncOnWrite passed on to the tape
	 */
	public ObjectQueue(File file, Converter converter, boolean syncOnWrite) throws IOException {
		this.file = file;
		this.converter = converter;
		tape = new Tape(file, syncOnWrite);
		this.syncOnWrite = syncOnWrite;
	}
    /**
     * Returns the underlying tape instance.
     * @return the underlying tape instance
     */
    public Tape getTape() {
        return tape;
    }

	/**
	 * @return the size reported by the backing tape
	 */
	public int size() {
		return tape.size();
	}

	/**
	 * Passes a new limit on to the tape.
	 * @param count the new limit
	 */
	public void setLimit(int count) {
		tape.setLimit(count);
	}

	/**
	 * Returns the count reported by the tape.
	 * @return the count reported by the tape
	 */
	public int getCount() {
		return tape.getCount();
	}
	/**
	 * Adds a new element to the end of the queue.
	 * @param t the element to add
	 * @throws ConferenceException if an error occurs during serialization or IO
	 */
	public void add(final NeloEvent t) throws ConferenceException {
	    try {
    		// The shared entryBuffer is reset before each serialize, so calls to add must not
    		// overlap.
    		entryBuffer.reset();
    		converter.serialize(t, entryBuffer);
    		// getBuffer returns the whole internal array, which can be longer than this entry, so
    		// the size is passed explicitly.
    		tape.add(entryBuffer.getBuffer(), entryBuffer.size());
	    } catch(IOException ioe) {
            throw new ConferenceException("Failed to add entry."+ioe.toString() + " / message : "+ioe.getMessage());
        } catch (Exception e) {
            throw new ConferenceException("Failed to add entry."+e.toString() + " / message : "+e.getMessage());
	    }
	}
	/**
	 * Returns null when the tape reports no entry. Any failure while reading or deserializing
	 * deletes the file at tape.path before throwing.
	 */
	public NeloEvent peek() throws ConferenceException {
	    try {
            byte[] entry = tape.peekBytes();
            return entry == null ? null : (NeloEvent) converter.deserialize(entry);
        } catch (Exception e) {
            // If the delete itself throws, that exception is dropped and the message still reports
            // the original failure.
            try {
                File f = new File(tape.path);
                if(f.exists()) f.delete();
            } catch (Exception e2) {
                throw new ConferenceException("Failed to peek. and delete also fail.."+e.toString() + " / message : "+e.getMessage());
            }
            throw new ConferenceException("Failed to peek."+e.toString() + " / message : "+e.getMessage());
        }
	}
	/**
	 * Removing from an empty tape only logs a warning. Any other failure becomes a
	 * ConferenceException.
	 */
	public void remove() throws ConferenceException {
	    try {
	        tape.remove();
	    } catch (java.io.IOException e) {
	        throw new ConferenceException("Failed to remove. : "+e.toString() + " / message : "+e.getMessage());
	    } catch (NoSuchElementException e) {
	        Log.w("[NELO2-LOGCAT]", "[Nelo2Tape] remove : no element to delete. "+e.toString() + " / message : "+e.getMessage());
	    } catch (Exception e) {
            throw new ConferenceException("Failed to remove. : "+e.toString() + " / message : "+e.getMessage());
	    }
	  
	}
}
