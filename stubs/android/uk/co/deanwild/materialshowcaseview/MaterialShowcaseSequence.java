// Stand-in for MaterialShowcaseView (not served on Maven Central): shows its items one after another; with an id, the position is kept in SharedPreferences so a finished sequence (-1) is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence implements IShowcaseListener {
    public final PrefsManager prefsManager;
    private final Activity activity;
    private final boolean singleUse;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private String finalDismissText;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        singleUse = sequenceId != null;
        prefsManager = new PrefsManager(activity, sequenceId);
    }

    public boolean isSingleUse() { return singleUse; }

    public void setConfig(ShowcaseConfig config) { this.config = config; }

    public String getFinalDismissText() { return finalDismissText; }

    public void setFinalDismissText(String text) { finalDismissText = text; }

    /** A null item (a showcase without a target) is skipped. */
    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        if (item != null) {
            item.addShowcaseListener(this);
            items.add(item);
        }
        return this;
    }

    /** Shows the items from the given position on; nothing for -1 (finished). */
    public void resume(int status) {
        if (status >= 0 && status < items.size()) show(status, MSAction.NEXT);
    }

    private void show(int index, MSAction action) {
        position = index;
        MaterialShowcaseView item = items.get(index);
        if (index == 0) item.setPreviousText(null);
        if (index == items.size() - 1 && finalDismissText != null) item.setNextText(finalDismissText);
        new Handler(Looper.getMainLooper()).postDelayed(() -> item.show(activity, action), config.getDelay());
    }

    @Override
    public void onShowcaseDisplayed(MaterialShowcaseView view, MSAction action) {}

    @Override
    public void onShowcaseDismissed(MaterialShowcaseView view, MSAction action) {
        int next = action == MSAction.NEXT ? position + 1 : action == MSAction.PREVIOUS ? Math.max(position - 1, 0) : items.size();
        boolean finished = next >= items.size();
        if (singleUse) prefsManager.setSequenceStatus(finished ? -1 : next);
        if (!finished) show(next, action);
    }
}
