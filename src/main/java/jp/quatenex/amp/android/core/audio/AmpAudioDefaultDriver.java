/*
 * Sets up Android platform audio for a native engine: ready() builds a mono 16-bit AudioRecord and
 * AudioTrack, open() starts both, and close() stops and releases them. The chosen sample rates are
 * reported to the native side through AmpJNIWrapper. readRecordData and writePlayData move PCM
 * bytes between caller buffers and the devices, raising the calling thread to urgent-audio
 * priority on first use. ready() must run before open(), since open() only starts objects that
 * already exist.
 */
package jp.quatenex.amp.android.core.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;

import jp.quatenex.amp.android.core.AmpLog;
import jp.quatenex.amp.android.core.jni.AmpJNIWrapper;

public class AmpAudioDefaultDriver {
	/**
	 * Candidate rates tried in order; the first one the device initializes at is kept, and with a
	 * single entry only 16000 Hz is ever attempted.
	 */
	private static final int[] sampleRates = {
		16000
	};

	private AudioRecord audioRecord;
	private AudioTrack audioTrack;

	private int playBufferSize;
	private int recordBufferSize;
	private int recordSource;

	/**
	 * Each flag makes its side raise thread priority once; open() clears both so the next read and
	 * write raise it again.
	 */
	private boolean recordPriorityRaised;
	private boolean playPriorityRaised;

	public boolean create() {
		return true;
	}

	public void ready() {
		createAudioRecord();
		createAudioTrack();
	}

	public void release() {
	}

	public boolean open() {
		boolean opened = false;

		this.playPriorityRaised = false;
		this.recordPriorityRaised = false;

		// Both devices must exist; if either failed in ready(), close() releases the other and
		// open() returns false.
		if(this.audioRecord != null && this.audioTrack != null) {
			try {
				if(this.audioRecord != null)
					this.audioRecord.startRecording();

				if(this.audioTrack != null)
					this.audioTrack.play();

				opened = true;
			}
			catch(Exception e) {
				AmpLog.log("[AUDIO_DEFAULT::JAVA]", "open() exception : " + e.getMessage());
			}
			catch(Error e) {
				AmpLog.log("[AUDIO_DEFAULT::JAVA]", "open() error : " + e.getMessage());
			}

			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "open() : " + opened + " : " + "minRecBufferSize[" + this.recordBufferSize + "], [" + this.playBufferSize + "]");
		}
		else
			close();

		return opened;
	}

	/**
	 * Reads one full record buffer into a throwaway array, discarding that audio; failures are
	 * logged rather than thrown.
	 */
	private void startMIO() {
		try {
			if(this.audioRecord != null) {
				byte[] buffer = new byte[this.recordBufferSize ];
				this.audioRecord.read(buffer, 0, buffer.length);
			}
		}
		catch(Exception e) {
			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "start() exception : " + e.getMessage());
		}
		catch(Error e) {
			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "start() error : " + e.getMessage());
		}
	}

	public void close() {
		try {
			if(this.audioRecord != null) {
				this.audioRecord.stop();
				this.audioRecord.release();
				this.audioRecord = null;
			}

			if(this.audioTrack != null) {
				// The track is muted and its queued data flushed before stop(), so buffered audio
				// is dropped rather than played out.
				this.audioTrack.setStereoVolume(0.0f, 0.0f);
				this.audioTrack.flush();
				this.audioTrack.stop();
				this.audioTrack.release();
				this.audioTrack = null;
			}
		}
		catch(Exception e) {
			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "close() error : " + e.getMessage());
		}
		catch(Error e) {
			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "open() error : " + e.getMessage());
		}

		AmpLog.log("[AUDIO_DEFAULT::JAVA]", "close() complete");
	}

	private int readRecordData(byte[] buffer, int offset, int length) {
		// -3 is returned when no record exists or read throws, since both catch blocks swallow the
		// failure; it equals AudioRecord.ERROR_INVALID_OPERATION, so callers can treat it like a
		// platform error code.
		int readByte = -3;

		try {
			if(!this.recordPriorityRaised) {
				// Priority applies to the calling thread, so it is raised on whatever thread first
				// reads after open().
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				this.recordPriorityRaised = true;
			}

			if(this.audioRecord != null)
				readByte = this.audioRecord.read(buffer, offset, length);
		}
		catch(Exception e) {
		}
		catch(Error e) {
		}

		return readByte;
	}

	private int writePlayData(byte[] buffer, int offset,  int length) {
		int writeByte = -3;

		try {
			if(!this.playPriorityRaised) {
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				this.playPriorityRaised = true;
			}

			if(this.audioTrack != null)
				writeByte = this.audioTrack.write(buffer, offset, length);
		}
		catch(Exception e) {
		}
		catch(Error e) {
		}

		return writeByte;
	}

	private void createAudioRecord() {
		try {
			// VOICE_COMMUNICATION is chosen only on API 11 or later and when the native side
			// reports it available; otherwise the plain MIC source is used.
			if(android.os.Build.VERSION.SDK_INT >= 11 && AmpJNIWrapper.isMicSrcVoiceCommunicationAvailable())
				this.recordSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
			else {
				this.recordSource = MediaRecorder.AudioSource.MIC;
			}

			for(int sampleRate : sampleRates) {
				this.recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

				final int MIN_OPEN_MILLI_SECS = 40;
				int oneSecBytesRate = sampleRate * 2 * 1 /*channels*/;
				// The buffer is floored at 40 ms of audio: 16000 Hz × 2 bytes × 1 channel = 32000
				// bytes/s, and 32000 × 40 / 1000 = 1280 bytes, so a smaller or negative
				// getMinBufferSize result becomes 1280.
				int minBufferSize = ((oneSecBytesRate * MIN_OPEN_MILLI_SECS) / 1000);

				if(this.recordBufferSize <= minBufferSize)
					this.recordBufferSize = minBufferSize;

				this.audioRecord = new AudioRecord(this.recordSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.recordBufferSize);

				// An uninitialized record is released and nulled so the next rate is tried; a null
				// field after the loop means every rate failed.
				if(this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
					AmpJNIWrapper.ampKitMioAudioSetRecordSamplingRate(sampleRate);
					AmpLog.log("[AUDIO_DEFAULT::JAVA]", "AudioRecord 1st rate : " + sampleRate + ", minBuff : " + this.recordBufferSize);
					break;
				}
				else {
					this.audioRecord.release();
					this.audioRecord = null;
				}
			}

			// fall back to the plain microphone source
			if(this.audioRecord == null && this.recordSource != MediaRecorder.AudioSource.MIC) {
				this.recordSource = MediaRecorder.AudioSource.MIC;
				// Same sizing and rate loop as above, now with the MIC source.
				for(int sampleRate : sampleRates) {
					this.recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

					final int MIN_OPEN_MILLI_SECS = 40;
					int oneSecBytesRate = sampleRate * 2 * 1 /*channels*/;
					int minBufferSize = ((oneSecBytesRate * MIN_OPEN_MILLI_SECS) / 1000);

					if(this.recordBufferSize <= minBufferSize)
						this.recordBufferSize = minBufferSize;

					this.audioRecord = new AudioRecord(this.recordSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.recordBufferSize);

					if(this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
						AmpJNIWrapper.ampKitMioAudioSetRecordSamplingRate(sampleRate);
						AmpLog.log("[AUDIO_DEFAULT::JAVA]", "AudioRecord 2st rate : " + sampleRate + ", minBuff : " + this.recordBufferSize);
						break;
					}
					else {
						this.audioRecord.release();
						this.audioRecord = null;
					}
				}
			}
		}
		catch(Exception e) {
			// Only Exception is caught here, so an Error thrown while creating the record
			// propagates out of ready().
			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "fail to load AudioRecord craete : " + e.getMessage());
		}
	}

	private void createAudioTrack() {
		try {
			// On HUAWEI-branded devices the play buffer is doubled after the 40 ms floor, e.g.
			// 1280 bytes becomes 2560.
			boolean playbackAlter = android.os.Build.BRAND.equalsIgnoreCase("HUAWEI");

			for(int sampleRate : sampleRates) {
				this.playBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

				final int MIN_OPEN_MILLI_SECS = 40;
				int oneSecBytesRate = sampleRate * 2 * 1 /*channels*/;
				int minBufferSize = ((oneSecBytesRate * MIN_OPEN_MILLI_SECS) / 1000);

				if(this.playBufferSize <= minBufferSize)
					this.playBufferSize = minBufferSize;

				if(playbackAlter)
					this.playBufferSize += this.playBufferSize;

				// Output goes to the voice-call stream in streaming mode, so data arrives through
				// writePlayData rather than as one static buffer.
				this.audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, this.playBufferSize, AudioTrack.MODE_STREAM);

				// As with the record, a failed track is released and nulled, and only a working
				// rate is reported to the native side.
				if(this.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					AmpJNIWrapper.ampKitMioAudioSetPlaySamplingRate(sampleRate);
					AmpLog.log("[AUDIO_DEFAULT::JAVA]", "AudioTrack rate : " + sampleRate + ", minBuff : " + this.playBufferSize);
					break;
				}
				else {
					this.audioTrack.release();
					this.audioTrack = null;
				}
			}
		}
		catch(Exception e) {
			AmpLog.log("[AUDIO_DEFAULT::JAVA]", "fail to load AudioTrack craete : " + e.getMessage());
		}
	}
}
