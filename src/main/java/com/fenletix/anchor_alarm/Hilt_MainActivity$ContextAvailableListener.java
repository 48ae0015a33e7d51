/*
 * Injects a Hilt_MainActivity on the context-available event. Hilt_MainActivity registers this
 * listener in its constructor.
 */
package com.fenletix.anchor_alarm;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class Hilt_MainActivity$ContextAvailableListener implements OnContextAvailableListener {
  public final Hilt_MainActivity activity;

  public Hilt_MainActivity$ContextAvailableListener(Hilt_MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(android.content.Context context) {
    Hilt_MainActivity activity = this.activity;
    // The flag is checked and set on the activity itself, so later events never inject again.
    if (!activity.injected) {
      activity.injected = true;
      ((MainActivity_GeneratedInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
    }
  }
}
