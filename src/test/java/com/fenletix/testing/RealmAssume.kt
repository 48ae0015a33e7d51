package com.fenletix.testing

import org.junit.Assume.assumeTrue

/**
 * Realm Kotlin ships its native library for Linux x86_64 only: tests that open a Realm run there
 * and are skipped on other machines (README.md).
 */
fun assumeRealm() = assumeTrue("Realm's native library exists for x86_64 only",
    System.getProperty("os.arch") in setOf("amd64", "x86_64"))
