/*
 * Holds one file's upload state: local path, success flag and optional network path.
 */
package com.galrifen.videoplayer.feature.feedback.model

data class UploadModel(var path: String, var isSuccess: Boolean, var netPath: String?)
