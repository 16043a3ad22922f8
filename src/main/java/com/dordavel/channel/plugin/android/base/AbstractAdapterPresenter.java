package com.dordavel.channel.plugin.android.base;

/**
 * An AbstractPresenter that also drives a list adapter, as its view and as its model.
 */
public abstract class AbstractAdapterPresenter<V, AV, AM> extends AbstractPresenter<V> {
    protected AV adapterView;
    protected AM adapterModel;

    /**
     * Subclasses reach the adapter through adapterView and adapterModel, set once here alongside
     * the screen's view.
     */
    public AbstractAdapterPresenter(V view, AV adapterView, AM adapterModel) {
        super(view);
        this.adapterView = adapterView;
        this.adapterModel = adapterModel;
    }
}
