/*
 * Binds the connection settings dialog layout. inflate checks six views in a fixed order: host
 * field, port field, protocol group, the two protocol buttons and the host label. The first one
 * absent stops the build with a NullPointerException naming it. When all are found, the
 * constructor stores them with the ConstraintLayout root, and callers then read and write the
 * fields directly while getRoot gives the view to show.
 */
package com.fenletix.logbook.feature.nmea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenletix.logbook.feature.nmea.R;

/**
 * View binding for the connection settings dialog, exposing host, port, protocol choice and the
 * host label.
 */
public final class DialogSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editHostIp;

  @NonNull
  public final EditText editPort;

  @NonNull
  public final RadioGroup radioGroupProtocol;

  @NonNull
  public final MaterialRadioButton radioTcpServer;

  @NonNull
  public final MaterialRadioButton radioUdp;

  @NonNull
  public final MaterialTextView textHostIp;

  public DialogSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editHostIp,
      @NonNull EditText editPort, @NonNull RadioGroup radioGroupProtocol,
      @NonNull MaterialRadioButton radioTcpServer, @NonNull MaterialRadioButton radioUdp,
      @NonNull MaterialTextView textHostIp) {
    this.rootView = rootView;
    this.editHostIp = editHostIp;
    this.editPort = editPort;
    this.radioGroupProtocol = radioGroupProtocol;
    this.radioTcpServer = radioTcpServer;
    this.radioUdp = radioUdp;
    this.textHostIp = textHostIp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the returned root is detached and its layout params are not
    // resolved against any container.
    View root = inflater.inflate(R.layout.dialog_settings, null, false);
    // Updated before each lookup; it is the only state that passes from the block to the error
    // path after it.
    int id;
    missingId: {
      id = R.id.edit_host_ip;
      EditText editHostIp = ViewBindings.findChildViewById(root, id);
      if (editHostIp == null) {
        break missingId;
      }

      id = R.id.edit_port;
      EditText editPort = ViewBindings.findChildViewById(root, id);
      if (editPort == null) {
        break missingId;
      }

      id = R.id.radio_group_protocol;
      RadioGroup radioGroupProtocol = ViewBindings.findChildViewById(root, id);
      if (radioGroupProtocol == null) {
        break missingId;
      }

      // The buttons are looked up separately from the group, so each must carry its own id;
      // finding the group alone is not enough.
      id = R.id.radio_tcp_server;
      MaterialRadioButton radioTcpServer = ViewBindings.findChildViewById(root, id);
      if (radioTcpServer == null) {
        break missingId;
      }

      id = R.id.radio_udp;
      MaterialRadioButton radioUdp = ViewBindings.findChildViewById(root, id);
      if (radioUdp == null) {
        break missingId;
      }

      id = R.id.text_host_ip;
      MaterialTextView textHostIp = ViewBindings.findChildViewById(root, id);
      if (textHostIp == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new DialogSettingsBinding((ConstraintLayout) root, editHostIp, editPort, radioGroupProtocol,
          radioTcpServer, radioUdp, textHostIp);
    }
    // Example: if edit_port is missing, the host field was already found, id still equals
    // R.id.edit_port, and the thrown message names edit_port, not any view checked later.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
