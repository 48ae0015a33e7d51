/*
 * A single static setter writes the application context straight into the dialog's field; it must
 * be called before onCreateDialog reads that context.
 */
package com.fenletix.android.ui.widgets;

import android.content.Context;

import dagger.MembersInjector;

/**
 * Setter for NotificationWithRememberButtonDialog's application context.
 */
public final class NotificationWithRememberButtonDialog_MembersInjector implements MembersInjector<NotificationWithRememberButtonDialog> {
  @Override
  public void injectMembers(NotificationWithRememberButtonDialog instance) {
    throw null;
  }

  public static void injectApplicationContext(NotificationWithRememberButtonDialog instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
