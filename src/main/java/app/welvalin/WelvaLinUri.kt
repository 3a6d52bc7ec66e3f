/*
 * Wraps a path as a value whose equality and hash depend only on that path, and reads the
 * encryptKey from the VideoMetaInfo that DataSourceFactory loads for it.
 */
package app.welvalin

import android.content.Context
import app.media.model.VideoMetaInfo
import app.media.source.DataSourceFactory

class WelvaLinUri(val path: String) {

    fun readBytes(context: Context): ByteArray? {
        val videoMetaInfo: VideoMetaInfo? = DataSourceFactory.readInfoFromPath(path, false, context)
        return videoMetaInfo?.encryptKey
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a WelvaLinUri with the
        // same path.
        if (javaClass != other?.javaClass) return false

        return path == (other as WelvaLinUri).path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "WelvaLinUri(path='$path')"
    }
}
