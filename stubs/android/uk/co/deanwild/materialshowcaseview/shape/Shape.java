// Stand-in for MaterialShowcaseView (not served on Maven Central): the highlighted area left clear in the mask.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;

public interface Shape {
    void setPadding(int padding);

    /** Adds the area, in screen coordinates, to the path. */
    void addTo(Path path);
}
