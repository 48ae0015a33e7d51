package com.fenletix.anchor_alarm

import android.content.Intent
import com.fenletix.anchor_alarm.databinding.ActivitySplashScreenBinding
import com.fenletix.android.support.getApplicationVersionCode
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher activity: shows the preparation's progress, then opens [MainActivity] with the
 * intent it was started with (action id, deep link).
 */
@AndroidEntryPoint
class SplashScreenActivity : Hilt_SplashScreenActivity() {
    private lateinit var binding: ActivitySplashScreenBinding

    override val versionCode: Int get() = getApplicationVersionCode()

    override fun createView() {
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        splashScreenViewModel.text.observe(this) { binding.status.text = it }
        splashScreenViewModel.progress.observe(this) {
            binding.progress.isIndeterminate = it < 0
            binding.progress.progress = it.toInt()
        }
    }

    override fun updateProgress(progress: Int, max: Int, visibility: Int, message: CharSequence) {
        super.updateProgress(progress, max, visibility, message)
        binding.progress.visibility = visibility
    }

    override fun onFinish() {
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent).setData(intent.data))
    }
}
