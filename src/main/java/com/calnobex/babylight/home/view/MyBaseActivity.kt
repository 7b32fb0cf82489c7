package com.calnobex.babylight.home.view

import com.calnobex.framework.base.BaseStyleActivity

/**
 * Base of the app's screens: the framework activity with its status bar, permission and
 * fast-click helpers.
 */
open class MyBaseActivity : BaseStyleActivity()
