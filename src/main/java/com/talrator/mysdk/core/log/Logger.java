/*
 * Named loggers prefix each message with the simple class name and send it to a static list of
 * handlers shared by all loggers.
 */
package com.talrator.mysdk.core.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's logger. Messages go to every handler added; before the first one is added they are
 * dropped.
 */
public final class Logger {

	/**
	 * Copy-on-write, so a handler can be added while another thread iterates the list in log.
	 */
	private static final List<DefaultLogHandler> handlers = new CopyOnWriteArrayList<>();

	private final String name;

	private Logger(String name) {
		this.name = name;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public static void addHandler(DefaultLogHandler handler) {
		handlers.add(handler);
	}

	public void d(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public void i(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public void e(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}

	private void log(int priority, String tag, String msg) {
		for (DefaultLogHandler handler : handlers) {
			// For example, CrossPromoManager's logger turns the message x into "CrossPromoManager:
			// x".
			handler.publish(priority, tag, name + ": " + msg);
		}
	}
}
