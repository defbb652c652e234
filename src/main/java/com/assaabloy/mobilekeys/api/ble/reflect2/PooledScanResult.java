/*
 * Keeps a lock-guarded, singly linked free list of scan results capped at MAX_POOL_SIZE: obtain
 * pops an instance or allocates one and fills it, and recycle clears it and pushes it back.
 * Callers must not use an instance after recycling it.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2;

import java.util.Arrays;

public class PooledScanResult {

	private static final int MAX_POOL_SIZE = 20;

	String address;
	int rssi;
	byte payload[];
	long timestamp;

	private boolean pooled;

	private static PooledScanResult pool = null;
	private PooledScanResult nextInPool;

	private static int poolSize = 0;

	private static final Object poolLock = new Object();

	private PooledScanResult() {
	}

	public static PooledScanResult obtain(String address, int rssi, byte payload[],
		long timestamp) {
		PooledScanResult pooledCallbackResult;
		synchronized (PooledScanResult.poolLock) {
			if (pool != null) {
				pooledCallbackResult = pool;
				pool = pooledCallbackResult.nextInPool;
				pooledCallbackResult.nextInPool = null;
				pooledCallbackResult.pooled = false;

				poolSize--;
			} else {
				pooledCallbackResult = new PooledScanResult();
			}
		}

		// Filled outside the lock because the instance now belongs only to this caller; a null
		// payload throws NullPointerException.
		pooledCallbackResult.address = address;
		pooledCallbackResult.rssi = rssi;
		pooledCallbackResult.payload = Arrays.copyOf(payload, payload.length);
		pooledCallbackResult.timestamp = timestamp;

		return pooledCallbackResult;
	}

	public final void recycle() {
		synchronized (PooledScanResult.poolLock) {
			if (this.pooled) {
				// If already in pool just return
				return;
			}
			payload = null;
			rssi = 0;
			address = null;
			this.pooled = true;

			// When the pool is full the instance stays marked pooled but unlinked, so it is left
			// for garbage collection.
			if (PooledScanResult.poolSize < MAX_POOL_SIZE) {
				nextInPool = PooledScanResult.pool;
				PooledScanResult.pool = this;
				PooledScanResult.poolSize++;
			}
		}
	}
}
