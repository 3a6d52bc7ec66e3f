/*
 * Builds a bottom dialog that lists Item rows and reports taps. Builder gathers a context, the
 * items, a three-argument click callback, a title and a cancelable flag that defaults to true.
 * build passes the Builder to the dialog constructor, which copies these values. initViews creates
 * the RecyclerView and its Adapter over the item list. A row tap calls the callback with the
 * dialog, the position and the item, then dismisses the dialog when the builder is cancelable.
 */
package com.galrifen.player.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.dialog.BaseDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BottomListDialog extends BaseDialog {

    public BottomListDialog.Adapter adapter;
    public Builder builder;
    public List items;

    /**
     * adapter is only created in initViews, so calling this earlier throws the
     * uninitialized-property exception.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
    }


    @Override
    public int getLayoutId(){
        return R.layout.dialog_base_bottom_list;
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = findViewById(com.galrifen.player.R.id.recyclerView);
        recyclerView.setLayoutManager(new CatchLinearLayoutManager(getContext()));
        adapter = new BottomListDialog.Adapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the dialog's items, which is the list the adapter was built
                // from, so the item passed matches the tapped row.
                BottomListDialog.this.getOnItemClick().invoke(BottomListDialog.this, position, items.get(position));
                // The callback runs before dismissal, so it can still use the dialog it receives.
                if (BottomListDialog.this.getBuilder().isCancelable()) {
                    BottomListDialog.this.dismiss();
                }
            }
        });
        // The title is applied only when the builder supplied one.
        if (title != null) {
            setTitle(title);
        }
        super.initViews();
    }

    public final Builder getBuilder() {
        return this.builder;
    }

    public final List getItems() {
        return this.items;
    }


    public final Function3 getOnItemClick() {
        return (Function3) this.onItemClick;
    }


    public String title;
    public Function3 onItemClick;

    public final void setTitle(String title) {

    }


    public BottomListDialog(Builder builder) {
        super(builder.getContext(), 0);
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        // Fields first get an empty list and the no-op callback, then are replaced by the
        // builder's values. The builder's own defaults, an empty list and
        // DefaultItemClickListener, cover values left unset.
        this.items = (List) (new ArrayList());
        this.onItemClick = (Function3) NoOpItemClickListener.INSTANCE;
        this.builder = builder;
        this.title = builder.getTitle();
        this.items = builder.getItems();
        this.onItemClick = (Function3) builder.getOnItemClick();
    }


    /**
     * Carries configuration from call site to dialog; each setter returns this so calls chain
     * before build.
     */
    public static final class Builder {
        public Context context;
        public List<BottomListDialog.Item> items;
        public Function3 onItemClick;
        public boolean cancelable;
        public String title;

        public final BottomListDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public final BottomListDialog build() {
            return new BottomListDialog(this);
        }

        public final Context getContext() {
            return this.context;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final List getItems() {
            return this.items;
        }

        public final Function3 getOnItemClick() {
            return this.onItemClick;
        }


        /**
         * Keeps the given list reference as the dialog's item list.
         */
        public final Builder setItems(List listItem) {
            Intrinsics.checkParameterIsNotNull(listItem, "listItem");
            this.items = (List) listItem;
            return this;
        }

        public final Builder setOnItemClick(Function3<? super BottomListDialog, ? super Integer, ? super Item, Unit> onItemClick) {
            Intrinsics.checkParameterIsNotNull(onItemClick, "onItemClick");
            this.onItemClick = (Function3) onItemClick;
            return this;
        }


        public final Builder title(String title) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            this.title = title;
            return this;
        }

        public final String getTitle() {
            return this.title;
        }

        public Builder(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.items = (List) (new ArrayList());
            this.onItemClick = (Function3) DefaultItemClickListener.INSTANCE;
            // Dialogs dismiss on item tap unless setCancelable(false) is called.
            this.cancelable = true;
            this.context = context;
        }
    }

    public static final class Item {
        public int iconRes;
        public String customText;
        public String content;

        public final int getIconRes() {
            return this.iconRes;
        }

        public final void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        /**
         * When customText is null or empty, the icon resource number is concatenated with content.
         * Example: icon 12 and content "Share" give "12Share". The two-argument constructor sets
         * customText empty, so that path is used unless customText is changed.
         */
        public final String getDisplayText(){
            if (TextUtils.isEmpty(customText)){
                return iconRes + content;
            }
            return customText;
        }

        public final String getContent() {
            return this.content;
        }

        public final void setContent(String content) {
            Intrinsics.checkParameterIsNotNull(content, "<set-?>");
            this.content = content;
        }

        public Item(int iconRes, String content){
            this.iconRes = iconRes;
            this.content = content;
            this.customText = "";
        }


        public Item() {
            // Yields icon 0 and empty content.
            this(0, "");
        }
    }

    public static final class Adapter extends BaseQuickAdapter<Item, BaseViewHolder> {

        /**
         * Each row gets its content text and icon resource; a null item triggers the Kotlin NPE
         * instead of binding.
         */
        public void convert(BaseViewHolder helper, BottomListDialog.Item item) {
            if (helper != null) {
                if (item == null) {
                    Intrinsics.throwNpe();
                }

                helper.setText(R.id.tvContent, item.getContent());
            }

            if (helper != null) {
                if (item == null) {
                    Intrinsics.throwNpe();
                }

                helper.setImageResource(R.id.imageView, item.getIconRes());
            }

        }

        public Adapter(List<BottomListDialog.Item> list) {
            // Rows are inflated from item_dialog_bottom.
            super(R.layout.item_dialog_bottom, (List) list);
        }
    }

}
