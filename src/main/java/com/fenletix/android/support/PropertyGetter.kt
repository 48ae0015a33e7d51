package com.fenletix.android.support

/**
 * On get handler
 */
private val PropertyGetter = { model: ParameterViewModel, name: String -> model.parameters[name] }
