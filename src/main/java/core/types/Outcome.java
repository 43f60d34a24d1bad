/*
 * Wraps a failure's Throwable; two instances are equal when their errors are equal by
 * Intrinsics.areEqual, and hashCode and toString delegate to the error.
 */
package core.types;

import checks.Intrinsics;

import java.io.Serializable;

public final class Outcome<T> implements Serializable {

    public final Throwable error;

    public Outcome(Throwable th) {
        this.error = th;
    }

    public boolean equals(Object obj) {
        return (obj instanceof Outcome) && Intrinsics.areEqual(this.error, ((Outcome) obj).error);
    }

    public int hashCode() {
        return this.error.hashCode();
    }

    public String toString() {
        return "Failure(" + this.error + ')';
    }
}
