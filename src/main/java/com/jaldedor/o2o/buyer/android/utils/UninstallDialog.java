/*
 * Builds a title-less dialog with a transparent window that asks whether to uninstall an old
 * version, using the uninstall_dialog layout. The back key and outside touches cannot close it, so
 * setOnClickListener must be called: the listener it gets goes on the confirm button, and cancel
 * dismisses the dialog.
 */
package com.jaldedor.o2o.buyer.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldedor.o2o.buyer.android.R;

public class UninstallDialog extends Dialog {

    private TextView content;
    private Button uninstallBtn;
    private Button cancelBtn;

    public UninstallDialog(Context context) {
        super(context);

        // Both window calls come before setContentView, because features must be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.uninstall_dialog);

        // 不可用back键取消对话框
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        content = findViewById(R.id.uninstall_text_view);
        content.setText("系统检测到已安装过老版本，为了不影响您的购物体验，是否现在卸载？");
        uninstallBtn = findViewById(R.id.confirm_button);
        cancelBtn = findViewById(R.id.cancel_button);
    }

    /**
     * Replaces the default question that initViews sets.
     */
    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * Null is rejected with RuntimeException; the confirm listener must do any dismissing itself,
     * because only cancel closes the dialog here.
     */
    public void setOnClickListener(View.OnClickListener onclickListener) {
        if (onclickListener == null) {
            throw new RuntimeException("onclicklistener must not be null");
        }
        uninstallBtn.setOnClickListener(onclickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UninstallDialog.this.dismiss();
            }
        });
    }
}
