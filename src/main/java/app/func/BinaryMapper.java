/*
 * A single-method function type that combines two inputs into one result.
 */
package app.func;

@FunctionalInterface
public interface BinaryMapper<T1, T2, R> {
    R apply(T1 t1, T2 t2);
}
