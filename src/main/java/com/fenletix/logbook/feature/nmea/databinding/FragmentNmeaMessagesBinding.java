/*
 * Binds the NMEA messages screen, a ScrollView holding an NMEA text view and a message table.
 * inflate requires both children, checked in that order, and builds the binding only when both are
 * found.
 */
package com.fenletix.logbook.feature.nmea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.fenletix.logbook.feature.nmea.R;

public final class FragmentNmeaMessagesBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final MaterialTextView nmea;

  @NonNull
  public final TableLayout tableNmeaMessages;

  public FragmentNmeaMessagesBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView nmea, @NonNull TableLayout tableNmeaMessages) {
    this.rootView = rootView;
    this.nmea = nmea;
    this.tableNmeaMessages = tableNmeaMessages;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNmeaMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached until the caller adds getRoot() to a
    // container.
    View root = inflater.inflate(R.layout.fragment_nmea_messages, null, false);
    int id;
    missingId: {
      id = R.id.nmea;
      MaterialTextView nmea = ViewBindings.findChildViewById(root, id);
      if (nmea == null) {
        break missingId;
      }

      id = R.id.table_nmea_messages;
      TableLayout tableNmeaMessages = ViewBindings.findChildViewById(root, id);
      if (tableNmeaMessages == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ScrollView.
      return new FragmentNmeaMessagesBinding((ScrollView) root, nmea, tableNmeaMessages);
    }
    // If table_nmea_messages is absent, id equals R.id.table_nmea_messages here, so the message
    // names that table rather than the text view checked before it.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
