/*
 * Fragment counterpart of the titled frame: fragment_base_title is inflated by BaseFragment, the
 * toolbar container is found before the base builds its toolbar, and initData clears
 * layout_content and inflates getContentLayoutId into it. Views are looked up through
 * findViewCached, which caches per id in viewCache3 and is cleared when the view is destroyed.
 */
package com.galrifen.player.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrifen.player.ui.widget.SkinCompatToolbarContainer;
import com.galrifen.vmplayer.R;

import java.util.HashMap;

public abstract class BaseTitleFragment extends BaseFragment {
    public FrameLayout contentLayout;
    public HashMap viewCache3;
    public ViewGroup toolBarContainer2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_title;
    }

    public abstract int getContentLayoutId();

    @Override
    public ViewGroup getToolBarContainer() {
        return this.toolBarContainer2;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // The container must be looked up before super.onActivityCreated, because the base reads
        // getToolBarContainer() there to decide whether to build the toolbar.
        setToolBarContainer((SkinCompatToolbarContainer) findViewCached(com.galrifen.player.R.id.clToolBarContainer));
        super.onActivityCreated(bundle);
    }

    public void setToolBarContainer(ViewGroup viewGroup) {
        this.toolBarContainer2 = viewGroup;
    }

    @Override
    public void initData(Bundle bundle) {
        // Subclasses that override initData must call this to get their content inflated; with
        // lazy loading it runs only when the fragment is first shown, so the content area stays
        // empty until then.
        this.contentLayout = (FrameLayout) findViewCached(com.galrifen.player.R.id.layout_content);
        FrameLayout frameLayout = this.contentLayout;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            View.inflate(getContext(), getContentLayoutId(), frameLayout);
        }
    }

    @Override
    public void onDestroyView() {
        // clearViewCache is virtual, so both this call and the one inside
        // BaseFragment.onDestroyView run the most-derived override.
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache3;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public View findViewCached(int i) {
        if (this.viewCache3 == null) {
            this.viewCache3 = new HashMap();
        }
        View view = (View) this.viewCache3.get(Integer.valueOf(i));
        if (view == null) {
            // Without a view, before onCreateView returns or after it is destroyed, the lookup
            // returns null and caches nothing.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache3.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
