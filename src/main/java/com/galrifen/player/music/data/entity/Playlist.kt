/*
 * Room entity for one playlist row, kept unique by name. The @Ignore fields (track count, playing
 * flag and selected flag) exist only in memory and are not stored.
 */
package com.galrifen.player.music.data.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["name"], unique = true)])
class Playlist {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var name = ""

    var cover = ""

    /**
     * Cuts the cover at the first "custom_cover", so "/x/a.jpgcustom_cover" becomes "/x/a.jpg";
     * any other value is returned unchanged.
     */
    val realCover: String
        get() = if (cover.endsWith("custom_cover")) {
            cover.substring(0, cover.indexOf("custom_cover"))
        } else {
            cover
        }

    @Ignore
    var audioCount = 0

    var dateAdd: Long = 0

    var description = ""

    /**
     * 是否正在处于播放中
     **/
    @Ignore
    var isPlaying = false

    /**
     * 是否被选中
     */
    @Ignore
    var isSelected = false

}
