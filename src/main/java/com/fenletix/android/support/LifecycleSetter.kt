package com.fenletix.android.support

/**
 * On set handler
 */
internal val LifecyclePropertySetter = { model: ParameterViewModel, name: String, value: Any? ->
    model.parameters[name] = value
}
