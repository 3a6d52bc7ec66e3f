/*
 * Holds one upload's local path, whether it succeeded, and its network path.
 */
package com.ixnobex.feature.feedback.model

data class UploadModel(
        var path: String,
        var isSuccess: Boolean,
        var netPath: String?)
