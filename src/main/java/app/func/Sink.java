/*
 * A single-method function type that consumes one input and returns nothing.
 */
package app.func;

@FunctionalInterface
public interface Sink<T> {
    void accept(T input);
}
