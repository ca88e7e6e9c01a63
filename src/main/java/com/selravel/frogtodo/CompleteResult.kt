package com.selravel.frogtodo

/** The outcome of completing a to-do from a widget (TodoDatabase.completeTodoNative). */
sealed class CompleteResult {
    object Success : CompleteResult()

    sealed class Failure(val message: String) : CompleteResult() {
        object TodoNotFound : Failure("todo not found")
        object DatabaseNotReady : Failure("database not ready")
        object SyncInfoMissing : Failure("sync info missing")
        object UpdateFailed : Failure("update failed")
        class Error(message: String) : Failure(message)
    }

    /** A repeating task whose next instance could not be made is left as it was. */
    sealed class Skipped(val message: String) : CompleteResult() {
        object NoRepeatDates : Skipped("no next repeat date")
        object NextInstanceFailed : Skipped("next instance not created")
    }
}
