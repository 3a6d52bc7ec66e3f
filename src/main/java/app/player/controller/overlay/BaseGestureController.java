/*
 * Adds gesture feedback to the controller base: a seek preview that stores the target position and
 * moves the seek bar, an indicator for volume and brightness, and applySeekPosition to commit the
 * stored target to the player. updateSeekProgress must run before applySeekPosition, which seeks
 * to the last stored value. Subclasses react to the committed seek through onSeekPositionChanged.
 */
package app.player.controller.overlay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.player.ui.R;

import player.callback.PlayerController;

/**
 * <p>手势 基类</p>
 */

public abstract class BaseGestureController extends BaseControllerView {

    public BaseGestureController(Context context) {
        this.context = context;
    }

    public View backgroundView;
    /**
     * 加载 布局
     */
    public ProgressBar loadingBar;
    public TextView brightnessTextView;
    public TextView volumeTextView;
    /**
     * 手势触发布局
     */
    public View indicatorView;
    /**
     * 手势触发进度圈圈
     */
    public ProgressBar indicatorProgress;
    /**
     * 手势触发图标（声音和亮度）
     */
    public ImageView indicatorIcon;
    public TextView infoTextView;
    public View overlayView;

    /**
     * seek到的播放器位置
     */
    public long seekPosition;
    /**
     * 播放器类型
     */
    public int playerType;
    /**
     * 最大声音
     */
    public int maxLevel;
    /**
     * 是否静音
     */
    public boolean isMuted = false;
    public int displayMode = 1;
    public ImageView iconView;

    @Override
    public void initFormatter() {
        super.initFormatter();

    }


    public void updateSeekProgress(int leftOrRight, long seekPosition, long duration) {
        // The field keeps the raw ms value; the parameter is reused below for the scaled progress.
        this.seekPosition = seekPosition;
        try {
            String seektime = formatTime((int) seekPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(seektime);
            }
            // 45000 of 90000 ms gives 500 on the 0–1000 bar; a zero duration throws
            // ArithmeticException, which the catch turns into a printed stack trace.
            seekPosition = 1000L * seekPosition / getDuration2();
            seekBar.setProgress((int) seekPosition);
            //隐藏音量显示框
            indicatorView.setVisibility(View.GONE);
            backgroundView.setBackgroundResource(R.color.player_controller_show_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetIndicators() {
        // Resource 0 clears the background that updateSeekProgress set.
        backgroundView.setBackgroundResource(0);
        infoTextView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        indicatorView.setVisibility(View.GONE);
    }

    public final long getDuration2() {
        return player.getDuration();
    }

    public void applySeekPosition() {
        // The old position is read before seeking so onSeekPositionChanged receives both the new
        // and the old value.
        long currentPosition = player.getCurrentPosition();
        player.seekTo((int) seekPosition);
        updateProgress((int) seekPosition);
        onSeekPositionChanged(seekPosition, currentPosition);
    }

    public abstract void onSeekPositionChanged(long seekPosition, long currentPosition);

    public void showBrightnessChange(int brightness, int maxVolume) {
        // The label and the progress show the second argument capped at 100, while the first goes
        // to PlayerController.
        int temp = maxVolume;
        if (temp > 100)
            temp = 100;
        try {
            indicatorView.setVisibility(View.VISIBLE);
            PlayerController.getInstance().setBrightness(brightness);
            indicatorIcon.setImageResource(R.drawable.player_ic_light);
            brightnessTextView.setVisibility(View.VISIBLE);
            volumeTextView.setVisibility(View.GONE);
            brightnessTextView.setText(temp + "");
            indicatorProgress.setProgress(temp);
            loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindPlayer() {
        // Needs controllerCallback from setListener2; without it playerType and displayMode keep
        // their current values.
        if (controllerCallback != null) {
            playerType = controllerCallback.getPlayerType();
            if (playerType == 1001) {
                this.displayMode = 1;
            }
        }
    }

    public void showVolumeChange(float volMun) {
        indicatorView.setVisibility(View.VISIBLE);
        // Volume is divided by 10 and truncated, so 75.0 shows 7; unlike the brightness path,
        // exceptions here are not caught.
        int temp = (int) (volMun / 10f);
        indicatorIcon.setImageResource(R.drawable.player_ic_volume);
        brightnessTextView.setVisibility(View.GONE);
        volumeTextView.setVisibility(View.VISIBLE);
        volumeTextView.setText(temp + "");
        indicatorProgress.setProgress(temp);
        loadingBar.setVisibility(View.GONE);
    }

}
