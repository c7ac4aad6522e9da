/*
 * Feeds keys to a detector built with a null argument: the first sighting of a key gives false,
 * any repeat gives true, and reset() forgets every key seen.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DuplicateKeyDetectorTest {
    @Test
    public void reportsARepeatedKeyAndForgetsAfterReset() {
        DuplicateKeyDetector detector = new DuplicateKeyDetector(null);
        assertFalse(detector.isDuplicate("a"));
        assertFalse(detector.isDuplicate("b"));
        assertTrue(detector.isDuplicate("b"));
        assertFalse(detector.isDuplicate("c"));
        assertTrue(detector.isDuplicate("a"));
        assertTrue(detector.isDuplicate("c"));
        detector.reset();
        assertFalse(detector.isDuplicate("a"));
        assertFalse(detector.isDuplicate("c"));
    }
}
