package com.fenletix.logbook.feature.tiles

import com.fenletix.logbook.feature.help.wrapper
import com.fenletix.logbook.feature.tiles.fragments.MapOverlayDetailFragment
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence

/** The overlay detail's hints (see [ShowcaseSequenceInitializer]), shown again when [reset]. */
fun MapOverlayDetailFragment.showcase(reset: Boolean): MaterialShowcaseSequence? =
	wrapper("mapOverlayDetail", reset, ShowcaseSequenceInitializer(this))
