/*
 * Shows search suggestions in a full-width drop-down window below an anchor view and reports which
 * suggestion was tapped. The constructor inflates the list and wires its adapter. showSuggestions
 * fills the list with keywords and the current query, or hides the window when there are none.
 * showAt opens the window once, and a tap closes it before passing the position to the optional
 * PositionListener. The window is not focusable, so key input keeps going to the window beneath it
 * while it is shown.
 */
package app.loadmore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galrifen.player.search.adapter.SearchSuggestionAdapter;
import com.galrifen.vmplayer.R;

import app.common.util.DensityUtils;
import app.player.listener.PositionListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class SearchResultPopup extends PopupWindow {
	public PositionListener listener;

	public SearchSuggestionAdapter adapter;

	public final void setListener(PositionListener listener) {
		this.listener = listener;
	}

	public SearchResultPopup(@NotNull Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		initView(context);
	}

	@Override
	public void showAsDropDown(@NotNull View anchor) {
		Intrinsics.checkParameterIsNotNull(anchor, "anchor");
		// From API 24 on, the height is set to the space between the anchor's visible bottom and
		// the screen bottom. For example, a 2000-pixel-high display with the anchor ending at 300
		// gives a 1700-pixel window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			Resources resources = anchor.getResources();
			Intrinsics.checkExpressionValueIsNotNull(resources, "anchor.resources");
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();
			setHeight(displayMetrics.heightPixels - visibleFrame.bottom);
		}
		super.showAsDropDown(anchor);
	}

	public final void initView(Context context) {
		setOutsideTouchable(true);
		// Left unfocusable so key input stays with the window beneath. The input method mode lets
		// the popup sit alongside the soft keyboard.
		setFocusable(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		View view = LayoutInflater.from(context).inflate(R.layout.window_search_result, null, false);
		View viewById = view.findViewById(R.id.list_search_result);
		Intrinsics.checkExpressionValueIsNotNull(viewById, "view.findViewById(R.id.list_search_result)");
		RecyclerView list_search_result = (RecyclerView) viewById;
		list_search_result.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		adapter = new SearchSuggestionAdapter(context);
		list_search_result.setAdapter(adapter);
		setWidth(DensityUtils.getScreenWidth(context));
		setBackgroundDrawable(new ColorDrawable(16777215));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		// Height starts as wrap content; the one-argument showAsDropDown may replace it with the
		// computed space below the anchor.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				// The window closes before the listener runs, so the listener sees it already
				// dismissed.
				hide();
				if (SearchResultPopup.this.getListener() != null) {
					PositionListener it = SearchResultPopup.this.getListener();
					if (it == null) throw null;
					it.onIndexChanged(position);
				}
			}
		});
	}

	public final void showSuggestions(@Nullable List<String> keywordList, @NotNull String query) {
		// A null or empty keyword list, or an adapter that is not yet set, hides the window
		// instead of updating the list.
		if (!(keywordList == null || keywordList.size() <= 0) && adapter != null) {
			adapter.setQuery(query);
			adapter.setNewData(keywordList);
		} else {
			hide();
		}
	}

	public final void showAt(@NotNull View anchor) {
		if (!isShowing()) {
			// Does nothing while the window is already showing.
			showAsDropDown(anchor, 0, 0);
		}
	}

	public final void hide() {
		if (isShowing()) {
			dismiss();
		}
	}

	public final PositionListener getListener() {
		return listener;
	}
}
