/*
 * Pairs a search key with a flag that marks it as hot.
 */
package com.galrifen.player.search.data

data class HotSearchInfo(
    val hot: Boolean,
    val searchKey: String
)
