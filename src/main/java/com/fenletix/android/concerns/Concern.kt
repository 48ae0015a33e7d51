package com.fenletix.android.concerns

/**
 * A piece of behaviour added to a host (application, activity or fragment) through [ConcernRegistry]
 */
interface Concern

/** Concern of an activity */
interface ActivityConcern : Concern

/** Concern of a fragment */
interface FragmentConcern : Concern

/** Concern of the application */
interface ApplicationConcern : Concern
