/*
 * Fills a HtmlPageFragment's background and main Handler fields from two Dagger providers.
 * injectMembers calls get on each provider in turn, background first, then main. It hands each
 * value to a static setter that assigns the field directly. A caller can use either setter alone
 * to set one field.
 */
package com.fenletix.logbook.feature.help;

import android.os.Handler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HtmlPageFragment_MembersInjector implements MembersInjector<HtmlPageFragment> {
  private final Provider<Handler> backgroundHandlerProvider;

  private final Provider<Handler> mainHandlerProvider;

  public HtmlPageFragment_MembersInjector(Provider<Handler> backgroundHandlerProvider,
      Provider<Handler> mainHandlerProvider) {
    this.backgroundHandlerProvider = backgroundHandlerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
  }

  @Override
  public void injectMembers(HtmlPageFragment instance) {
    injectBackgroundHandler(instance, backgroundHandlerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
  }

  public static void injectBackgroundHandler(HtmlPageFragment instance,
      Handler backgroundHandler) {
    instance.backgroundHandler = backgroundHandler;
  }

  public static void injectMainHandler(HtmlPageFragment instance,
      Handler mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
