/*
 * Injects a Hilt_SplashScreenActivity on the context-available event. Hilt_SplashScreenActivity
 * registers this listener in its constructor, so injection happens when ComponentActivity
 * dispatches that event in onCreate.
 */
package com.fenletix.anchor_alarm;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class Hilt_SplashScreenActivity$ContextAvailableListener implements OnContextAvailableListener {
  public final Hilt_SplashScreenActivity activity;

  public Hilt_SplashScreenActivity$ContextAvailableListener(Hilt_SplashScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(android.content.Context context) {
    Hilt_SplashScreenActivity activity = this.activity;
    // Setting the flag before injecting means any later event finds it true and skips injection.
    if (!activity.injected) {
      activity.injected = true;
      ((SplashScreenActivity_GeneratedInjector) activity.generatedComponent())
          .injectSplashScreenActivity((SplashScreenActivity) activity);
    }
  }
}
