package com.example.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.RaldaDex.HappyValentinesWishes.R;

public class AlertDialogManager {
    public void showAlertDialog(Context context, String title, String message,
            Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // set popup title
        alertDialog.setTitle(title);

        // set popup message
        alertDialog.setMessage(message);
        // A null status shows the dialog with no icon; true picks the success icon and false the
        // fail icon.
        if (status != null)
            // success or failure icon, only when a status is given
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // set OK button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // The OK button only dismisses the dialog; no action runs on click.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // show popup
        alertDialog.show();
    }
}
