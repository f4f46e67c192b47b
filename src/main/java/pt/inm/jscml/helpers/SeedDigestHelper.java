package pt.inm.jscml.helpers;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Collects accelerometer samples during a motion run and turns them into a seed for the random
 * number generation (SecureRandomUtils). The seed is the SHA-256 digest of everything collected
 * since the last reset, so any change in the movement gives a different seed.
 */
public class SeedDigestHelper {

	private static final String DIGEST_ALGORITHM = "SHA-256";

	private final Context _context;

	/**
	 * When true, each collection starts with the device id and the current time, so equal
	 * movements on two devices, or twice on one, do not give the same seed.
	 */
	private final boolean _salted;

	private final ByteArrayOutputStream _input = new ByteArrayOutputStream();

	public SeedDigestHelper(Context context, boolean salted) {
		_context = context;
		_salted = salted;
		reset();
	}

	/**
	 * Adds one accelerometer reading (x, y and z in m/s²).
	 */
	public void update(float x, float y, float z) {
		ByteBuffer sample = ByteBuffer.allocate(12);
		sample.putFloat(x);
		sample.putFloat(y);
		sample.putFloat(z);
		_input.write(sample.array(), 0, 12);
	}

	/**
	 * Digest of what was collected since the last reset. Collection goes on, so a later call
	 * includes the samples added in between. Without new samples the same seed is returned.
	 */
	public byte[] generateSeed() {
		try {
			return MessageDigest.getInstance(DIGEST_ALGORITHM).digest(_input.toByteArray());
		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime must provide SHA-256.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Drops the collected samples and starts a new collection.
	 */
	public void reset() {
		_input.reset();

		if (_salted) {
			String deviceId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceId != null) {
				byte[] idBytes = deviceId.getBytes();
				_input.write(idBytes, 0, idBytes.length);
			}
			ByteBuffer time = ByteBuffer.allocate(16);
			time.putLong(System.currentTimeMillis());
			time.putLong(System.nanoTime());
			_input.write(time.array(), 0, 16);
		}
	}
}
