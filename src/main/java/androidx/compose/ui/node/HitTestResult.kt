/*
 * Expands a Kotlin type, seen through the compiler's type-system markers, into the type that
 * represents it: type parameters become their representative upper bound and inline classes their
 * underlying type, recursively, with nullability carried over from the original. One set of
 * visited type constructors is passed through every recursive call to stop cycles.
 */
package androidx.compose.ui.node

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker

/** Packs the distance bits into the upper 32 bits and the in-layer flag into the lower bit. */
fun DistanceAndInLayer(distance: Float, isInLayer: Boolean): Long =
    ((if (isInLayer) 1L else 0L) and 0xffffffffL) or (distance.toBits().toLong() shl 32)

/**
 * Returns null on a cycle or when an inline class has no underlying type. Constructors are never
 * removed from the set, so each top-level expansion needs a fresh one.
 */
fun computeExpandedTypeInner(kotlinTypeMarker: KotlinTypeMarker, hashSet: HashSet<TypeConstructorMarker>): KotlinTypeMarker? {
    val simpleClassicTypeSystemContext = SimpleClassicTypeSystemContext
    val typeConstructor = simpleClassicTypeSystemContext.typeConstructor(kotlinTypeMarker)
    // add returns false for a constructor already visited, such as a parameter bounded by itself,
    // so the recursion stops here.
    if (!hashSet.add(typeConstructor)) return null

    val typeParameterClassifier: TypeParameterDescriptor? =
        simpleClassicTypeSystemContext.getTypeParameterClassifier(typeConstructor)
    var expandedTypeInner: KotlinTypeMarker?
    if (typeParameterClassifier != null) {
        val representativeUpperBound: KotlinType =
            simpleClassicTypeSystemContext.getRepresentativeUpperBound(typeParameterClassifier)
        expandedTypeInner = computeExpandedTypeInner(representativeUpperBound, hashSet)
        // Taken from the bound itself, not from its expansion.
        val upperBoundInlineOrPrimitive = (
                simpleClassicTypeSystemContext.isInlineClass(
                    simpleClassicTypeSystemContext.typeConstructor(
                        representativeUpperBound
                    )
                ) ||
                        (representativeUpperBound is SimpleTypeMarker &&
                                simpleClassicTypeSystemContext.isPrimitiveType(
                                    representativeUpperBound
                                ))
                );
        if (expandedTypeInner == null) {
            return null
        } else if ((expandedTypeInner is SimpleTypeMarker && simpleClassicTypeSystemContext.isPrimitiveType(
                expandedTypeInner
            )) && simpleClassicTypeSystemContext.isNullableType(kotlinTypeMarker) && upperBoundInlineOrPrimitive
        ) {
            // A nullable use of a parameter whose bound is primitive or inline gives the nullable
            // bound: T? with T : Int gives Int?.
            return simpleClassicTypeSystemContext.makeNullable(representativeUpperBound)
        } else if (!simpleClassicTypeSystemContext.isNullableType(expandedTypeInner) && simpleClassicTypeSystemContext.isMarkedNullable(
                kotlinTypeMarker
            )
        ) {
            // A parameter marked T? whose expansion is not nullable gains the nullability. Any
            // other case returns the expansion at the end.
            return simpleClassicTypeSystemContext.makeNullable(expandedTypeInner)
        }
    } else if (simpleClassicTypeSystemContext.isInlineClass(typeConstructor)) {
        val unsubstitutedUnderlyingType: SimpleType =
            simpleClassicTypeSystemContext.getUnsubstitutedUnderlyingType(kotlinTypeMarker)
                ?: return null
        expandedTypeInner = computeExpandedTypeInner(unsubstitutedUnderlyingType, hashSet)
        if (expandedTypeInner == null) {
            return null
        } else if (simpleClassicTypeSystemContext.isNullableType(kotlinTypeMarker)) {
            // A nullable inline class keeps its own type when its underlying type is nullable or
            // primitive. A non-nullable inline class falls through and returns the expansion.
            if (simpleClassicTypeSystemContext.isNullableType(expandedTypeInner)) {
                return kotlinTypeMarker
            } else if (expandedTypeInner is SimpleTypeMarker && simpleClassicTypeSystemContext.isPrimitiveType(
                    expandedTypeInner
                )
            ) {
                return kotlinTypeMarker
            } else {
                return simpleClassicTypeSystemContext.makeNullable(expandedTypeInner)
            }
        }
    } else {
        // Neither a type parameter nor an inline class, so the type is already expanded.
        return kotlinTypeMarker
    }
    return expandedTypeInner
}

/**
 * Stores the owner under the saved-state owner id, so it can be read back from this view.
 */
fun View.set(owner: SavedStateRegistryOwner) = setTag(R.id.view_tree_saved_state_registry_owner, owner)
