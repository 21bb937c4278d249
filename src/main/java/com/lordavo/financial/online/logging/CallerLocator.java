/*
 * Finds the source file name and line number of the code that called a logger. The constructor
 * prints a fresh Throwable's stack trace into a shared static buffer and keeps the raw text of the
 * frame that follows the last line mentioning the logger class name. getFileName and getLineNumber
 * parse that frame on first use and cache the results in transient fields. The shared writer is
 * used under a lock on the buffer and is emptied after each capture.
 */
package com.lordavo.financial.online.logging;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class CallerLocator implements Serializable {
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final int lineSeparatorLength = LINE_SEPARATOR.length();

	private static StringWriter stringBuffer = new StringWriter();
	private static PrintWriter printWriter = new PrintWriter(stringBuffer);
	/**
	 * Set by the static block when the named class can be loaded; when true, the whole line after
	 * the logger frame is kept without cutting off the leading "at ".
	 */
	private static boolean debugToolPresent = false;

	static {
		// Any Throwable, including linkage errors, leaves the flag false.
		try {
			Class.forName("com.ibm.uvm.tools.DebugSupport");
			debugToolPresent = true;
		} catch (Throwable t) {
			// Not present
		}
	}

	private String stackLine;

	transient String lineNumber;
	transient String fileName;

	public CallerLocator(Throwable candidate, String ignorableLoggerName) {
		if (candidate == null) {
			return;
		}
        String trace;
        // The buffer and writer are static and shared by every instance, so printing, reading and
        // resetting must happen under one lock or concurrent traces would interleave.
        synchronized (stringBuffer) {
            candidate.printStackTrace(printWriter);
            trace = stringBuffer.toString();
            // Resetting to zero length makes the next capture start from an empty buffer.
            stringBuffer.getBuffer().setLength(0);
        }

		// Take the stack line that follows the last line mentioning the logger class
		int index = trace.lastIndexOf(ignorableLoggerName);
		if (index != -1) {
			index = trace.indexOf(LINE_SEPARATOR, index);
			if (index != -1) {
				index += lineSeparatorLength;
				int nextEnter = trace.indexOf(LINE_SEPARATOR, index);
				if (nextEnter != -1) {
					if (!debugToolPresent) {
						// Example: for "\tat com.x.Foo.bar(Foo.java:42)" the search back from the
						// line end finds "at ", and skipping 3 characters leaves
						// "com.x.Foo.bar(Foo.java:42)"; if no separator follows the chosen line,
						// stackLine stays null and both getters return "".
						index = trace.lastIndexOf("at ", nextEnter);
						if (index == -1) {
							return;
						}
						index += 3;
					}
					stackLine = trace.substring(index, nextEnter);
				}
			}
		}
	}

	public String getFileName() {
		if (stackLine == null) {
			return "";
		}
		if (fileName == null) {
			// Example: in "com.x.Foo.bar(Foo.java:42)" the last ':' and the '(' before it bracket
			// "Foo.java"; a frame with no ':' yields "".
			int index = stackLine.lastIndexOf(':');
			if (index == -1) {
				fileName = "";
			} else {
				index = stackLine.lastIndexOf('(', index - 1);
				fileName = stackLine.substring(index + 1, stackLine.lastIndexOf(':'));
			}
		}
		return fileName;
	}

	public String getLineNumber() {
		if (stackLine == null) {
			return "";
		}
		if (lineNumber == null) {
			int indexEnd = stackLine.lastIndexOf(')');
			// The text between the last ':' before ')' and the ')' itself is the line number, "42"
			// in the example above.
			int index = stackLine.lastIndexOf(':', indexEnd - 1);
			if (index == -1) {
				lineNumber = "";
			} else {
				lineNumber = stackLine.substring(index + 1, indexEnd);
			}

		}
		return lineNumber;
	}
}
