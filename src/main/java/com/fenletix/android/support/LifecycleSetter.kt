package com.fenletix.android.support

/**
 * On set handler
 */
private val LifecycleSetter = { model: ParameterViewModel, name: String, value: Any? ->
    model.parameters[name] = value
}
