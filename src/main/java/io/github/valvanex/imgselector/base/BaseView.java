package io.github.valvanex.imgselector.base;

/**
 * A view of the MVP screens; the presenter is handed over after both are created.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
