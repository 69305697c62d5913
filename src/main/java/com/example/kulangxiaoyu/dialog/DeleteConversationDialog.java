package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.mobkid.coolmove.R;

/**
 * Dialog type FriendsListActivity keeps a field of; nothing opens it yet.
 */
public class DeleteConversationDialog extends AlertDialog {

    public DeleteConversationDialog(Context context) {
        super(context, R.style.CommonDialog);
    }
}
