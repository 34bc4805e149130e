/*
 * A single-method function type that turns one input into a result.
 */
package app.func;

@FunctionalInterface
public interface Mapper<T, R> {
    R map(T input);
}
