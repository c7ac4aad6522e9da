/*
 * Checks that LineReader splits a byte stream on \n or \r\n, joins a line longer than its buffer
 * and reports the end of the stream with EOFException. It also checks that a tail with no line end
 * is dropped, and that a non-default charset, a zero capacity and a read after close are refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class LineReaderTest {
    /**
     * Builds a reader over the text, encoded in the default charset, with the given buffer
     * capacity.
     */
    private static LineReader reader(String text, int capacity) {
        InputStream in = new ByteArrayInputStream(text.getBytes(CharsetConstants.DEFAULT));
        return new LineReader(in, capacity, CharsetConstants.DEFAULT);
    }

    @Test
    public void readsLinesThenReportsEndOfStream() throws IOException {
        LineReader reader = new LineReader(new ByteArrayInputStream("ab\r\n\ncd\nrest".getBytes(CharsetConstants.DEFAULT)),
                CharsetConstants.DEFAULT);
        assertEquals("ab", reader.readLine());
        // The lone \n after ab\r\n gives an empty line rather than being skipped.
        assertEquals("", reader.readLine());
        assertEquals("cd", reader.readLine());
        // The tail rest has no line end, so it is never returned.
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void joinsALineLongerThanTheBufferAndDropsAnUnterminatedTail() throws IOException {
        LineReader reader = reader("abcdefg\r\nxyz", 4);
        assertEquals("abcdefg", reader.readLine());
        assertThrows(EOFException.class, reader::readLine);
        assertEquals(true, reader.isEndOfStream());
    }

    @Test
    public void rejectsOtherCharsetsAnEmptyBufferAndReadsAfterClose() throws IOException {
        InputStream in = new ByteArrayInputStream(new byte[0]);
        assertThrows(IllegalArgumentException.class, () -> new LineReader(in, java.nio.charset.StandardCharsets.UTF_16));
        assertThrows(IllegalArgumentException.class, () -> new LineReader(in, 0, CharsetConstants.DEFAULT));
        LineReader reader = reader("a\n", 8);
        reader.close();
        // A second close is expected to pass without throwing.
        reader.close();
        assertThrows(IOException.class, reader::readLine);
    }
}
