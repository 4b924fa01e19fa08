/*
 * Reports whether Build.TAGS contains "test-keys", treating null tags as false.
 */
package app.format

import android.os.Build

object RootDetector {
    fun isTestKeysBuild(): Boolean {
        val buildTags = Build.TAGS
        return buildTags != null && buildTags.contains("test-keys")
    }
}
