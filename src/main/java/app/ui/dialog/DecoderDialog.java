/*
 * Shows a dialog listing hardware and software decoding as two options, marking the one that
 * matches the stored is_hw_decoder flag (true when unset). initViews builds the list through
 * setupList and buildDecoderOptions. Tapping an item passes its code to applyDecoderChoice, which
 * saves the flag, writes a setting_action record and notifies callback, and then the dialog
 * closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.player.ui.adapter.SelectorLanguageAdapter;
import com.galrifen.player.utils.crash.CatchLinearLayoutManager;
import com.galrifen.vmplayer.R;

import app.state.StatusHolder;
import app.adapter.callback.OnLanguageSelectedListener;
import app.settings.api.SettingsEditor;
import app.settings.provider.EditorHelper;
import app.common.config.ConfigStore;
import app.common.util.DensityUtils;
import app.player.base.dialog.PlayerDialog;

import java.util.ArrayList;

/**
 * 作用：播放器里面的解码器选择的弹窗
 */
public final class DecoderDialog extends PlayerDialog {

    /**
     * callback may be null; applyDecoderChoice skips it then.
     */
    public DecoderDialog(Context context, ActionListener callback) {
        super(context);
        this.callback = callback;
    }


    @Override
    public int getDialogWidth() {
        // Fixed width of 280 dp, converted to pixels for the current display density.
        return DensityUtils.dpToPx(getContext(), 280f);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_selector_language;
    }


    @Override
    public void initViews() {
        setupList();
    }

    /**
     * Must run after the layout from getLayoutId is inflated, since every view here is looked up
     * by id; tapping outside or pressing back dismisses without changing the decoder.
     */
    public final void setupList() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        RecyclerView selectLanRecycleView = (RecyclerView) findViewById(com.galrifen.player.R.id.selectLanRecycleView);
        Context context = selectLanRecycleView.getContext();
        ArrayList<StatusHolder> data = buildDecoderOptions(context);
        SelectorLanguageAdapter selectorLanguageAdapter = new SelectorLanguageAdapter(data);
        RecyclerView selectLanRecycleView1 = (RecyclerView) findViewById(com.galrifen.player.R.id.selectLanRecycleView);
        selectLanRecycleView1.setLayoutManager(new CatchLinearLayoutManager(context));
        RecyclerView selectLanRecycleView2 = (RecyclerView) findViewById(com.galrifen.player.R.id.selectLanRecycleView);
        selectLanRecycleView2.setAdapter(selectorLanguageAdapter);
        // Selection goes through applyDecoderChoice before dismiss(), so the flag is stored and
        // callback has run by the time the dialog closes.
        selectorLanguageAdapter.setListener(new OnLanguageSelectedListener() {
            @Override
            public final void onItemSelected(StatusHolder item) {
                RecyclerView selectLanRecycleView =
                        (RecyclerView) findViewById(com.galrifen.player.R.id.selectLanRecycleView);
                if (selectLanRecycleView.getContext() != null) {
                    applyDecoderChoice(item.code);
                    dismiss();
                }
            }
        });
        TextView tvCancle = (TextView) findViewById(com.galrifen.player.R.id.tvCancle);
        // 8 is View.GONE: the cancel text is removed from the layout, leaving tap-outside or back
        // as the way to close without choosing.
        tvCancle.setVisibility(8);
        TextView tvTitle = (TextView) findViewById(com.galrifen.player.R.id.tv_Title);
        tvTitle.setText(context.getResources().getString(R.string.setting_decoder));
    }

    /*
    * 供用户选择
    * */
    public final ArrayList<StatusHolder> buildDecoderOptions(Context context) {
        // A missing key defaults to true, so a fresh install shows hardware decoding as the
        // current choice.
        Boolean isHwDecode = ConfigStore.getBoolean("is_hw_decoder", true);
        ArrayList<StatusHolder> arrayList = new ArrayList<>();
        StatusHolder selectTypeModel1 = new StatusHolder();
        StatusHolder selectTypeModel2 = new StatusHolder();
        String string = context.getString(R.string.setting_hw_decoder);
        String string2 = context.getString(R.string.setting_sw_decoder);
        // The two enabled values are always opposite, so exactly one entry is marked; codes 0 and
        // 1 are the values applyDecoderChoice handles.
        selectTypeModel1.enabled = isHwDecode.booleanValue();
        selectTypeModel1.label = string;
        selectTypeModel1.code = 0;
        arrayList.add(selectTypeModel1);
        selectTypeModel2.enabled = !isHwDecode.booleanValue();
        selectTypeModel2.label = string2;
        selectTypeModel2.code = 1;
        arrayList.add(selectTypeModel2);
        return arrayList;
    }

    public ActionListener callback;

    /*
    * 做不同的逻辑判断
    * */
    public final void applyDecoderChoice(int i) {
        final String str = "decoder";
        final String str2 = "object";
        // Code 0 stores true with state "0", and code 1 stores false with state "1"; any other
        // code writes nothing but still reaches the callback below. Example: picking the software
        // entry (code 1) saves is_hw_decoder=false and a setting_action record of object=decoder,
        // state=1.
        if (i != 0) {
            if (i == 1) {
                ConfigStore.putBoolean("is_hw_decoder", false);
                SettingsEditor editor = EditorHelper.openEditor("setting_action");
                editor.putString(str2, str);
                editor.putString("state", "1");
                editor.apply();
            }
        } else {
            ConfigStore.putBoolean("is_hw_decoder", true);
            SettingsEditor editor1 = EditorHelper.openEditor("setting_action");
            editor1.putString(str2, str);
            editor1.putString("state", "0");
            editor1.apply();
        }
        // Runs after the settings are applied, so a listener that reads is_hw_decoder sees the new
        // value.
        ActionListener actionListener = this.callback;
        if (actionListener != null) {
            actionListener.invoke();
        }
    }
}
