/*
 * Shows the warning dialog and keeps at most one on screen. The static flag
 * Home_screen_user.first_error acts as the gate: it is cleared when a dialog opens and set again
 * when that dialog is dismissed.
 */
package m3soft.educasoft_bouhajla.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import m3soft.educasoft_bouhajla.Home_screen_user;
import m3soft.educasoft_bouhajla.R;

public class error_dialog {

    // affiche le dialogue d'avertissement, une seule fois à la fois
    public static void showProgressDialog(Context context) {
        // While a warning is showing, first_error stays false, so later calls return without
        // building a second dialog.
        if (!Home_screen_user.first_error) {
            return;
        }
        Home_screen_user.first_error = false;
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FloatingActionButton exit = (FloatingActionButton) dialog.findViewById(R.id.exit);
        AppCompatButton ok = (AppCompatButton) dialog.findViewById(R.id.ok);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        exit.setOnClickListener(dismiss);
        ok.setOnClickListener(dismiss);
        // Resetting the flag in the dismiss listener covers the exit button, the ok button, and a
        // back press or outside tap. The dialog is cancelable, and cancelling also dismisses it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                Home_screen_user.first_error = true;
            }
        });
        dialog.show();
    }
}
