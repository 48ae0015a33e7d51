// Stand-in for MaterialShowcaseView (not served on Maven Central): an oval around the target.
package uk.co.deanwild.materialshowcaseview.shape;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import uk.co.deanwild.materialshowcaseview.target.Target;

public class OvalShape implements Shape {
    private final Target target;
    private int padding;

    public OvalShape(Target target) { this.target = target; }

    @Override
    public void setPadding(int padding) { this.padding = padding; }

    @Override
    public void addTo(Path path) {
        Rect b = target.getBounds();
        path.addOval(new RectF(b.left - padding, b.top - padding, b.right + padding, b.bottom + padding), Path.Direction.CW);
    }
}
