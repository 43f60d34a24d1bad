/*
 * Checks the small core value types: LazyHolder's deferred run and its text before and after,
 * PairValue and Outcome equality and text, and RuntimeVersion comparison with its null check.
 */
package core.types;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoreTypesTest {

    @Test
    public void lazyPairOutcomeAndVersion() {
        int[] runs = {0};
        // The counter makes the supplier's single run visible as the value 1.
        LazyHolder<Integer> lazy = new LazyHolder<>(() -> ++runs[0]);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        lazy.getValue();
        assertEquals("1", lazy.toString());

        // A distinct String instance shows that equality goes by equals, not identity, and that
        // null parts compare equal.
        assertEquals(new PairValue<>(new String("a"), null), new PairValue<>("a", null));
        assertNotEquals(new PairValue<>("a", "b"), new PairValue<>("a", "c"));
        assertEquals("(a, null)", new PairValue<>("a", null).toString());
        Exception error = new Exception("offline");
        assertEquals(new Outcome<>(error), new Outcome<>(error));
        assertEquals("Failure(java.lang.Exception: offline)", new Outcome<>(error).toString());

        assertEquals(0, RuntimeVersion.CURRENT.compareTo(new RuntimeVersion()));
        NullPointerException e = assertThrows(NullPointerException.class, () -> RuntimeVersion.CURRENT.compareTo(null));
        // As with Intrinsics.checkNotNullParameter, the message ends by naming the parameter.
        assertTrue(e.getMessage().endsWith("parameter other"));
    }
}
