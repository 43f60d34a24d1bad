/*
 * Computes a value on the first getValue call using the supplied function and caches it, with the
 * Sentinel marker meaning not yet computed; toString reports that state without forcing the
 * computation.
 */
package core.types;

import checks.Intrinsics;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

import markers.Sentinel;

public final class LazyHolder<T> implements Serializable {
    /**
     * Volatile so that the unlocked first read in getValue sees a value published by another
     * thread.
     */
    public volatile Object _value;
    public Function0 initializer;
    public final Object lock;

    public LazyHolder(Function0 initializer) {
        this.initializer = initializer;
        this._value = Sentinel.UNINITIALIZED;
        this.lock = this;
    }

    // Double-checked locking: the initializer runs at most once.
    public T getValue() {
        T result;
        T current = (T) this._value;
        Sentinel uninitialized = Sentinel.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        synchronized (this.lock) {
            result = (T) this._value;
            if (result == uninitialized) {
                Function0 init = this.initializer;
                if (init == null) {
                    NullPointerException e = new NullPointerException();
                    Intrinsics.sanitizeStackTrace(e);
                    throw e;
                }
                T value = (T) init.invoke();
                this._value = value;
                // Dropping the initializer frees whatever it captured, since it is never needed
                // once _value is set.
                this.initializer = null;
                result = value;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return this._value != Sentinel.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
