/*
 * Wraps one page of results in data, together with a numeric status.
 */
package com.galrifen.player.search.data

data class YouTubeSearchInfo(
    val data: Data,
    val status: Int
)
