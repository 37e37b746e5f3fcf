/*
 * Shows a simple tip with a title, a message and one confirm button that dismisses it. newInstance
 * sets the title, button text and cancelable flag; the message is set only through setMessage.
 * onCreateView copies the three strings into their views once, so every setter must run before the
 * view is created to have any effect.
 */
package com.vallarex.app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.app.R;

public class TipDialog  extends DialogFragment {

    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private TextView btnConfirmView;

    private String btnConfirm;

    private String title;
    private String message;

    public static TipDialog newInstance(String title, String btConfirm, boolean cancelable) {
        Bundle args = new Bundle();

        TipDialog dialog = new TipDialog();
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.setTitle(title);
        dialog.setBtnConfirm(btConfirm);
        return dialog;
    }

    public String getBtnConfirm() {
        return btnConfirm;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.vallarex.app.R.layout.dialog_tip, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        messageView = (TextView) rootView.findViewById(com.yalantis.ucrop.R.id.message);
        btnConfirmView = (TextView) rootView.findViewById(com.vallarex.app.R.id.bt_ensure);

        // Passing a null string, as for the message when setMessage was never called, leaves that
        // TextView empty.
        titleView.setText(title);
        messageView.setText(message);
        btnConfirmView.setText(btnConfirm);
        btnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setBtnConfirm(String btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removes this fragment in a separate transaction, then shows it under tag. Exceptions are
        // printed and swallowed, leaving the dialog unshown.
        try {
            FragmentTransaction ft =manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
