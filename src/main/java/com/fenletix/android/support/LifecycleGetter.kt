package com.fenletix.android.support

/**
 * On get handler
 */
private val LifecycleGetter = { model: ParameterViewModel, name: String -> model.parameters[name] }
