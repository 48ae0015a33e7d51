package com.fenletix.android.sensors.fragments
class LocationRationaleFragment : androidx.fragment.app.Fragment()
