/*
 * Installed by register as the default uncaught-exception handler, it builds a text report in
 * memory (title, device, app version name, stack trace) and writes it to a private file, replacing
 * any earlier report. It then passes the exception to the handler that was the default before, so
 * the platform's usual crash handling still runs.
 */
package com.melverio.game;

import android.content.Context;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes a report of an uncaught exception to the app's files dir, then hands the exception on to
 * the handler that was installed before.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {
	public static final String REPORT_FILE = "error_report.txt";

	private final Context context;
	private final String title;
	private final Thread.UncaughtExceptionHandler previous;

	private ErrorHandler(Context context, String title, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.title = title;
		this.previous = previous;
	}

	public static void register(Context context, String title) {
		// The application context keeps the handler from holding an activity; calling register
		// again puts a new handler in front of the old one.
		Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(context.getApplicationContext(),
				title, Thread.getDefaultUncaughtExceptionHandler()));
	}

	public void uncaughtException(Thread thread, Throwable e) {
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		out.println(title);
		out.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
		try {
			// If the package lookup fails, only the version line is lost; the rest of the report
			// is still written.
			out.println("Version: " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception ignored) {
		}
		e.printStackTrace(out);
		out.flush();
		try (FileOutputStream file = context.openFileOutput(REPORT_FILE, Context.MODE_PRIVATE)) {
			file.write(text.toString().getBytes("UTF-8"));
		} catch (Exception ignored) {
		}
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
