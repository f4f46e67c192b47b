// Stand-in for com.android.volley (VolleyPlus) Cache, written from the app's calls.
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory response cache of a RequestQueue, keyed by request URL.
 */
public class Cache {

	public static class Entry {
		public byte[] data;
		public Map<String, String> responseHeaders;
		/** Time after which the entry must not be used. */
		public long ttl;
		/** Time after which the entry must be fetched again before use. */
		public long softTtl;

		public boolean isExpired() {
			return ttl < System.currentTimeMillis();
		}

		public boolean refreshNeeded() {
			return softTtl < System.currentTimeMillis();
		}
	}

	private final Map<String, Entry> mEntries = new HashMap<String, Entry>();

	public synchronized Entry get(String key) {
		return mEntries.get(key);
	}

	public synchronized void put(String key, Entry entry) {
		mEntries.put(key, entry);
	}

	/**
	 * Marks the entry for refresh; with fullExpire it can not be used at all any more.
	 */
	public synchronized void invalidate(String key, boolean fullExpire) {
		Entry entry = mEntries.get(key);
		if (entry != null) {
			entry.softTtl = 0;
			if (fullExpire) {
				entry.ttl = 0;
			}
		}
	}

	public synchronized void remove(String key) {
		mEntries.remove(key);
	}

	/**
	 * Writes out pending changes. The entries live only in memory, so there is nothing to write.
	 */
	public void flush() {
	}
}
