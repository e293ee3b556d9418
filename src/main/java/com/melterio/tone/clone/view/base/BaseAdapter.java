/*
 * Base list adapter built on BaseQuickAdapter that keeps the Context it was created with. The
 * layout-based constructors also create a LayoutInflater, can install a shared empty view, and
 * register the adapter as its own item and child click listener. Those handlers are empty, so
 * subclasses override them.
 */
package com.melterio.tone.clone.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melterio.tone.clone.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener  {
    protected LayoutInflater inflater;

    public Context getContext() {
        return context;
    }

    private Context context;

    /**
     * This constructor sets only the context. inflater stays null and no click listeners are
     * registered.
     */
    public BaseAdapter(List<T> data, Context context) {
        super(data);
        this.context = context;
    }

    public BaseAdapter(Context context,int layoutResId, List data) {
        // Delegates with hasEmptyView set to false, so no empty view is installed.
        this(context,layoutResId,data,false);
    }
    public BaseAdapter(Context context,int layoutResId, List data, boolean hasEmptyView) {
        super(layoutResId, data);
        this.context = context;
        this.inflater=LayoutInflater.from(context);
        if(hasEmptyView){
            // Inflated with no parent, so the empty layout's root layout params are not applied
            // when it is inflated.
            setEmptyView(inflater.inflate(R.layout.layout_list_empty,null));
        }
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

}
