package pt.inm.jscml.helpers;

import android.media.AudioFormat;
import android.media.AudioRecord;

import pt.inm.jscml.utils.DLog;

/**
 * Records 16-bit mono PCM from an audio source through AudioRecord and keeps the loudness of the
 * latest block of samples, for the sound mode of random bet generation. The state goes READY
 * after a successful construction, RECORDING after start and STOPPED after release; any failure
 * sets ERROR.
 */
public class AudioRecordHelper {

	private static final String TAG = AudioRecordHelper.class.getSimpleName();

	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

	private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	public enum State {
		INITIALIZING, READY, RECORDING, ERROR, STOPPED
	}

	private volatile State _state;

	private AudioRecord _audioRecord;

	private int _bufferSize;

	private Thread _readThread;

	/**
	 * RMS level of the latest block read, in dB relative to one sample unit. Written by the
	 * reading thread and read from the UI thread.
	 */
	private volatile double _rmsdb;

	/**
	 * @param audioSource One of MediaRecorder.AudioSource, e.g. MIC.
	 * @param sampleRate Samples per second, e.g. 16000.
	 */
	public AudioRecordHelper(int audioSource, int sampleRate) {
		_state = State.INITIALIZING;

		_bufferSize = AudioRecord.getMinBufferSize(sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT);
		if (_bufferSize <= 0) {
			// ERROR or ERROR_BAD_VALUE: the device cannot record with these parameters.
			DLog.e(TAG, "Unsupported recording parameters, buffer size: " + _bufferSize);
			_state = State.ERROR;
			return;
		}

		try {
			_audioRecord = new AudioRecord(audioSource, sampleRate, CHANNEL_CONFIG, AUDIO_FORMAT, _bufferSize);
		} catch (IllegalArgumentException | SecurityException e) {
			DLog.e(TAG, "Cannot create AudioRecord: " + e.getMessage());
			_state = State.ERROR;
			return;
		}

		// Without the RECORD_AUDIO permission, or with the microphone taken, the recorder is built
		// but left uninitialized.
		if (_audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			DLog.e(TAG, "AudioRecord not initialized");
			_audioRecord.release();
			_audioRecord = null;
			_state = State.ERROR;
			return;
		}

		_state = State.READY;
	}

	public State getState() {
		return _state;
	}

	/**
	 * Starts recording and a thread that reads the samples as they arrive. Only a READY helper
	 * starts; the state is RECORDING afterwards, or ERROR if the recorder did not start.
	 */
	public void start() {
		if (_state != State.READY) {
			return;
		}

		try {
			_audioRecord.startRecording();
		} catch (IllegalStateException e) {
			DLog.e(TAG, "Cannot start recording: " + e.getMessage());
			_state = State.ERROR;
			return;
		}

		if (_audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			_state = State.ERROR;
			return;
		}

		_state = State.RECORDING;

		final AudioRecord audioRecord = _audioRecord;
		final short[] buffer = new short[_bufferSize / 2];
		_readThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (_state == State.RECORDING) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						_rmsdb = calculateRmsdb(buffer, read);
					} else if (read < 0) {
						// ERROR_INVALID_OPERATION, ERROR_BAD_VALUE or ERROR_DEAD_OBJECT.
						DLog.e(TAG, "AudioRecord read error: " + read);
						break;
					}
				}
			}
		}, TAG);
		_readThread.start();
	}

	/**
	 * Loudness of the latest samples: 20 * log10 of their root mean square. Full-scale 16-bit
	 * audio gives about 90; silence gives 0. It is 0 before any samples were read.
	 */
	public double getRmsdb() {
		return _rmsdb;
	}

	/**
	 * Stops recording and frees the microphone. The helper cannot be started again.
	 */
	public void release() {
		State previous = _state;
		_state = State.STOPPED;

		if (_audioRecord != null) {
			if (previous == State.RECORDING) {
				try {
					// Stopping first also makes a read that is waiting for samples return.
					_audioRecord.stop();
				} catch (IllegalStateException e) {
					DLog.e(TAG, "Cannot stop recording: " + e.getMessage());
				}
			}

			if (_readThread != null) {
				try {
					_readThread.join();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				_readThread = null;
			}

			_audioRecord.release();
			_audioRecord = null;
		}
	}

	private static double calculateRmsdb(short[] samples, int count) {
		double sum = 0;
		for (int i = 0; i < count; i++) {
			sum += (double) samples[i] * samples[i];
		}
		double rms = Math.sqrt(sum / count);
		// Below one sample unit the logarithm is negative, down to minus infinity for silence.
		if (rms < 1) {
			return 0;
		}
		return 20 * Math.log10(rms);
	}
}
