package com.fenletix.anchor_alarm

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.fenletix.anchor_alarm.databinding.ActivityMainBinding
import com.fenletix.android.concerns.ConcernRegistry
import com.fenletix.android.interaction.Interaction
import com.fenletix.android.interaction.ToolbarActivity
import com.fenletix.android.persistence.PersistenceHelper
import com.fenletix.android.sensors.sensors.LocationSensor
import com.fenletix.android.splash_screen.MainActivityConcern
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.api.KeyDownInterface
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The application's one screen host: toolbar, FAB and the screens in [R.id.main_container]. Its
 * work (menu, receivers, deep links, startup dialogs) is in [MainActivityConcern]. It opens with
 * the default screen, or with the location rationale while the location is not permitted.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ToolbarActivity {
    lateinit var concernRegistry: ConcernRegistry.Activity
    lateinit var mainActivityConcern: MainActivityConcern
    lateinit var persistenceHelper: PersistenceHelper
    lateinit var ioScope: CoroutineScope
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var locationSensor: LocationSensor
    lateinit var interaction: Interaction

    override val toolbar: Toolbar? get() = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        if (savedInstanceState == null) {
            if (locationSensor.permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
                interaction.startWith(AppRegistry.defaultFragmentCreator())
            } else {
                locationSensor.permissionRationale(this) {}
            }
        }
    }

    /** A key goes first to the screens that take keys. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        supportFragmentManager.fragments.filterIsInstance<KeyDownInterface>().any { it.onKeyDown(keyCode, event) }
                || super.onKeyDown(keyCode, event)
}
