// Stand-in for MaterialShowcaseView (not served on Maven Central): a heading bubble shown above the showcase's content text.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class ShowcaseTooltip {
    private final Context context;
    private int corner;
    private CharSequence text;

    private ShowcaseTooltip(Context context) { this.context = context; }

    public static ShowcaseTooltip build(Context context) { return new ShowcaseTooltip(context); }

    public ShowcaseTooltip corner(int corner) { this.corner = corner; return this; }

    public ShowcaseTooltip text(int textRes) { text = context.getText(textRes); return this; }

    TextView view() {
        TextView view = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(corner);
        view.setBackground(background);
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 16, 24, 16);
        view.setText(text);
        return view;
    }
}
