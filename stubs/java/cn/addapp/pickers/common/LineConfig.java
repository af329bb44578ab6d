// Stand-in for the addapp pickers' LineConfig: the wheel's divider look (the system wheel keeps its own).
package cn.addapp.pickers.common;

public class LineConfig {
    /**
     * Both setters drop their value in this stub, where the addapp LineConfig keeps it for drawing
     * the wheel's divider.
     */
    public void setColor(int color) {
    }

    public void setAlpha(int alpha) {
    }
}
