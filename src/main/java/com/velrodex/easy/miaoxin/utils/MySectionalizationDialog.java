/*
 * Dialog whose layout holds one tappable view that forwards its clicks to a callback set by the
 * owner. The layout is inflated and the listener attached in onCreate, which runs when the dialog
 * is first shown, so the view field stays null until then. The callback can be set before or after
 * showing, and a tap with no callback set is ignored. The dialog does not dismiss itself on the
 * tap.
 */
package com.velrodex.easy.miaoxin.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.miaoxin.R;

public class MySectionalizationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private IDialogOnclickInterface dialogOnclickInterface;
    private TextView sectionalization_manager;

    public MySectionalizationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        findViewById();
    }

    private void findViewById() {
        this.sectionalization_manager = (TextView) findViewById(R.id.sectionalization_manager);
        this.sectionalization_manager.setOnClickListener(this);
    }

    public void setDialogOnclickInterface(IDialogOnclickInterface iDialogOnclickInterface) {
        this.dialogOnclickInterface = iDialogOnclickInterface;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sectionalization_manager:
                if (this.dialogOnclickInterface != null) {
                    this.dialogOnclickInterface.sectionalizationManagerOnclick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public interface IDialogOnclickInterface {
        void sectionalizationManagerOnclick();
    }
}
