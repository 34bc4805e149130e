package runtime;

/** Fails fast where a value that must be there is null. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkExpressionValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
