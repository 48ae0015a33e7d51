/*
 * Declares the one call through which a component injects a SeekBarDialog.
 */
package com.fenletix.android.ui.widgets;

public interface SeekBarDialog_GeneratedInjector {
  void injectSeekBarDialog(SeekBarDialog seekBarDialog);
}
