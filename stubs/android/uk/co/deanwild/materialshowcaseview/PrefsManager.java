// Stand-in for MaterialShowcaseView (not served on Maven Central): a sequence's stored status (next item to show; -1 once finished).
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private final SharedPreferences prefs;
    private final String key;

    PrefsManager(Context context, String sequenceId) {
        prefs = context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
        key = "status_" + sequenceId;
    }

    public int getSequenceStatus() { return prefs.getInt(key, 0); }

    void setSequenceStatus(int status) { prefs.edit().putInt(key, status).apply(); }
}
