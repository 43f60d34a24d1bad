/*
 * Represents the fixed runtime version 1.7.10 as one packed integer, so equality, hashing and
 * ordering all reduce to comparing that integer.
 */
package core.types;

import checks.Intrinsics;

import ranges.IntSpan;

public final class RuntimeVersion implements Comparable<RuntimeVersion> {
    public static final RuntimeVersion CURRENT = new RuntimeVersion();
    // Packed as major << 16 | minor << 8 | patch.
    public final int code;

    public RuntimeVersion() {
        if (!(1 <= new IntSpan(0, 255).end && 7 <= new IntSpan(0, 255).end && 10 <= new IntSpan(0, 255).end)) {
            throw new IllegalArgumentException("Version components are out of range: 1.7.10");
        }
        // 1 << 16 | 7 << 8 | 10 = 65536 + 1792 + 10 = 67338.
        this.code = 67338;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        RuntimeVersion runtimeVersion = obj instanceof RuntimeVersion ? (RuntimeVersion) obj : null;
        return runtimeVersion != null && this.code == runtimeVersion.code;
    }

    public int hashCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "1.7.10";
    }

    @Override
    public int compareTo(RuntimeVersion runtimeVersion) {
        Intrinsics.checkNotNullParameter(runtimeVersion, "other");
        // The subtraction cannot overflow because the range check keeps codes within 0..0xFFFFFF;
        // a negative result means this version is older.
        return this.code - runtimeVersion.code;
    }
}
