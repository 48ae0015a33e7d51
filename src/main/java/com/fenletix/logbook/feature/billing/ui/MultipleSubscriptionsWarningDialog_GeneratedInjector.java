/*
 * Component entry point that Hilt_MultipleSubscriptionsWarningDialog casts its component to when
 * it injects the dialog's fields.
 */
package com.fenletix.logbook.feature.billing.ui;

public interface MultipleSubscriptionsWarningDialog_GeneratedInjector {
  void injectMultipleSubscriptionsWarningDialog(
      MultipleSubscriptionsWarningDialog multipleSubscriptionsWarningDialog);
}
