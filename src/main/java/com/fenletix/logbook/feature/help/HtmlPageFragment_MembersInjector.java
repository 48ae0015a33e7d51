package com.fenletix.logbook.feature.help;

import android.os.Handler;

import dagger.MembersInjector;

public final class HtmlPageFragment_MembersInjector implements MembersInjector<HtmlPageFragment> {
  /**
   * Handlers are assigned directly to the fields, and a null handler is stored as is.
   */
  public static void injectBackgroundHandler(HtmlPageFragment instance,
      Handler backgroundHandler) {
    instance.backgroundHandler = backgroundHandler;
  }

  public static void injectMainHandler(HtmlPageFragment instance,
      Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
