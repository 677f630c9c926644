/*
 * Builds a two-button dialog from a layout and keeps the most recently created one in a static
 * field. The static setters all write into that latest instance, so a caller creates the dialog
 * with newInstance and then sets its texts and listeners before showing it.
 */
package com.zenlanor.cma.clauncher.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.theme.themepack.R;

/**
 * A dialog with a title, a message, a confirm and a cancel button. newInstance makes the current
 * one, which the static setters act on.
 */
public class LoadingDialog extends Dialog {

    /**
     * Replaced on every newInstance call, so an earlier dialog no longer receives setter calls. It
     * must be set by newInstance before any static setter is used.
     */
    private static LoadingDialog sCurrent;

    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mConfirm;
    private final Button mCancel;

    /**
     * setContentView has to run before the lookups, or findViewById has no views to search.
     */
    private LoadingDialog(Context context) {
        super(context, R.style.terms_dialog);
        setContentView(R.layout.loading_dialog);
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mConfirm = (Button) findViewById(R.id.dialog_confirm);
        mCancel = (Button) findViewById(R.id.dialog_cancel_button);
    }

    public static LoadingDialog newInstance(Context context) {
        sCurrent = new LoadingDialog(context);
        return sCurrent;
    }

    public static void setTitleText(String title) {
        sCurrent.mTitle.setText(title);
    }

    public static void setMessageText(String message) {
        sCurrent.mMessage.setText(message);
    }

    public static void setConfirmListener(View.OnClickListener listener) {
        sCurrent.mConfirm.setOnClickListener(listener);
    }

    public static void setCancelListener(View.OnClickListener listener) {
        sCurrent.mCancel.setOnClickListener(listener);
    }
}
