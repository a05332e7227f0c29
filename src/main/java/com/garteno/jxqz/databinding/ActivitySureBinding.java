/*
 * Abstract data binding type for the activity_sure layout, with no views or variables declared
 * here. Each inflate overload that lacks a component forwards DataBindingUtil's default component
 * to its deprecated twin, and that twin calls ViewDataBinding.inflateInternal with
 * R.layout.activity_sure. The bind methods attach a binding to a view that is already inflated,
 * keyed by the same layout id, and cast the result back to this type.
 */
package com.garteno.jxqz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garteno.jxqz.R;

public abstract class ActivitySureBinding extends ViewDataBinding {
    protected ActivitySureBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivitySureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object component) {
        return ViewDataBinding.<ActivitySureBinding>inflateInternal(inflater, R.layout.activity_sure, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent and attachToRoot false: the returned root is detached, and the caller places
        // it into a hierarchy itself.
        return ViewDataBinding.<ActivitySureBinding>inflateInternal(inflater, R.layout.activity_sure, null, false, component);
    }

    public static ActivitySureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySureBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing R.layout.activity_sure tells the framework which binding class to build for this
        // view.
        return (ActivitySureBinding)bind(component, view, R.layout.activity_sure);
    }
}
