/*
 * Declares an asynchronous ad-free query that reports its value or a database error through a
 * callback.
 */
package net.allelix.data

import com.google.firebase.database.DatabaseError

interface Contract {

    interface Listener<T> {
        fun error(error: DatabaseError)
        fun dataArrived(data: T)
    }

    fun isAdFree(listener: Listener<Boolean>)
}
