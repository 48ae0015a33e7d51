// Stand-in for MaterialShowcaseView (not served on Maven Central): a circle around the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;
import android.graphics.Rect;
import uk.co.deanwild.materialshowcaseview.target.Target;

public class CircleShape implements Shape {
    private final Target target;
    private int padding;

    public CircleShape(Target target) { this.target = target; }

    @Override
    public void setPadding(int padding) { this.padding = padding; }

    @Override
    public void addTo(Path path) {
        Rect b = target.getBounds();
        path.addCircle(b.exactCenterX(), b.exactCenterY(), Math.max(b.width(), b.height()) / 2f + padding, Path.Direction.CW);
    }
}
