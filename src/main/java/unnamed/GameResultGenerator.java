package unnamed;

import java.util.Random;

/** The results of the game stickers, drawn by the sender: a die (1 to 6) and rock-paper-scissors (1 to 3). */
public final class GameResultGenerator {
    private static final Random RANDOM = new Random();

    private GameResultGenerator() {
    }

    public static int randomDiceResult() {
        // nextInt(6) gives 0 to 5, so adding 1 gives 1 to 6; nextInt(3) below likewise gives 1 to
        // 3.
        return RANDOM.nextInt(6) + 1;
    }

    public static int randomGuessResult() {
        return RANDOM.nextInt(3) + 1;
    }
}
