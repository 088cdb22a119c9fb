/*
 * Verifies that an activity implements a required callback type and otherwise throws
 * IllegalStateException naming both. A null activity also fails this check.
 */
package net.allelix.util

import androidx.fragment.app.FragmentActivity

object InstanceUtil {

    fun checkImplementation(activity: FragmentActivity?, clazz: Class<*>) {
        if (clazz.isInstance(activity).not()) {
            throw IllegalStateException("Underlying activity ${activity?.javaClass?.simpleName} " +
                "doesn't implement ${clazz.simpleName}")
        }
    }
}
