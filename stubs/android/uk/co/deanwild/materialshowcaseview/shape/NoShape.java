// Stand-in for MaterialShowcaseView (not served on Maven Central): no highlighted area.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;

public class NoShape implements Shape {
    @Override
    public void setPadding(int padding) {}

    @Override
    public void addTo(Path path) {}
}
