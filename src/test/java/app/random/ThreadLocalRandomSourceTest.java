/*
 * Checks that ThreadLocalRandomSource.currentRandom returns the calling thread's own
 * ThreadLocalRandom. It must be the same object as ThreadLocalRandom.current(), both on the test
 * thread and on a second thread.
 */
package app.random;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThreadLocalRandomSourceTest {
    @Test
    public void eachThreadGetsItsOwnRandom() throws InterruptedException {
        ThreadLocalRandomSource source = new ThreadLocalRandomSource();
        assertSame(ThreadLocalRandom.current(), source.currentRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        AtomicReference<Random> otherCurrent = new AtomicReference<>();
        // Both values are read inside the second thread, because ThreadLocalRandom.current()
        // answers for whichever thread calls it. join makes the AtomicReference writes visible
        // before the assertion.
        Thread thread = new Thread(() -> {
            other.set(source.currentRandom());
            otherCurrent.set(ThreadLocalRandom.current());
        });
        thread.start();
        thread.join();
        assertSame(otherCurrent.get(), other.get());
    }
}
