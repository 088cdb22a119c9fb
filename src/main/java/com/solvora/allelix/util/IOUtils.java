/*
 * Static helpers that drain a character reader or byte stream into a writer, a String or another
 * byte stream through a 4096-element buffer. The String and stream-to-writer paths all end in
 * copyLarge, which runs the actual read and write loop.
 */
package com.solvora.allelix.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class IOUtils {

	static final int DEFAULT_BUFFER_SIZE = 4096;

	public static String toString(final Reader input) throws IOException {
		final StringWriter sw = new StringWriter();
		copy(input, sw);
		return sw.toString();
	}

	public static String toString(final InputStream input) throws IOException {
		final StringWriter sw = new StringWriter();
		copy(input, sw);
		return sw.toString();
	}

	public static void copy(final InputStream input, final Writer output) throws IOException {
		// Bytes are decoded with the platform default charset, because no charset is given to the
		// InputStreamReader.
		final InputStreamReader in = new InputStreamReader(input);
		copy(in, output);
	}

	public static int copy(final Reader input, final Writer output) throws IOException {
		final long count = copyLarge(input, output);
		// A count above Integer.MAX_VALUE cannot fit the int result, so -1 is returned instead,
		// even though all the data has still been copied.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	public static long copyLarge(final Reader input, final Writer output) throws IOException {
		final char[] buffer = new char[DEFAULT_BUFFER_SIZE];
		long count = 0;
		int n;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static int copy(final InputStream input, final OutputStream output) throws IOException {
		final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
		int count = 0;
		int n;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

}
