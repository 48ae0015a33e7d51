/*
 * Binder that gives its holder the service instance it was built with.
 */
package com.fenletix.android.support

import android.app.Service
import android.os.Binder

class LocalBinder<S: Service>(val service: S) : Binder()
