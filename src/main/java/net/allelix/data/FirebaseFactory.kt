/*
 * Supplies the root reference that all data paths start from, fetched from the default database on
 * each access and fixed at the development node.
 */
package net.allelix.data

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class FirebaseFactory {

    companion object {

        val reference: DatabaseReference
            get() {
                return FirebaseDatabase
                    .getInstance()
                    .getReference("development")
            }
    }
}
