package com.fenletix.android.support

/**
 * On get handler
 */
internal val LifecyclePropertyGetter = { model: ParameterViewModel, name: String -> model.parameters[name] }
