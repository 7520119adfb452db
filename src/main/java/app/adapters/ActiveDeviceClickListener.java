/*
 * Asks for confirmation before signing out one device row. A click opens an AlertDialog, and only
 * its positive button forwards the row's device code, MainActivity.user_id and the row's holder to
 * ActiveDeviceAdapter.logOutUser.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.dramedex.net.MainActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.GetActiveDeviceModel;

class ActiveDeviceClickListener implements View.OnClickListener {
    final ActiveDeviceAdapter adapter;
    final GetActiveDeviceModel model;
    final ActiveDeviceAdapter.ActiveDeviceViewHolder holder;

    ActiveDeviceClickListener(ActiveDeviceAdapter adapter, GetActiveDeviceModel model, ActiveDeviceAdapter.ActiveDeviceViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        // The dialog is built with the adapter's package-private context field and the
        // Dialogplaying style, so that context must be able to host a dialog.
        new AlertDialog.Builder(adapter.context,R.style.Dialogplaying)
                .setMessage("آیا مطمعن هستید که میخواهید این دستگاه را بیرون بیندازید؟")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // MainActivity.user_id is read when the button is pressed, not when the
                        // listener was created.
                        adapter.logOutUser(model.getdevice_code(), MainActivity.user_id,holder);
                    }
                })
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // nothing to do, the dialog just closes
                    }
                })
                .create().show();
    }
}
