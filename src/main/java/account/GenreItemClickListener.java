/*
 * Handles a tap on a row of the genre dialog: it copies the row label into the tapped view and
 * stores the matching genre id, or 0, in the fragment.
 */
package account;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.dramedex.net.models.single_details.Genre;

class GenreItemClickListener implements DialogInterface.OnClickListener {
    final GenreDialogClickListener dialogListener;
    final View targetView;

    GenreItemClickListener(GenreDialogClickListener listener, View view) {
        this.dialogListener = listener;
        this.targetView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) this.targetView).setText(this.dialogListener.genreItems[i]);
        // index 0 is the "all genres" entry
        if (i != 0) {
            GenreDialogClickListener listener = this.dialogListener;
            // Rows are shifted by one, so row 3 reads genreList index 2; getGenreId must parse as
            // an int.
            listener.fragment.genreId = Integer.parseInt(((Genre) listener.genreList.get(i - 1)).getGenreId());
        } else {
            this.dialogListener.fragment.genreId = 0;
        }
        dialogInterface.dismiss();
    }
}
