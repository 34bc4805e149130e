package random;

import java.util.Random;

/** Hands out the Random that suits the caller. */
public abstract class PlatformRandomSource {
    public abstract Random currentRandom();
}
