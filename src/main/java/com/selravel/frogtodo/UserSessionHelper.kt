package com.selravel.frogtodo

/**
 * The signed-in user of the Flutter app, whose id ("flutter.userId", -1 when nobody is signed in)
 * keeps one user's widget keys apart from another's.
 */
class UserSessionHelper {
    companion object {
        fun currentUserKey(): String =
            AppPreferences.get(MyApplication.appContext).getLong("flutter.userId", -1L).toString()
    }
}
