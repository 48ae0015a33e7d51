/*
 * Continuation that ignores the task it follows and always yields -1 as the next result.
 */
package com.fenletix.android.support

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class FormatterTaskContinuation : Continuation<Any, Any> {
	override fun then(task: Task<Any>): Any = -1
}
