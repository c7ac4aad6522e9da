/*
 * Reads text lines from a byte stream through its own fixed-size buffer, splitting at LF, dropping
 * a CR just before it, and decoding with the given charset. pos and end bound the unread bytes in
 * buf, and fillBuf refills it from the stream. A line longer than what remains is gathered in a
 * growable byte stream across refills. readLine and close both lock on the input stream; after
 * close buf is null and readLine throws IOException. The constructor accepts only the charset
 * equal to CharsetConstants.DEFAULT.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final Charset charset;
    public byte[] buf;
    public int end;
    public final InputStream in;
    public int pos;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    public static Charset charsetOf(LineReader reader) {
        return reader.charset;
    }

    /**
     * At end of input this throws EOFException, which readLine passes on, so callers learn of the
     * end through that exception rather than a null line.
     */
    public final void fillBuf() throws IOException {
        int read = this.in.read(this.buf, 0, this.buf.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        throw new EOFException();
    }

    @Override
    public void close() throws IOException {
        synchronized (this.in) {
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    /**
     * end is set to -1 just before each refill while readLine gathers a long line, so this turns
     * true when such a refill hits end of input.
     */
    public boolean isEndOfStream() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            byte[] buffer = this.buf;
            if (buffer != null) {
                if (this.pos >= this.end) {
                    fillBuf();
                }
                for (int i = this.pos; i != this.end; i++) {
                    byte[] data = this.buf;
                    if (data[i] == 10) {
                        int start = this.pos;
                        // Example: buf "ab\r\n" with pos 0 finds LF at i 3; data[2] is CR, so the
                        // length is 2 and the line is "ab". The i == start test stops it looking
                        // before pos for a CR.
                        String line = new String(data, start, (i == start || data[i - 1] != 13) ? i - start : i - start - 1, this.charset.name());
                        this.pos = i + 1;
                        return line;
                    }
                }
                // The line runs past the buffer: collect chunks until a newline turns up
                ByteArrayOutputStream lineOut = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                    @Override
                    public String toString() {
                        int length = this.count;
                        if (length > 0) {
                            byte[] bytes = this.buf;
                            // The LF itself is never written, so a trailing CR here is the one
                            // just before it and is dropped.
                            if (bytes[length - 1] == 13) {
                                length--;
                            }
                        }
                        try {
                            return new String(this.buf, 0, length, LineReader.charsetOf(LineReader.this).name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    byte[] data = this.buf;
                    int start = this.pos;
                    lineOut.write(data, start, this.end - start);
                    // Marks the buffer as consumed before the refill; if fillBuf throws, end stays
                    // -1.
                    this.end = -1;
                    fillBuf();
                    for (int i = this.pos; i != this.end; i++) {
                        byte[] chunk = this.buf;
                        if (chunk[i] == 10) {
                            int chunkStart = this.pos;
                            // Nothing is written when the LF is the first byte of the new chunk.
                            if (i != chunkStart) {
                                lineOut.write(chunk, chunkStart, i - chunkStart);
                            }
                            this.pos = i + 1;
                            return lineOut.toString();
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }

    public LineReader(InputStream inputStream, int i, Charset charset) {
        if (inputStream == null || charset == null) {
            // throw null raises NullPointerException for a null stream or charset.
            throw null;
        }
        if (i <= 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (charset.equals(CharsetConstants.DEFAULT)) {
            this.in = inputStream;
            this.charset = charset;
            this.buf = new byte[i];
            return;
        }
        throw new IllegalArgumentException("Unsupported encoding");
    }
}
