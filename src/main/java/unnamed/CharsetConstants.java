/*
 * Holds a shared charset constant; the private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetConstants {
    /** The only charset LineReader accepts. */
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private CharsetConstants() {
    }
}
