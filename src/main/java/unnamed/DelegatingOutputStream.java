package unnamed;

import java.io.IOException;
import java.io.OutputStream;

final class DelegatingOutputStream extends OutputStream {
	private final OutputStream out;

	DelegatingOutputStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * Equality and hash follow the wrapped stream, so a wrapper compares the way its inner stream
	 * would.
	 */
	@SuppressWarnings({ "EqualsWhichDoesntCheckParameterClass" })
	public final boolean equals(Object obj) {
		return this.out.equals(obj);
	}

	public final void close() {}

	public final void flush() throws IOException {
		this.out.flush();
	}

	public final int hashCode() {
		return this.out.hashCode();
	}

	public final String toString() {
		return this.out.toString();
	}

	public final void write(int b) throws IOException {
		this.out.write(b);
	}

	public final void write(byte[] b) throws IOException {
		this.out.write(b);
	}

	public final void write(byte[] b, int off, int len) throws IOException {
		this.out.write(b, off, len);
	}
}
