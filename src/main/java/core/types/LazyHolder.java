package core.types;

import androidx.lifecycle.g0_2;

import checks.Intrinsics;

import java.io.Serializable;

import markers.Sentinel;

public final class LazyHolder<T> implements Serializable {
    public volatile Object _value;
    public g0_2 initializer;
    public final Object lock;

    public LazyHolder(g0_2 initializer) {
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
                g0_2 init = this.initializer;
                if (init == null) {
                    NullPointerException e = new NullPointerException();
                    Intrinsics.sanitizeStackTrace(e);
                    throw e;
                }
                T value = (T) init.a();
                this._value = value;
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
