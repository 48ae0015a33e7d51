/*
 * Stores the binding's inflate reference as a function that builds the messages view from an
 * inflater.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.LayoutInflater

import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaMessagesBinding

internal val nmeaMessagesInflater: (LayoutInflater) -> FragmentNmeaMessagesBinding = FragmentNmeaMessagesBinding::inflate
