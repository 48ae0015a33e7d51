/*
 * Declares one void method taking a NotificationWithRememberButtonDialog, for an implementing
 * component to fill its members.
 */
package com.fenletix.android.ui.widgets;

public interface NotificationWithRememberButtonDialog_GeneratedInjector {
  void injectNotificationWithRememberButtonDialog(NotificationWithRememberButtonDialog notificationWithRememberButtonDialog);
}
