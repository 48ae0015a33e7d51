/*
 * A stateless function object that inflates FragmentNmeaCalcBinding from a LayoutInflater, usable
 * wherever a (LayoutInflater) -> FragmentNmeaCalcBinding is expected.
 */
package com.fenletix.logbook.feature.nmea.fragments

import android.view.LayoutInflater

import com.fenletix.logbook.feature.nmea.databinding.FragmentNmeaCalcBinding

object NmeaCalcFragmentBindingInflater : (LayoutInflater) -> FragmentNmeaCalcBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentNmeaCalcBinding =
        FragmentNmeaCalcBinding.inflate(layoutInflater)
}
