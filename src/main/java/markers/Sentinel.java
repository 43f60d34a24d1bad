/*
 * Enum with one constant, a marker distinct from null.
 */
package markers;

public enum Sentinel {
    UNINITIALIZED
}
