/*
 * Describes one search result. The result adapter reads its title, image, author and duration, and
 * every field is a non-null string.
 */
package com.galrifen.player.search.data

data class Row(
    val author: String,
    val channel_count: String,
    val duration: String,
    val id: String,
    val image: String,
    val iscc: String,
    val item_type: String,
    val playlist_count: String,
    val publishedAt: String,
    val title: String,
    val url: String,
    val viewCount: String,
    val view_count: String
)
