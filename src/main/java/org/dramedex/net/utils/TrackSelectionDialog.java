/*
 * Builds a player settings dialog that lets the user pick a track for one renderer, restyle
 * subtitles and switch to an external subtitle. newInstance stores the renderer index in static
 * state and captures the selector's current parameters. It then has setupTracks build at most one
 * TrackSelectionPage; the view pager shows that page, and the page records the user's choice. When
 * OK is pressed, onOkClicked applies and saves the subtitle style, then calls the positive
 * listener, which runs applyTrackSelection to turn the page's recorded choice into new selector
 * parameters. Tapping a subtitle card instead restarts playback through the host DetailsActivity
 * with that subtitle's URL.
 */
package org.dramedex.net.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import com.google.android.exoplayer2.ui.TrackSelectionView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;

import com.google.android.exoplayer2.util.Assertions;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.SubtitleModel;

/*
 * Dialog for choosing a track of one renderer, styling subtitles and picking an external subtitle.
 */
public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Set by newInstance and read by applyTrackSelection, so the selection always comes from the
     * most recently created dialog; cleared when that dialog is destroyed.
     */
    static TrackSelectionDialog instance;
    /**
     * Renderer index from the last newInstance call. setupTracks and onCreateView both read it, so
     * a newer dialog changes it for an older one too.
     */
    static int selectedType;
    /**
     * Pages keyed by renderer index. setupTracks adds at most one, so the pager shows zero or one
     * page.
     */
    private final SparseArray fragments = new SparseArray<>();
    /**
     * Track types kept in step with fragments. The pager reads them by position for page titles.
     */
    private final ArrayList pageTypes = new ArrayList<>();
    /**
     * Subtitle size in sp, used by the preview and by onOkClicked. onCreateView replaces it with
     * the saved size, and the plus and minus buttons move it in whole steps.
     */
    double textSize = 20.0;
    /**
     * Position of the chosen name in the text color list, saved as txt_COLOR_CODE on OK.
     */
    int textColorCode;
    /**
     * Position of the chosen name in the background list, saved as BG_COLOR_CODE on OK.
     */
    int bgColorCode;
    private int titleRes;
    /**
     * External subtitles shown as cards. The card adapter reads them as SubtitleModel items, and
     * the list must not be null when the view is built.
     */
    List subtitles;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Renderer mapping from the selector; null means the dialog was rebuilt without newInstance
     * and must close.
     */
    MappingTrackSelector.MappedTrackInfo trackInfo;

    ViewPager viewPager;
    TextView selectSubText;

    DetailsActivity detailsActivity;

    /**
     * The selector must already hold mapped track info, which checkNotNull guards. The OK callback
     * captures the parameters read here, so applyTrackSelection builds on the selector's state as
     * it was when the dialog was created, not when OK is pressed.
     */
    public static TrackSelectionDialog newInstance(int type, List tracks, DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        MappingTrackSelector.MappedTrackInfo mappedTracks = Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());

        instance = new TrackSelectionDialog();
        selectedType = type;
        DefaultTrackSelector.Parameters overrides = trackSelector.getParameters(); //current overrides

        instance.setupTracks(tracks, R.string.track_selection_title, mappedTracks, overrides,
                (dialog, which) -> {
                    applyTrackSelection(overrides, type, mappedTracks, trackSelector, dialog, which);
                },
                onDismissListener
        );
        return instance;
    }

    /**
     * Returns a fixed page title for audio, video or text and throws for any other type.
     */
    private static String getTrackTypeName(Resources resources, int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return "صدا";
            case C.TRACK_TYPE_VIDEO:
                return "تصویر";
            case C.TRACK_TYPE_TEXT:
                return "زیرنویس";
            default:
                throw new IllegalArgumentException();
        }
    }

    public TrackSelectionDialog() {
        // Retain instance across activity re-creation.
        setRetainInstance(true);
    }

    /**
     * A dialog rebuilt by the fragment manager after the process was ended has no track info or
     * listeners, since only newInstance sets them, so it closes instead of showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (trackInfo == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Clears the static reference once this dialog is gone for good; a retained dialog is not
     * destroyed when its activity is re-created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }


    /**
     * Records the dialog's inputs, then builds a page for the renderer named by selectedType. If
     * that renderer has no supported tracks, it returns after storing the fields, so no page is
     * added and the pager stays empty. The page starts from the renderer's current disabled flag
     * and current override, and it allows adaptive selection but not multiple overrides.
     */
    private void setupTracks(List tracks,
                             int titleId,
                             MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                             DefaultTrackSelector.Parameters overrides,
                             DialogInterface.OnClickListener onClickListener,
                             DialogInterface.OnDismissListener onDismissListener) {

        this.titleRes = titleId;
        this.subtitles = tracks;
        this.positiveListener = onClickListener;
        this.dismissListener = onDismissListener;
        this.trackInfo = mappedTrackInfo;

        int rendererIndex = selectedType;

        if (!hasTracks(mappedTrackInfo, rendererIndex)) {
            return;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);

        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

        TrackSelectionPage trackSelectionPage = new TrackSelectionPage();

        trackSelectionPage.setup(
                mappedTrackInfo,
                rendererIndex,
                overrides.getRendererDisabled(rendererIndex),
                overrides.getSelectionOverride(rendererIndex, trackGroups),
                true,
                false
        );

        // Attach a fragment to the dialog for showing the selection UI for this renderer.
        fragments.put(rendererIndex, trackSelectionPage);
        // pageTypes must grow in step with fragments so that the title lookup by position matches
        // getItem.
        pageTypes.add(trackType);

    }

    /**
     * Only audio, video and text renderers get a page, which also keeps getTrackTypeName from
     * throwing inside the pager.
     */
    private static boolean isSupportedType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
            case C.TRACK_TYPE_VIDEO:
            case C.TRACK_TYPE_TEXT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Starts from the parameters captured in newInstance, clears every override for the renderer
     * and sets its disabled flag from the page. If the page holds a selection, its first entry
     * becomes the renderer's override; with an empty list, no override is set. Example: the user
     * picks one audio track, so tracks holds one SelectionOverride and the renderer is pinned to
     * it. It reads the page through the static instance, so the most recently created dialog must
     * still exist.
     */
    private static void applyTrackSelection(DefaultTrackSelector.Parameters mOverrides, int selectedType, MappingTrackSelector.MappedTrackInfo mMappedTrackInfo, DefaultTrackSelector mTrackSelector, DialogInterface dialog, int which) {
        DefaultTrackSelector.ParametersBuilder override = mOverrides.buildUpon();

        //remove previous override
        override.clearSelectionOverrides(selectedType).setRendererDisabled(selectedType, instance.isTrackEnabled(selectedType));
        List tracks = instance.getTracks(selectedType);

        if (!tracks.isEmpty()) {
            TrackGroupArray trackGroup =
                    mMappedTrackInfo.getTrackGroups(selectedType);
            override.setSelectionOverride(selectedType, trackGroup, (DefaultTrackSelector.SelectionOverride) tracks.get(0));
        }
        // Handing the builder to the selector replaces its parameters with the edited copy.
        mTrackSelector.setParameters(override);

    }

    /**
     * Closes without applying the track choice or the subtitle style; onDismiss still forwards to
     * the dismiss listener.
     */
    private void onCancel(View v) {
        dismiss();
    }

    /**
     * The background color is read from bgColorHolder's text color, because each background choice
     * sets sampleText's background and bgColorHolder's text to the same color.
     */
    private void onOkClicked(TextView sampleText, TextView bgColorHolder, SessionPrefs prefs, View v) {

        int textColor = sampleText.getCurrentTextColor();
        int bgColor = bgColorHolder.getCurrentTextColor();

        // Size and style go to the shared player view at once. The style has no window color, no
        // edge and no custom typeface.
        DetailsActivity.playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        DetailsActivity.playerView.getSubtitleView().setStyle(new CaptionStyleCompat(textColor, bgColor, 0, 0, 0, null));


        // textSize only moves in steps of one from a whole saved value, so the int cast loses
        // nothing; for example, 21.0 is stored as 21.
        prefs.putValue("TXT_SIZE", (int) textSize);
        prefs.putValue("TXT_COLOR", textColor);
        prefs.putValue("BG_COLOR", bgColor);
        prefs.putValue("txt_COLOR_CODE", textColorCode);
        prefs.putValue("BG_COLOR_CODE", bgColorCode);

        // Runs applyTrackSelection through the callback built in newInstance before the dialog
        // closes.
        positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    /**
     * A renderer counts only when it has at least one track group and its type is audio, video or
     * text.
     */
    private static boolean hasTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        if (trackGroups.length == 0) {
            return false;
        }
        int trackType = mappedTrackInfo.getRendererType(rendererIndex);
        return isSupportedType(trackType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog carries only the theme and title; DialogFragment places the view from
        // onCreateView inside it.
        final AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(titleRes);

        return dialog;
    }


    /**
     * Returns the page's disabled flag, which is true when the user turned the renderer off, and
     * false when no page exists for the id.
     */
    public boolean isTrackEnabled(int id) {
        TrackSelectionPage fragment = (TrackSelectionPage) fragments.get(id);
        return fragment != null && fragment.disabled;
    }

    /**
     * Returns the override list the page started with or last got from its view, or an empty list
     * when there is no page.
     */
    public List getTracks(int id) {
        TrackSelectionPage fragment = (TrackSelectionPage) fragments.get(id);
        return fragment == null ? Collections.emptyList() : fragment.tracks;
    }

    /**
     * Forwards every dismissal, whether by OK, cancel or a subtitle card, to the listener given to
     * newInstance.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        dismissListener.onDismiss(dialogInterface);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Closing since onCreate: there is nothing to show.
        if (trackInfo == null) return null;

        // The host must be a DetailsActivity, because subtitle cards call back into it.
        detailsActivity = (DetailsActivity) getActivity();

        View dialogView = inflater.inflate(
                R.layout.track_selection_dialog, container, false);

        viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        selectSubText = dialogView.findViewById(R.id.select_sub);
        ImageView cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);

        // The child fragment manager keeps the page fragments inside this dialog.
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));


        // Without supported tracks for the chosen renderer, the pager and its label are hidden.
        if (!hasTracks(trackInfo, selectedType)) {
            viewPager.setVisibility(View.GONE);
            selectSubText.setVisibility(View.GONE);
        }

        SessionPrefs prefs = new SessionPrefs(getActivity());

        ImageView myImage = dialogView.findViewById(R.id.img_bg);
        TextView sampleText = dialogView.findViewById(R.id.subtitle_test);
        TextView bgColorHolder = dialogView.findViewById(R.id.subtitle_test2);

        TextView sizeView = dialogView.findViewById(R.id.size_txt);
        ImageView sizePlus = dialogView.findViewById(R.id.size_plus);
        ImageView sizeNeg = dialogView.findViewById(R.id.size_neg);

        EditText fontColorSpinner = dialogView.findViewById(R.id.txt_color_spinner);
        EditText bgColorSpinner = dialogView.findViewById(R.id.bg_color_spinner);

        LinearLayout mChoose = dialogView.findViewById(R.id.subs_new);
        RecyclerView subsRecycler = dialogView.findViewById(R.id.recyclerView_subs);

        cancelButton.setOnClickListener(v -> onCancel(v));
        okButton.setOnClickListener(v -> onOkClicked(sampleText, bgColorHolder, prefs, v));

        LinearLayout subLayout = dialogView.findViewById(R.id.sub_layout);

        // Renderer index 1 hides the subtitle style and external subtitle section and changes the
        // label above the pager.
        if (selectedType == 1) {
            subLayout.setVisibility(View.GONE);
            selectSubText.setText("انتخاب صدا");
        }

        // The preference values must already exist in a usable form; the color code indexes below
        // must fall inside their lists. Before the first OK they are this dialog's defaults: size
        // textSize (20), white text (code 1) on no background (BG_COLOR 0, code 0).
        if (prefs.getValue("TXT_SIZE") == 0) { prefs.putValue("TXT_SIZE", (int) textSize); prefs.putValue("TXT_COLOR", Color.WHITE); prefs.putValue("txt_COLOR_CODE", 1); }
        // The preview starts from the saved style.
        sampleText.setTextSize(prefs.getValue("TXT_SIZE"));
        sampleText.setTextColor(prefs.getValue("TXT_COLOR"));
        sampleText.setBackgroundColor(prefs.getValue("BG_COLOR"));
        bgColorHolder.setTextColor(prefs.getValue("BG_COLOR"));

        // The counter starts from the saved size so the buttons step from it; for example, a saved
        // 24 is shown as 24.0.
        textSize = prefs.getValue("TXT_SIZE");

        sizeView.setText(Double.toString(textSize));

        // Raises the size by one until it equals 99. This relies on textSize being a whole number
        // no higher than 99; for example, 98.0 becomes 99.0, and further taps do nothing.
        sizePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSize != 99) {
                    textSize = textSize + 1;
                    sizeView.setText(Double.toString(textSize));
                    sampleText.setTextSize((float) textSize);
                }
            }
        });

        // Lowers the size by one until it equals 1; for example, 2.0 becomes 1.0, and then taps do
        // nothing.
        sizeNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSize != 1) {
                    textSize = textSize - 1;
                    sizeView.setText(Double.toString(textSize));
                    sampleText.setTextSize((float) textSize);
                }
            }
        });

        // Background names, whose positions match the branches of the background picker; position
        // 0 means no background.
        List<String> bgList = new ArrayList<String>();

        bgList.add("بی رنگ");
        bgList.add("سیاه");
        bgList.add("سفید");
        bgList.add("خاکستری");
        bgList.add("سبز");
        bgList.add("قرمز");
        bgList.add("آبی");
        bgList.add("زرد");

        // Text color names; position n matches the n-th branch of the text picker, so the default
        // txt_COLOR_CODE of 1 selects the second name.
        List<String> textList = new ArrayList<String>();

        textList.add("سیاه");
        textList.add("سفید");
        textList.add("خاکستری");
        textList.add("سبز");
        textList.add("قرمز");
        textList.add("آبی");
        textList.add("زرد");


        // The pickers take arrays, so both lists are copied in order.
        String bgColorCodes[] = new String[bgList.size()];
        for (int i = 0; i < bgList.size(); i++) {
            bgColorCodes[i] = bgList.get(i);
        }

        String fontColorCodes[] = new String[textList.size()];
        for (int i = 0; i < textList.size(); i++) {
            fontColorCodes[i] = textList.get(i);
        }

        // The codes are loaded from preferences so that OK saves them unchanged if the user picks
        // no new color.
        textColorCode = prefs.getValue("txt_COLOR_CODE");
        bgColorCode = prefs.getValue("BG_COLOR_CODE");

        // Shows the saved color's name; a code outside 0 to 6 would throw here.
        fontColorSpinner.setText(fontColorCodes[prefs.getValue("txt_COLOR_CODE")]);

        fontColorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Passing -1 opens the list with no item checked.
                builder.setSingleChoiceItems(fontColorCodes, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        ((TextView) v).setText(fontColorCodes[item]);
                        // Only sampleText's color changes here; it is applied to the player and saved
                        // when OK is pressed.
                        if (item == 0) {
                            sampleText.setTextColor(Color.BLACK);
                        } else if (item == 1) {
                            sampleText.setTextColor(Color.WHITE);
                        } else if (item == 2) {
                            sampleText.setTextColor(Color.GRAY);
                        } else if (item == 3) {
                            sampleText.setTextColor(Color.GREEN);
                        } else if (item == 4) {
                            sampleText.setTextColor(Color.RED);
                        } else if (item == 5) {
                            sampleText.setTextColor(Color.BLUE);
                        } else if (item == 6) {
                            sampleText.setTextColor(Color.YELLOW);
                        }
                        // Kept for saving on OK; the picker closes after one tap.
                        textColorCode = item;
                        dialog.dismiss();
                    }

                });

                builder.show();
            }
        });

        // Valid background codes run from 0 to 7.
        bgColorSpinner.setText(bgColorCodes[prefs.getValue("BG_COLOR_CODE")]);

        bgColorSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(bgColorCodes, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        ((TextView) v).setText(bgColorCodes[item]);
                        // bgColorHolder's text color mirrors the background choice so onOkClicked can
                        // read it back.
                        if (item == 0) {
                            sampleText.setBackgroundColor(Color.TRANSPARENT);
                            bgColorHolder.setTextColor(Color.TRANSPARENT);
                        } else if (item == 1) {
                            sampleText.setBackgroundColor(Color.BLACK);
                            bgColorHolder.setTextColor(Color.BLACK);
                        } else if (item == 2) {
                            sampleText.setBackgroundColor(Color.WHITE);
                            bgColorHolder.setTextColor(Color.WHITE);
                        } else if (item == 3) {
                            sampleText.setBackgroundColor(Color.GRAY);
                            bgColorHolder.setTextColor(Color.GRAY);
                        } else if (item == 4) {
                            sampleText.setBackgroundColor(Color.GREEN);
                            bgColorHolder.setTextColor(Color.GREEN);
                        } else if (item == 5) {
                            sampleText.setBackgroundColor(Color.RED);
                            bgColorHolder.setTextColor(Color.RED);
                        } else if (item == 6) {
                            sampleText.setBackgroundColor(Color.BLUE);
                            bgColorHolder.setTextColor(Color.BLUE);
                        } else if (item == 7) {
                            sampleText.setBackgroundColor(Color.YELLOW);
                            bgColorHolder.setTextColor(Color.YELLOW);
                        }

                        bgColorCode = item;
                        dialog.dismiss();
                    }
                });


                builder.show();
            }
        });

        // Shows the external subtitle section only when there are subtitles to pick.
        if (subtitles.size() != 0) {
            mChoose.setVisibility(View.VISIBLE);

        }


        SubtitleAdapter adapter = new SubtitleAdapter(getActivity(), subtitles);

        // The cards scroll sideways in a single row.
        subsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        subsRecycler.setAdapter(adapter);

        return dialogView;
    }

    /**
     * Serves the pages built in setupTracks, with titles from the parallel type list.
     */
    private final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTrackTypeName(getResources(), (Integer) pageTypes.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt walks the sparse array in key order; with a single page, position 0 is that
            // page.
            return (Fragment) fragments.valueAt(position);
        }
    }

    /**
     * Lists external subtitles as cards labelled by language; a tap switches playback to that
     * subtitle.
     */
    private class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {

        private List<SubtitleModel> items = new ArrayList<>();
        private Context context;

        public SubtitleAdapter(Context context, List items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_subtitle, parent, false);
            SubtitleViewHolder vh = new SubtitleViewHolder(v);
            return vh;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(SubtitleViewHolder holder, int pos) {
            bindSubtitle(holder, pos);
        }

        public void bindSubtitle(SubtitleViewHolder holder, int pos) {
            SubtitleModel subtitle = items.get(pos);

            holder.nameText.setText(subtitle.getLanguage());

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts the host's current media source with the chosen subtitle URL and
                    // closes the dialog, without applying a track choice or style change.
                    detailsActivity.playMedia(DetailsActivity.mediaSource, subtitle.getUrl(), context, "video");
                    dismiss();
                }
            });
        }

        /**
         * Holds the card's language label and its clickable root view.
         */
        public class SubtitleViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;
            private View parentLayout;

            public SubtitleViewHolder(View v) {
                super(v);
                nameText = v.findViewById(R.id.name);
                parentLayout = v.findViewById(R.id.lyt_parent);
            }
        }
    }

    /*Fragment to show a single type track selection page.*/
    public static final class TrackSelectionPage extends Fragment implements TrackSelectionView.TrackSelectionListener {

        /**
         * The latest state reported by the view, which the dialog reads when OK is pressed: tracks
         * holds SelectionOverride objects, and disabled tells whether the renderer is turned off.
         */
        List tracks;
        boolean disabled;
        private MappingTrackSelector.MappedTrackInfo trackGroups;
        private boolean allowAdaptive;
        private int rendererIndex;
        private boolean allowMultiple;

        public TrackSelectionPage() {
            // Retain instance across activity re-creation.
            setRetainInstance(true);
        }

        /**
         * Must run before the view is built, because onCreateView passes these fields to the
         * selection view. A null override becomes an empty list; otherwise it becomes a one-item
         * list.
         */
        public void setup(MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
                          int rendererIndex,
                          boolean isDisabled,
                          DefaultTrackSelector.SelectionOverride override,
                          boolean allowAdaptiveSelections,
                          boolean allowMultipleOverrides) {
            this.trackGroups = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.disabled = isDisabled;
            this.tracks = override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptive = allowAdaptiveSelections;
            this.allowMultiple = allowMultipleOverrides;
        }

        /**
         * The selection view calls this on every change, and only the latest state is kept.
         */
        @Override
        public void onTrackSelectionChanged(
                boolean isDisabled, List tracks) {
            this.disabled = isDisabled;
            this.tracks = tracks;
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.exo_track_selection_dialog, container, false);
            TrackSelectionView trackSelectionView =
                    rootView.findViewById(R.id.exo_track_selection_view);
            // The disable option lets the user turn the renderer off, which the disabled field
            // then records.
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(allowMultiple);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptive);
            // Orders formats by their bitrate in ascending order.
            Comparator comp = (Comparator<Format>) (format1, format2) -> compareBitrate(format1, format2);
            // The view starts from the stored state and reports each change back to this page.
            trackSelectionView.init(trackGroups, rendererIndex, disabled, tracks, comp, this);
            return rootView;
        }

        /**
         * Integer.compare avoids the overflow that subtracting two bitrates could cause.
         */
        private static int compareBitrate(Format format1, Format format2) {
            return Integer.compare(format1.bitrate, format2.bitrate);
        }
    }

}
