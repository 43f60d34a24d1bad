/*
 * Immutable holder for two values whose equality, hash and text form are built from both
 * components, with null allowed in either.
 */
package core.types;

import checks.Intrinsics;

import java.io.Serializable;

public final class PairValue<A, B> implements Serializable {

    public final A first;
    public final B second;

    public PairValue(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairValue)) {
            return false;
        }
        PairValue pairValue = (PairValue) obj;
        if (!Intrinsics.areEqual(this.first, pairValue.first) || !Intrinsics.areEqual(this.second, pairValue.second)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        A a = this.first;
        // Null counts as 0, so component hashes 1 and 2 give 1*31+2 = 33, and (null, null) gives
        // 0.
        int iHashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        return iHashCode + (b != null ? b.hashCode() : 0);
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
