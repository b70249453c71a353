/*
 * Immutable event carrying an integer mirroring state code posted on EventBus.
 */
package app.mirror;

/**
 * 投影状态更新
 */
public class MirrorStateEvent {
    /** 投影状态
     *  0 关闭投影   1 打开投影    2 正在打开
     */
    private int state;

    public MirrorStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
