/*
 * Unchecked exception carrying no message or cause, open for subclasses to extend.
 */
package com.fenletix.android.support.exceptions

open class UserException : RuntimeException()
