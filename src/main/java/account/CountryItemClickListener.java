/*
 * Handles a tap on a row of the country dialog: it copies the row label into the tapped view and
 * stores the matching country id, or 0, in the fragment.
 */
package account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.dramedex.net.models.single_details.Country;

class CountryItemClickListener implements DialogInterface.OnClickListener {
    final CountryDialogClickListener dialogListener;
    final View targetView;

    CountryItemClickListener(CountryDialogClickListener listener, View view) {
        this.dialogListener = listener;
        this.targetView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.targetView).setText(this.dialogListener.countryItems[i]);
        // index 0 is the "all countries" entry
        if (i != 0) {
            CountryDialogClickListener listener = this.dialogListener;
            // Rows are shifted by one, so row 3 reads countryList index 2; getCountryId must parse
            // as an int.
            listener.fragment.countryId = Integer.parseInt(((Country) listener.countryList.get(i - 1)).getCountryId());
        } else {
            this.dialogListener.fragment.countryId = 0;
        }
        dialogInterface.dismiss();
    }
}
