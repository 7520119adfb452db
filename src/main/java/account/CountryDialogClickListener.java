/*
 * Opens a single-choice country dialog when its view is tapped. It pairs the label array with the
 * country list so the chosen row can set the fragment's country filter.
 */
package account;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

class CountryDialogClickListener implements View.OnClickListener {
    final SearchFragment fragment;
    final String[] countryItems;
    final List countryList;

    CountryDialogClickListener(SearchFragment searchFragment, String[] items, List list) {
        this.fragment = searchFragment;
        this.countryItems = items;
        this.countryList = list;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mainActivity);
        builder.setTitle("انتخاب کشور");
        // -1 leaves no row checked when the dialog opens.
        builder.setSingleChoiceItems(this.countryItems, -1, new CountryItemClickListener(this, view));
        builder.show();
    }
}
