/*
 * Opens a single-choice genre dialog when its view is tapped, passing the labels and genre list on
 * so the chosen row sets the fragment's genre filter.
 */
package account;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class GenreDialogClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    final String[] genreItems;
    final List genreList;

    GenreDialogClickListener(SearchFragment searchFragment, String[] items, List list) {
        this.fragment = searchFragment;
        this.genreItems = items;
        this.genreList = list;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mainActivity);
        builder.setTitle("انتخاب ژانر");
        // -1 leaves no row checked when the dialog opens.
        builder.setSingleChoiceItems(this.genreItems, -1, new GenreItemClickListener(this, view));
        builder.show();
    }
}
