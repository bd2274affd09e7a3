package com.galdarix.uhome.network_adapter;

import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;

/**
 * Runs each pushed HttpConnection on its own worker thread, at most MAX_CONNECTIONS at a time;
 * the others wait in order and start as running ones report didComplete.
 */
public class ConnectionManager {

	private static final String TAG = "ConnectionManager";
	private static final int MAX_CONNECTIONS = 5;

	private static ConnectionManager instance;

	private ArrayList<HttpConnection> active = new ArrayList<HttpConnection>();
	private ArrayList<HttpConnection> queue = new ArrayList<HttpConnection>();

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public synchronized void push(HttpConnection connection) {
		queue.add(connection);
		if (active.size() < MAX_CONNECTIONS) {
			startNext();
		}
	}

	// Called from the connection's own worker thread when it has sent its result.
	public synchronized void didComplete(HttpConnection connection) {
		active.remove(connection);
		startNext();
	}

	private void startNext() {
		if (!queue.isEmpty()) {
			HttpConnection next = queue.remove(0);
			active.add(next);
			LogUtil.D(TAG, "start connection, running:" + active.size() + " waiting:" + queue.size());
			new Thread(next).start();
		}
	}
}
