package com.fenletix.logbook.feature.nmea.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding for the connection settings dialog, exposing host, port, UDP choice and the host
 * label.
 */
public final class DialogSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editHostIp;

  @NonNull
  public final EditText editPort;

  @NonNull
  public final MaterialRadioButton radioUdp;

  @NonNull
  public final MaterialTextView textHostIp;

  /**
   * The radio group and TCP server button are accepted but not stored, so callers can only read
   * the TCP choice indirectly, for example as the UDP button being unchecked.
   */
  public DialogSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editHostIp,
      @NonNull EditText editPort, @NonNull RadioGroup radioGroupProtocol,
      @NonNull MaterialRadioButton radioTcpServer, @NonNull MaterialRadioButton radioUdp,
      @NonNull MaterialTextView textHostIp) {
    this.rootView = rootView;
    this.editHostIp = editHostIp;
    this.editPort = editPort;
    this.radioUdp = radioUdp;
    this.textHostIp = textHostIp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
