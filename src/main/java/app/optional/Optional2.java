/*
 * Holder for an optional non-null value, where a null field means empty and every empty instance
 * is the shared EMPTY. Presence is fixed at construction. The query, transform and fallback
 * methods all branch on isPresent and never change the held value.
 */
package app.optional;

import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.common.base.utils.lang.function.Consumer;
import com.huawei.hms.scene.common.base.utils.lang.function.Mapper;
import com.huawei.hms.scene.common.base.utils.lang.function.Predicate;
import com.huawei.hms.scene.common.base.utils.lang.function.Supplier;

import java.util.NoSuchElementException;
import java.util.Objects;

public class Optional2<T> {
    private static Optional2<?> EMPTY = new Optional2<>();
    private final T value;

    private Optional2() {
        this.value = null;
    }

    private Optional2(T value) {
        // Null is rejected here, so of(null) fails; ofNullable is the entry point for values that
        // may be null.
        Preconditions2.requireNotNull(value, "value can not be null");
        this.value = value;
    }

    public static <T> Optional2<T> empty() {
        // The unchecked cast works for any T because EMPTY holds no value of any type.
        return (Optional2<T>) EMPTY;
    }

    public static <T> Optional2<T> of(T value) {
        return new Optional2<>(value);
    }

    public static <T> Optional2<T> ofNullable(T value) {
        if (value == null) {
            return empty();
        }
        return of(value);
    }

    public T orElse(T other) {
        return isPresent() ? value : other;
    }

    public Optional2<T> filter(Predicate<T> predicate) {
        Preconditions2.requireNotNull(predicate, "predicate can not be null");
        if (!isPresent()) {
            return this;
        }
        // A present value that passes the test is returned as this same instance, not a new
        // wrapper.
        return predicate.test(value) ? this : empty();
    }

    public <U> Optional2<U> flatMap(Mapper<T, Optional2<U>> mapper) {
        Preconditions2.requireNotNull(mapper, "mapper can not be null");
        if (!isPresent()) {
            return empty();
        }
        // The mapper's result is returned unwrapped, unlike map, so a null from the mapper comes
        // back as null rather than empty.
        return mapper.map(value);
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("optional is empty");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Consumer<T> consumer) {
        Preconditions2.requireNotNull(consumer, "consumer can not be null");
        if (isPresent()) {
            consumer.accept(value);
        }
    }

    public <U> Optional2<U> map(Mapper<T, U> mapper) {
        Preconditions2.requireNotNull(mapper, "mapper can not be null");
        if (!isPresent()) {
            return empty();
        }
        // Wrapping in ofNullable turns a null mapping result into empty.
        return ofNullable(mapper.map(value));
    }

    public T orElseGet(Supplier<T> supplier) {
        // The supplier is called only when empty, and it is not null-checked like the other
        // function arguments.
        return isPresent() ? value : supplier.get();
    }

    public <E extends RuntimeException> T orElseThrow(Supplier<E> supplier) {
        if (!isPresent()) {
            // The supplier builds the exception, and nothing is thrown when a value is present.
            throw supplier.get();
        }
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Optional2)) {
            return false;
        }

        Optional2<?> optional2 = (Optional2<?>) obj;
        // Two empties compare equal because both fields are null.
        return Objects.equals(value, optional2.value);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the value in an array, so an empty instance hashes to 31, not 0.
        return Objects.hash(value);
    }
}
