/*
 * Helpers for equality and null checks. checkNotNullParameter throws a NullPointerException that
 * names the parameter, and sanitizeStackTrace removes this class's own leading frames so the trace
 * starts at the method that called the check.
 */
package checks;

import java.util.Arrays;
import java.util.Objects;

public final class Intrinsics {

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            throw sanitizeStackTrace(new NullPointerException("Parameter specified as non-null is null: parameter " + paramName));
        }
    }

    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        // dropWhile removes only the leading frames, so an Intrinsics frame deeper in the stack is
        // kept.
        throwable.setStackTrace(Arrays.stream(throwable.getStackTrace())
                .dropWhile(frame -> frame.getClassName().equals(Intrinsics.class.getName())).toArray(StackTraceElement[]::new));
        return throwable;
    }
}
