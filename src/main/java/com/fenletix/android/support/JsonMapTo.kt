package com.fenletix.android.support

import com.fenletix.android.jackson.fromJsonMap

/** [fromJsonMap] with the key and value types as type arguments. */
inline fun <reified K : Any, reified V : Any> String.jsonMapTo(): Map<K, V> = fromJsonMap(K::class.java, V::class.java)
