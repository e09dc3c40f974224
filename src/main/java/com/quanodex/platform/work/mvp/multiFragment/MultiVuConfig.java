/*
 * Supplies one layout per orientation plus the lowest fragment index the back key may inspect.
 */
package com.quanodex.platform.work.mvp.multiFragment;

/**
 * 横纵向屏幕切换
 */
public interface MultiVuConfig {
    public int getLandscapeLayout();

    public int getPortraitLayout();

    /**
     * 横向模式切换不用改变横向区域的fragment，临时fragment都放在右侧。
     *
     * @return 返回可以变化的最小fragment下标
     */
    int getMinFragmentIndex();
}
