/*
 * Declares check extensions on AudioListContract for adding, removing, moving, sharing, deleting
 * and playing lists of nullable AudioItem; every body is empty, so calls return at once.
 */
package app.music.contract

fun AudioListContract.checkAddAudios(audioList: List<AudioItem?>) {
}

fun AudioListContract.checkRemoveAudios(audioList: List<AudioItem?>) {
}

fun AudioListContract.checkMoveAudios(audioList: List<AudioItem?>) {
}

fun AudioListContract.checkShareAudios(audioList: List<AudioItem?>) {
}

fun AudioListContract.checkDeleteAudios(audioList: List<AudioItem?>) {
}

fun AudioListContract.checkPlayAudios(audioList: List<AudioItem?>) {
}
