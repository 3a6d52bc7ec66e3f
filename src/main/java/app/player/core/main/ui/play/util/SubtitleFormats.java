/*
 * Lower-case subtitle file extensions without dots, shared as one constant array.
 */
package app.player.core.main.ui.play.util;

public interface SubtitleFormats {
    String[] EXTENSIONS = {"smi", "sami", "srt", "ssa", "ass", "sub", "sbv"};
}
