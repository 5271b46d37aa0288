// Stand-in of the host (stubs/): plain, not the real class.
package net.minecraftforge.common.util;

import java.util.Optional;

/** A value made on first use, until it is invalidated. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public Optional<T> resolve() {
        if (!valid || supplier == null) return Optional.empty();
        if (value == null) value = supplier.get();
        return Optional.of(value);
    }

    public void invalidate() {
        valid = false;
    }
}
