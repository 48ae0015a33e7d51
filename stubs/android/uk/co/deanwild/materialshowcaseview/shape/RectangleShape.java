// Stand-in for MaterialShowcaseView (not served on Maven Central): a rectangle around the given bounds.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;
import android.graphics.Rect;

public class RectangleShape implements Shape {
    private final Rect bounds;
    private int padding;

    public RectangleShape(Rect bounds) { this.bounds = bounds; }

    @Override
    public void setPadding(int padding) { this.padding = padding; }

    @Override
    public void addTo(Path path) {
        path.addRect(bounds.left - padding, bounds.top - padding, bounds.right + padding, bounds.bottom + padding, Path.Direction.CW);
    }
}
