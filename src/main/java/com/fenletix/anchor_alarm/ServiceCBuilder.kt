/*
 * Collects the Service for a service component and builds it with the singleton component; build()
 * throws IllegalStateException if service() was not called first.
 */
package com.fenletix.anchor_alarm

import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.internal.Preconditions

class `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$ServiceCBuilder`(
        @JvmField val singletonCImpl: `DaggerAnchorAlarmApplication_HiltComponents_SingletonC$SingletonCImpl`
) : ServiceComponentBuilder {
    private var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
        this.service = Preconditions.checkNotNull(service)
        return this
    }

    override fun build(): ServiceComponent {
        Preconditions.checkBuilderRequirement(service, Service::class.java)
        return ServiceCImpl(singletonCImpl, service!!)
    }
}
