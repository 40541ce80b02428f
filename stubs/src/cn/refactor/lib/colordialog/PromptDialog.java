// Stand-in for the ColorDialog library (cn.refactor.lib.colordialog), which no registry here serves:
// a plain prompt dialog with a title, a message and one positive button.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a title, a message and one button that calls the positive listener; unlike ColorDialog,
 * the dialog type changes no colors or icon, and setAnimationEnable is ignored, so the dialog
 * never animates.
 */
public class PromptDialog extends Dialog {
    public static final int DIALOG_TYPE_INFO = 0;

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    private int dialogType = DIALOG_TYPE_INFO;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private OnPositiveListener positiveListener;

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }

    public PromptDialog setAnimationEnable(boolean enable) {
        return this;
    }

    public PromptDialog setTitleText(CharSequence text) {
        title = text;
        return this;
    }

    public PromptDialog setContentText(CharSequence text) {
        content = text;
        return this;
    }

    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 24);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(20);
        TextView contentView = new TextView(getContext());
        contentView.setText(content);
        contentView.setPadding(0, 24, 0, 24);
        Button button = new Button(getContext());
        button.setText(positiveText);
        button.setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(this);
        });
        root.addView(titleView);
        root.addView(contentView);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
        root.setGravity(Gravity.START);
        setContentView(root);
    }
}
