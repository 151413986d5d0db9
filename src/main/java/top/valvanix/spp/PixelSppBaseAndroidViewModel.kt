package top.valvanix.spp

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the view models that need the application (the bound of [PixelSppAndroidViewModelPage]).
 */
open class PixelSppBaseAndroidViewModel(application: Application) : AndroidViewModel(application)
