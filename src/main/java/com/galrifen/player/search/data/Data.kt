/*
 * Holds one page of search results with its rows and continuation token.
 */
package com.galrifen.player.search.data

data class Data(
    val keyword: String,
    val next_token: String,
    val page: String,
    val rows: List<Row>,
    val total: Int,
    val type: String
)
