/*
 * Supplies the platform random source with the calling thread's ThreadLocalRandom as its Random.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.PlatformRandomSource;
import runtime.NullChecks;

public final class ThreadLocalRandomSource extends PlatformRandomSource {
    @Override
    public Random currentRandom() {
        // Each thread gets its own generator, so threads never share this Random.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        NullChecks.checkExpressionValueNotNull(random, "current()");
        return random;
    }
}
