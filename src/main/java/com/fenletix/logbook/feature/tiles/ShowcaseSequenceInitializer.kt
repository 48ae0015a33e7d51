/*
 * Fills a showcase sequence with four hint steps for the map overlay detail screen, in string
 * order 1 to 4. Each step points at the fragment's image view, with no highlight shape and its own
 * text.
 */
package com.fenletix.logbook.feature.tiles

import com.fenletix.logbook.feature.help.build
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayDetailFragment
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.shape.Shapes

class ShowcaseSequenceInitializer(private val thisShowcase: MapOverlayDetailFragment) : (MaterialShowcaseSequence) -> Unit {
	override fun invoke(sequence: MaterialShowcaseSequence) {
		val fragment = thisShowcase
		sequence.apply {
			// binding is read when invoke runs, so a destroyed view passes a null target to build.
			addSequenceItem(fragment.build(fragment.binding?.image, R.string.showcase_map_overlay_detail_1,
					shapes = Shapes.NO_SHAPE))
			addSequenceItem(fragment.build(fragment.binding?.image, R.string.showcase_map_overlay_detail_2,
					shapes = Shapes.NO_SHAPE))
			addSequenceItem(fragment.build(fragment.binding?.image, R.string.showcase_map_overlay_detail_3,
					shapes = Shapes.NO_SHAPE))
			addSequenceItem(fragment.build(fragment.binding?.image, R.string.showcase_map_overlay_detail_4,
					shapes = Shapes.NO_SHAPE))
		}
	}
}
