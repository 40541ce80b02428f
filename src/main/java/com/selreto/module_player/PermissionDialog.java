/*
 * Shows a non-cancelable confirmation dialog whose title and content come from the fragment
 * arguments under the keys title and content. onCreate reads those strings, and onCreateDialog
 * places them in the dialog_toast layout inside an AlertDialog. The confirm and cancel buttons
 * report true or false to the optional Listener, then dismiss the fragment.
 */
package com.selreto.module_player;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selreto.crazymusic.R;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Implements the AutoSize library's CancelAdapt marker, which exempts this fragment from that
 * library's screen-size adaptation.
 */
public class PermissionDialog extends DialogFragment implements CancelAdapt {

    /**
     * Set by the caller before a button is tapped; when it is null, a tap only dismisses.
     */
    public Listener mListener;
    public String mTitle,mContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, or showing the dialog fails here; a missing key only
        // leaves that text null.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mContent = bundle.getString("content");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with no parent because AlertDialog supplies its own container through setView.
        View inflate = inflater.inflate(R.layout.dialog_toast, null);
        builder.setView(inflate);
        AlertDialog alertDialog = builder.create();

        TextView title = inflate.findViewById(R.id.title);
        TextView content = inflate.findViewById(R.id.content);
        Button dialog_confirm = inflate.findViewById(R.id.dialog_confirm);
        Button dialog_cancel = inflate.findViewById(R.id.dialog_cancel);

        title.setText(mTitle);
        content.setText(mContent);

        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onButtonClick(true);
                }

                dismiss();
            }
        });

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onButtonClick(false);
                }

                dismiss();
            }
        });

        // The fragment's flag, which it hands to its dialog; back and outside taps then do nothing.
        setCancelable(false);

        return alertDialog;
    }


    public interface Listener {
        void onButtonClick(boolean isConfirmed);

    }
}
