/*
 * Supplies a ViewModel to fragments without a factory call in each subclass. onAttach finds the
 * view-model class from the subclass's generic type argument and asks ViewModelProviders, scoped
 * to this fragment, for an instance built by a VMFactory. That factory is created lazily from the
 * fragment's context on its first use, which is that lookup. Because the model lives in the
 * fragment's ViewModelStore, the same instance serves every view the fragment creates, while
 * onDestroyView cancels its tasks each time a view goes away.
 */
package com.galrifen.player.base;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.lib.mvvm.vm.BaseViewModel;
import com.lib.mvvm.vm.VMFactory;

import utils.reflect.ReflectUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.util.HashMap;

public abstract class BaseVMFragment<T extends BaseViewModel> extends BaseFragment {
    public static final KProperty[] delegatedProperties;
    public T viewModel;
    public HashMap viewCache6;
    /**
     * Kotlin lazy with its default synchronized mode, so the initializer runs at most once even
     * under concurrent first access, and its result is kept.
     */
    public final Lazy vmFactoryDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseVMFragment.class), "vmFactory", "getVmFactory()Lcom/lib/mvvm/vm/VMFactory;");
        Reflection.property1(property);
        properties[0] = property;
        delegatedProperties = properties;
    }

    public BaseVMFragment() {
        // creates the view model factory on first access
        final class VmFactoryInitializer extends Lambda<VMFactory> implements Function0<VMFactory> {
            @Override
            public final VMFactory invoke() {
                // Throws a NullPointerException if first accessed while the fragment is not
                // attached; onAttach reaches it only after super.onAttach, when the context is
                // set.
                Context context = BaseVMFragment.this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                return new VMFactory(context);
            }

            public VmFactoryInitializer() {
                super(0);
            }
        }
        this.vmFactoryDelegate = LazyKt.lazy(new VmFactoryInitializer());
    }

    public final VMFactory getVmFactory() {
        Lazy lazy = this.vmFactoryDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (VMFactory) lazy.getValue();
    }

    public final T getViewModel() {
        T t = this.viewModel;
        if (t != null) {
            return t;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // When no generic class is found, viewModel stays unset and getViewModel or onDestroyView
        // will throw.
        Class genericParameterClass = ReflectUtils.INSTANCE.getGenericParameterClass(getClass());
        if (genericParameterClass != null) {
            // An existing model in this fragment's store is returned as is; the factory is used
            // only when none exists yet. The cast to T is unchecked.
            ViewModel model = ViewModelProviders.of(this, getVmFactory()).get(genericParameterClass);
            Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026, vmFactory).get(vmClass)");
            this.viewModel = (T) model;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        T t = this.viewModel;
        if (t != null) {
            // Tasks are cancelled on every view destruction even though the same model serves the
            // next view.
            t.cancelTasks();
            clearViewCache();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
        throw null;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache6;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
