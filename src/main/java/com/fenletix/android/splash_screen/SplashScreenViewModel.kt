/*
 * Holds three observable values for the splash screen: a text, a float progress and a
 * rooted-device warning flag, all starting null.
 */
package com.fenletix.android.splash_screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SplashScreenViewModel : ViewModel() {
    val text: MutableLiveData<String> = MutableLiveData()
    val progress: MutableLiveData<Float> = MutableLiveData()
    val showRootedDeviceWarning: MutableLiveData<Boolean> = MutableLiveData()
}
