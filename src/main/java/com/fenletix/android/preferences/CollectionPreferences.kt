/*
 * Keeps a list of typed items as one delimited string in a String preference. The setter turns
 * each item into text and the getter turns it back. The companion defaults handle enums,
 * primitives, UUID and String directly and use JSON for anything else. Every edit reads the whole
 * list with getAll, changes it in memory and writes it back through set.
 */
package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences
import com.fenletix.android.jackson.fromJsonOrNull
import com.fenletix.android.jackson.toJson
import com.fenletix.android.support.sharedPreferences
import com.fenletix.android.support.toUuidOrNull
import java.util.UUID
import kotlin.reflect.KClass

/**
 * Default values are joined with toString, not the setter, so they read back correctly only where
 * toString matches what the getter parses.
 */
open class CollectionPreferences<T : Any>(
    val clazz: KClass<T>,
    key: String,
    private val delimiter: String = ";",
    private val getter: (String) -> T? = { defaultGetter(clazz, it) },
    private val setter: (T) -> String = { defaultSetter(it) },
    sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences("preferences") },
    vararg defaultValues: T
) : Preferences<String>(key, defaultValues.joinToString(delimiter, prefix = "", postfix = "", transform = Any::toString), sharedPreferences = sharedPreferences) {

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun <T : Any> defaultGetter(klass: KClass<T>, raw: String): T? {
            return when {
                // Enums match on toString; text that matches no constant gives null.
                klass.java.isEnum -> klass.java.enumConstants?.firstOrNull { it.toString() == raw }
                // Any text other than "true" (ignoring case) reads as false, so a Boolean never
                // comes back null.
                klass == Boolean::class -> raw.toBoolean() as T
                klass == Int::class -> raw.toIntOrNull() as T
                klass == Float::class -> raw.toFloatOrNull() as T
                klass == Double::class -> raw.toDoubleOrNull() as T
                klass == Long::class -> raw.toLongOrNull() as T
                klass == UUID::class -> raw.toUuidOrNull() as T
                klass == String::class -> raw as T
                else -> raw.fromJsonOrNull(klass)
            }
        }

        fun defaultSetter(value: Any): String {
            return when {
                value.javaClass.isEnum -> "$value"
                value.javaClass.kotlin == Boolean::class -> "$value"
                value.javaClass.kotlin == Int::class -> "$value"
                value.javaClass.kotlin == Float::class -> "$value"
                value.javaClass.kotlin == Double::class -> "$value"
                value.javaClass.kotlin == Long::class -> "$value"
                value.javaClass.kotlin == UUID::class -> "$value"
                value.javaClass.kotlin == String::class -> "$value"
                else -> value.toJson()
            }
        }
    }

    // Removes equal items and then appends, so the item ends up last and present once: [a, b] plus
    // a gives [b, a].
    fun add(context: Context, item: T) {
        set(context, getAll(context).filterNot { it == item } + item)
    }

    fun addIfNotExists(context: Context, item: T) {
        if (!getAll(context).contains(item)) add(context, item)
    }

    fun any(context: Context, predicate: (T) -> Boolean): Boolean = getAll(context).any(predicate)

    fun getAll(context: Context): List<T> {
        // Drop trailing empty segments left by the split
        val raw: List<String> = get(context).split(delimiter).let {
            // Example: "a;b;;" gives [a, b], and "" gives an empty list.
            it.indexOfLast { s -> s.isNotEmpty() }
                .takeIf { i -> i >= 0 }
                ?.let { i -> it.take(i + 1) } ?: emptyList()
        }
        // A blank first segment empties the whole list; items the getter can't parse are skipped.
        return if (raw.isEmpty() || raw.first().isBlank()) emptyList()
        else raw.mapNotNull { getter(it) }
    }

    fun none(context: Context, predicate: (T) -> Boolean): Boolean = getAll(context).none(predicate)

    fun removeIf(context: Context, predicate: (T) -> Boolean) {
        set(context, getAll(context).filterNot(predicate))
    }

    // An empty collection stores an empty string, which getAll reads back as an empty list.
    fun set(context: Context, items: Collection<T>) {
        set(context, items.joinToString(delimiter, transform = setter))
    }
}
