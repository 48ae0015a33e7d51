package com.fenletix.android.concerns

import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.support.CrashlyticsLifecycleDirection
import com.fenletix.android.support.crashlyticsLifecycle
import com.fenletix.android.support.property
import kotlin.reflect.KClass

/**
 * Registry of all the concerns and their feature mapping
 *
 * @property mapConcernsMap Map Producer map for every concern type ([KClass]) for every feature (identified by a string)
 * @property mapDefaultFeatures References which features are the default ones for every concern type
 * @property defaultConcernFeaturesMap References which features should be always added to every instance of [ConcernConsumer]
 */
object ConcernRegistry {
    val mapConcernsMap = mutableMapOf<KClass<*>, MutableMap<String, MutableList<(Any) -> Concern>>>()
    val mapDefaultFeatures = mutableMapOf<KClass<*>, MutableList<String>>()
    val defaultConcernFeaturesMap = mutableMapOf<KClass<*>, MutableList<String>>()

    /**
     * Adds new concern producer
     *
     * @param kind Type of concern
     * @param feature Feature that the concern should be added to
     * @param isDefault Marks is the feature should be added by default to any [ConcernConsumer]
     * @param producer Producer that produces the concern for the one implementing their own [ConcernConsumer]
     */
    fun add(kind: KClass<*>, feature: String? = null, isDefault: Boolean = true, producer: (Any) -> Concern) {
        // A null feature is stored under "concernFeatureDefault", so its producers run for every
        // consumer of this kind regardless of requested features.
        mapConcernsMap
            .getOrPut(kind) { mutableMapOf() }
            .getOrPut(feature ?: "concernFeatureDefault") { mutableListOf() }
            .add(producer)

        // Only named, non-default features are recorded as defaults; "concernFeatureDefault" is
        // already always included, so listing it here would be redundant.
        if (isDefault && feature != null && feature != "concernFeatureDefault")
            mapDefaultFeatures.getOrPut(kind) { mutableListOf() }.add(feature)
    }

    /**
     * Adds a producer of concerns of type [T] for fragments (see [add]); [enabled] is its isDefault.
     */
    inline fun <reified T : Concern> add(feature: String? = null, enabled: Boolean = true,
                                         noinline producer: (androidx.fragment.app.Fragment) -> Concern) =
        add(T::class, feature, enabled) { producer(it as androidx.fragment.app.Fragment) }

    /**
     * Instantiate all applicable concerns using their producers for the given object, its concern type and set
     * of additional and saved concern features
     *
     * @param instance Object that the concerns will be added to
     * @param kind Type of concern
     * @param features Additional features for the concern consumer (e.g. taken from
     * `fragmentArgumentConcernFeatures` in the fragment arguments)
     *
     * @return All compatible concerns for given concern consumer
     */
    fun instantiateAll(instance: Any, kind: KClass<*>, features: Set<String>): Collection<Concern> {
        // getOrPut inserts an empty list for every instance class seen, so the map grows by one
        // entry per distinct consumer class even when nothing was stored for it.
        val storedFeatures = defaultConcernFeaturesMap.getOrPut(instance::class) { mutableListOf() }
        val allFeatures = features + storedFeatures

        // Features are selected when their key is "concernFeatureDefault", or when no features
        // were requested at all, or "concernFeatureDefault" was requested explicitly, and the
        // feature is a registered default, or when it was named directly. Example: defaults [a],
        // registered a and b; requesting {} gives a, {b} gives b only, {"concernFeatureDefault",
        // b} gives a and b. An unknown kind yields an empty list.
        return mapConcernsMap[kind]
            ?.filterKeys { feature ->
                feature == "concernFeatureDefault"
                        || (allFeatures.isEmpty() && mapDefaultFeatures[kind]?.contains(feature) == true)
                        || (allFeatures.contains("concernFeatureDefault")
                        && mapDefaultFeatures[kind]?.contains(feature) == true)
                        || allFeatures.contains(feature)
            }
            ?.values
            ?.flatten()
            ?.map { it(instance) }
            ?: emptyList()
    }

    /**
     * [Activity] concern
     */
    class Activity : ActivityConcern, LifecycleAwareConcern {
        override fun onCreate(owner: LifecycleOwner) {
            // Activities take no extra features, so only always-on and default-feature concerns
            // are created here.
            instantiateAll(owner, ActivityConcern::class, emptySet())
                .asSequence()
                .filterIsInstance<LifecycleAwareConcern>()
                .forEach {
                    // Concerns that are not lifecycle aware are created but never attached, so
                    // they are not kept here.
                    it.onAttach(owner)
                }

            crashlyticsLifecycle(
                type = "Activity",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "created"
            )
        }

        override fun onStart(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Activity",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "started"
            )
        }

        override fun onStop(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Activity",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "stopped"
            )
        }

        override fun onResume(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Activity",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "resumed"
            )
        }

        override fun onPause(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Activity",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "paused"
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Activity",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "destroyed"
            )
        }
    }

    /**
     * [Fragment] concern
     *
     * @property additionalFeatures Additional features from the `fragmentArgumentConcernFeatures` fragment argument
     *
     * @constructor Creates concern for specific [fragment]
     * @param fragment The concern consumer
     */
    class Fragment(fragment: androidx.fragment.app.Fragment) : FragmentLifecycleAwareConcern {
        /**
         * The set is held through property(fragment, ...), so features gathered in one attach are
         * still there in later ones and keep growing; addAll on a set ignores duplicates.
         */
        private var additionalFeatures: MutableSet<String> by property(fragment, mutableSetOf())

        override fun onAttach(fragment: androidx.fragment.app.Fragment) {
            fragment.arguments?.let { arguments ->
                // Features may be given either as a string array or as a single string
                val features = try {
                    // A string-array lookup may throw ClassCastException when the value is a
                    // single string, hence the fallback that reads it as a string.
                    arguments.getStringArray("fragmentArgumentConcernFeatures")
                        ?: arguments.getString("fragmentArgumentConcernFeatures")?.let { arrayOf(it) }
                } catch (e: ClassCastException) {
                    try {
                        arguments.getString("fragmentArgumentConcernFeatures")?.let { arrayOf(it) }
                    } catch (e: ClassCastException) {
                        // A value of any other type is ignored and no extra features are added.
                        null
                    }
                }
                if (features != null) additionalFeatures.addAll(features)
            }

            // Runs before this concern registers itself, so the created concerns observe the
            // fragment lifecycle ahead of this logger.
            instantiateAll(fragment, FragmentConcern::class, additionalFeatures)
                .asSequence()
                .filterIsInstance<LifecycleAwareConcern>()
                .forEach {
                    it.onAttach(fragment)
                }

            // Explicit super call is needed because this class overrides onAttach(Fragment)
            // itself; it registers this concern as a lifecycle and view-lifecycle observer.
            super<FragmentLifecycleAwareConcern>.onAttach(fragment)

            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "attached"
            )
        }

        override fun onCreate(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "created"
            )
        }

        override fun onStart(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "started"
            )
        }

        override fun onStop(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "stopped"
            )
        }

        override fun onResume(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "resumed"
            )
        }

        override fun onPause(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "paused"
            )
        }

        override fun onViewCreated(fragment: androidx.fragment.app.Fragment) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.In,
                instance = this,
                milestone = "view_created"
            )
        }

        override fun onDestroyView(fragment: androidx.fragment.app.Fragment) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "view_destroyed"
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            crashlyticsLifecycle(
                type = "Fragment",
                direction = CrashlyticsLifecycleDirection.Out,
                instance = this,
                milestone = "destroyed"
            )
        }
    }
}
