/*
 * Implements the contract's ad-free query as a one-time Realtime Database read under the signed-in
 * user's node. isAdFree builds the path from the shared root reference and the current uid, then
 * reports a non-null Boolean through dataArrived and a null value through error.
 */
package net.allelix.data

import android.content.res.Resources
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class Data {

    companion object : Contract {

        override fun isAdFree(
            listener: Contract.Listener<Boolean>
        ) {
            // Resolves to <root>/users/<uid>/systemProperties/adFree, and getUidOrThrow throws
            // before any read is started when nobody is signed in.
            val reference: DatabaseReference = FirebaseFactory.reference
                .child("users")
                .child(getUidOrThrow())
                .child("systemProperties")
                .child("adFree")

            reference.addListenerForSingleValueEvent(
                object : ValueEventListener {

                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val result = dataSnapshot.getValue(Boolean::class.java)
                        // A missing node yields null, so callers receive an error rather than a
                        // default value.
                        if (result != null) {
                            listener.dataArrived(result)
                        } else {
                            val e = Resources.NotFoundException("Path '$reference' not found in database")
                            val databaseError = DatabaseError.fromException(e)
                            listener.error(databaseError)
                        }
                    }

                    override fun onCancelled(error: DatabaseError) {
                        listener.error(error)
                    }
                }
            )
        }

        private fun getUidOrThrow(): String {
            return FirebaseAuth.getInstance()
                .currentUser
                ?.uid
                ?: throw IllegalStateException("No user logged in")
        }
    }
}
