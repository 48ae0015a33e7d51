// Stand-in for MaterialShowcaseView (not served on Maven Central): what a showcase points at.
package uk.co.deanwild.materialshowcaseview.target;

import android.graphics.Rect;

public interface Target {
    /** Bounds on screen. */
    Rect getBounds();
}
