package com.fenletix.anchor_alarm

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * Builder type with no members of its own beyond the inherited contract.
 */
class ViewModelCBuilder : ViewModelComponentBuilder
