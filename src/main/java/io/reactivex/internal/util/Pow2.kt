/*
 * Holds unrelated static helpers that share no state and do not call one another, each exposed to
 * Java through @JvmStatic. They cover Material shape setup, lazy Java annotation resolution and
 * integer bit mixing.
 */
package io.reactivex.internal.util

import android.view.View

import androidx.core.view.ViewCompat

import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment

import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner

object Pow2
{
    @JvmStatic
    fun createCornerTreatment(type: Int): CornerTreatment = when (type)
    {
        CornerFamily.ROUNDED -> RoundedCornerTreatment()
        // Any type other than ROUNDED or CUT falls back to a rounded corner.
        CornerFamily.CUT -> CutCornerTreatment()
        else -> RoundedCornerTreatment()
    }
    @JvmStatic
    fun LazyJavaResolverContext.resolveAnnotations(annotationsOwner: JavaAnnotationOwner) =
        LazyJavaAnnotations(this, annotationsOwner, false)
    /** Mixes the bits of [value] by multiplying, rotating and multiplying again. */
    @JvmStatic
    fun scrambleHash(value: Int): Int {
        val mixMultiplier = -862048943.toLong()
        val finalMultiplier = 461845907.toLong()
        val rotateDistance = 15
        // The product is formed in Long and cut to its low 32 bits by toInt(), which matches an
        // overflowing Int multiply. The final multiply works the same way.
        val multiplied = (mixMultiplier * value.toLong()).toInt()
        val rotated = Integer.rotateLeft(multiplied, rotateDistance).toLong()
        return (rotated * finalMultiplier).toInt()
    }

    @JvmStatic
    fun setParentAbsoluteElevation(view: View, materialShapeDrawable: MaterialShapeDrawable) {
        val elevationOverlayProvider = materialShapeDrawable.drawableState.elevationOverlayProvider
        // Nothing is computed unless the drawable has an overlay provider and the theme enables
        // elevation overlays.
        if (elevationOverlayProvider != null && elevationOverlayProvider.isThemeElevationOverlayEnabled) {
            var parentAbsoluteElevation = 0f
            var parent = view.parent
            // The walk stops at the first ancestor that is not a View, such as the top of the
            // hierarchy, so only View ancestors add their elevation.
            while (parent is View) {
                val parentAsView = parent as View
                parentAbsoluteElevation += ViewCompat.getElevation(parentAsView)
                parent = parent.getParent()
            }
            val drawableState = materialShapeDrawable.drawableState
            // updateZ runs only when the summed elevation changed, so repeated calls on an
            // unchanged hierarchy do no extra work.
            if (drawableState.parentAbsoluteElevation != parentAbsoluteElevation) {
                drawableState.parentAbsoluteElevation = parentAbsoluteElevation
                materialShapeDrawable.updateZ()
            }
        }
    }
}
