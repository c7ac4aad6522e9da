package unnamed;

/**
 * The app's text size grades: grade 1 is the standard size, each grade above it adds an eighth, grade 0
 * takes one off.
 */
public final class FontScaleUtils {
    /** The number of grades the text size slider offers. */
    public static final int GRADE_COUNT = 6;

    private FontScaleUtils() {
    }

    public static float getScale(int grade) {
        // Grades are clamped to 0..5. Grade 0 gives 0.875, grade 1 gives 1.0, and grade 5 gives
        // 1.5.
        return 1f + (Math.max(0, Math.min(grade, GRADE_COUNT - 1)) - 1) * 0.125f;
    }
}
