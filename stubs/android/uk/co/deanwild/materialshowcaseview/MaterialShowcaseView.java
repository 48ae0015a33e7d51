// Stand-in for MaterialShowcaseView (not served on Maven Central): an overlay over the activity's content that masks it, leaves the target's shape clear and shows a tooltip heading, the content text and previous/next/close buttons.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;

public class MaterialShowcaseView extends FrameLayout {
    private final List<IShowcaseListener> listeners = new ArrayList<>();
    private final Path mask = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Target target;
    private Shape shape;
    private ShowcaseTooltip toolTip;
    private CharSequence contentText, previousText, nextText, closeText;
    private boolean renderOverNav, dismissOnTouch, targetTouchable;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(0xDD000000);
    }

    public void setTarget(Target target) { this.target = target; }

    public Target getTargetInternal() { return target; }

    public Shape getShape() { return shape; }

    public void setShape(Shape shape) { this.shape = shape; }

    public int getShapePadding() { return 10; }

    public void setMaskColor(int color) { paint.setColor(color); }

    public void setContentText(CharSequence text) { contentText = text; }

    public void setToolTip(ShowcaseTooltip toolTip) { this.toolTip = toolTip; }

    public void setPreviousText(CharSequence text) { previousText = text; }

    public void setNextText(CharSequence text) { nextText = text; }

    public void setCloseText(CharSequence text) { closeText = text; }

    public void setRenderOverNav(boolean renderOverNav) { this.renderOverNav = renderOverNav; }

    public void setDismissOnTouch(boolean dismissOnTouch) { this.dismissOnTouch = dismissOnTouch; }

    public void setTargetTouchable(boolean targetTouchable) { this.targetTouchable = targetTouchable; }

    public void addShowcaseListener(IShowcaseListener listener) { listeners.add(listener); }

    /** Adds the overlay to the activity (over the navigation bar too when asked). */
    public void show(Activity activity, MSAction action) {
        if (getParent() != null || activity.isFinishing()) return;
        removeAllViews();
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(32, 32, 32, 32);
        if (toolTip != null) panel.addView(toolTip.view());
        if (contentText != null) {
            TextView content = new TextView(getContext());
            content.setTextColor(Color.WHITE);
            content.setText(contentText);
            panel.addView(content);
        }
        LinearLayout buttons = new LinearLayout(getContext());
        addButton(buttons, previousText, MSAction.PREVIOUS);
        addButton(buttons, nextText, MSAction.NEXT);
        addButton(buttons, closeText, MSAction.CLOSE);
        panel.addView(buttons);
        // the text goes to the half of the screen the target is not in
        boolean targetAbove = target != null && target.getBounds().centerY() < getResources().getDisplayMetrics().heightPixels / 2;
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, targetAbove ? Gravity.BOTTOM : Gravity.TOP));
        ViewGroup parent = renderOverNav ? (ViewGroup) activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content);
        // The overlay appears at once; the library fades it in by default.
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (IShowcaseListener listener : new ArrayList<>(listeners)) listener.onShowcaseDisplayed(this, action);
    }

    /** Removes the overlay and tells the listeners how it was closed. */
    public void hide(MSAction action) {
        // The overlay comes off at once, whereas the library fades it out first by default.
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        for (IShowcaseListener listener : new ArrayList<>(listeners)) listener.onShowcaseDismissed(this, action);
    }

    private void addButton(LinearLayout buttons, CharSequence text, MSAction action) {
        if (text == null) return;
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> hide(action));
        buttons.addView(button);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mask.reset();
        mask.setFillType(Path.FillType.EVEN_ODD);
        if (shape != null) {
            int[] at = new int[2];
            getLocationOnScreen(at);
            shape.addTo(mask);
            mask.offset(-at[0], -at[1]);
        }
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.drawPath(mask, paint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (targetTouchable && target != null && target.getBounds().contains((int) event.getRawX(), (int) event.getRawY())) return false;
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) hide(MSAction.NEXT);
        return true;
    }
}
