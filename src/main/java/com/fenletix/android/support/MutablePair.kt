package com.fenletix.android.support

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 *
 * @property first First value.
 * @property second Second value.
 */
public class MutablePair<A, B>(public val first: A, public val second: B) {
    /**
     * Returns string representation of the [MutablePair] including its [first] and [second] values.
     */
    override fun toString(): String = "($first, $second)"

    /**
     * Equality compares both components with ==, so pairs of equal values are equal regardless of
     * identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MutablePair<*, *>) return false
        if (this.first != other.first) return false
        if (this.second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        // Null components hash as 0; for example (null, null) hashes to 0 and (1, null) to 31.
        var result = (first?.hashCode() ?: 0)
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
}

/**
 * Converts this value to a [MutablePair] with the other [that] value.
 */
public infix fun <A, B> A.toMutable(that: B): MutablePair<A, B> = MutablePair(this, that)
