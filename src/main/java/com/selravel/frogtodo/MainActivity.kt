package com.selravel.frogtodo

import android.app.Activity

/**
 * The Flutter activity. It receives the widgets' launch intents (home_widget's LAUNCH action with
 * a frogtodoWidget:// link); the Flutter screens that read the link are not part of this code.
 */
class MainActivity : Activity()
