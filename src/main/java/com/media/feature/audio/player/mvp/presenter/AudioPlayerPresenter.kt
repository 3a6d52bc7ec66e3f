package com.media.feature.audio.player.mvp.presenter

import music.client.AudioPlayListener

/**
 * Presenter of the audio player page; it keeps the page it serves.
 */
class AudioPlayerPresenter(val view: AudioPlayListener)
