/*
 * Immutable holder that keeps only the end of an integer span.
 */
package ranges;

public final class IntSpan {
    public final int end;

    public IntSpan(int start, int end) {
        this.end = end;
    }
}
