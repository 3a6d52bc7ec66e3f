package player.state;

import com.galrifen.videoplayer.library.player.MediaPlayerCore;

import player.control.util.Logger;

/**
 * 播放状态机。状态：0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成，6 出错。
 * 事件：4097 重置，4098 准备后开播，4099 内核准备完成，4100 内核出错，4101 播放完成，
 * 8193 无可播放地址，12289 开始加载，12290 播放，12291 暂停，12294 重播。
 * 状态切换后回调 MediaPlayerCore 的 set*State 方法执行实际动作。
 */
public class PlayerStateMachine {
    public static final String TAG = "QT_" + PlayerStateMachine.class.getSimpleName();

    public final MediaPlayerCore core;
    public int currState = 0;
    public int prevState = 0;
    // 准备过程中收到暂停时记下，准备完成后进入暂停而不是播放
    public boolean pauseWhenPrepared;
    // 缓冲中
    public boolean released;

    public PlayerStateMachine(MediaPlayerCore core) {
        this.core = core;
    }

    public void dispatch(int event) {
        Logger.info(TAG, "dispatch event=" + event + " state=" + currState);
        switch (event) {
            case 4097:
                pauseWhenPrepared = false;
                released = false;
                setState(0);
                core.setInitState();
                break;
            case 12289:
                if (currState == 0 || currState == 5 || currState == 6) {
                    setState(1);
                    core.setPreparingState();
                }
                break;
            case 4099:
                if (currState == 1) {
                    setState(2);
                    core.setPreparedState();
                }
                break;
            case 4098:
                if (currState == 2) {
                    if (pauseWhenPrepared) {
                        pauseWhenPrepared = false;
                        setState(4);
                        core.setPauseState();
                    } else {
                        setState(3);
                        core.setPlayState();
                    }
                }
                break;
            case 12290:
                if (currState == 1) {
                    pauseWhenPrepared = false;
                } else if (currState == 2 || currState == 4) {
                    setState(3);
                    core.setPlayState();
                } else if (currState == 5) {
                    setState(3);
                    core.setRePlayState();
                } else if (currState == 0 || currState == 6) {
                    dispatch(12289);
                }
                break;
            case 12291:
                if (currState == 1) {
                    pauseWhenPrepared = true;
                } else if (currState == 2 || currState == 3) {
                    setState(4);
                    core.setPauseState();
                }
                break;
            case 12294:
                if (currState >= 2 && currState <= 5) {
                    setState(3);
                    core.setRePlayState();
                }
                break;
            case 4101:
                if (currState != 0 && currState != 6) {
                    released = false;
                    setState(5);
                    core.setCompleteState();
                }
                break;
            case 4100:
            case 8193:
                released = false;
                setState(6);
                core.setPlayErrState();
                break;
            default:
                break;
        }
    }

    public void setState(int state) {
        if (state != currState) {
            prevState = currState;
            currState = state;
        }
    }

    public int getCurrState() {
        return currState;
    }

    public int getPrevState() {
        return prevState;
    }

    public boolean isReleased() {
        return released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }
}
