/*
 * Wraps a creation state in a new AtomicValue, so the state can later be swapped atomically
 * through its updater.
 */
package compat;

import atomic.AtomicValue;

import creation.CreationState;

/** Builds atomic values. */
public final class Atomics {
    private Atomics() {
    }

    public static AtomicValue create(CreationState state) {
        return new AtomicValue(state);
    }
}
