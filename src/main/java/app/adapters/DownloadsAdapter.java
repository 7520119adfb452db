/*
 * Shows downloaded episodes in a RecyclerView, one row per EpiModel, with name lines, poster, file
 * size and play and delete controls. onBindViewHolder hands each row to bindDownload. bindDownload
 * checks whether the file at the model's path exists, formats its size with formatSize, and wires
 * the play icon to playVideo and the delete icon to showDeleteDialog. Confirming the dialog runs
 * deleteDownload, which removes the matching entry from the list stored in Hawk under
 * "my_downloads_temp", deletes the file and asks DownloadsActivity to reload. deleteDownload does
 * not change the adapter's own items list.
 */
package app.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.DownloadsActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.utils.MyAppClass;

public class DownloadsAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Raw list whose elements are cast to EpiModel on bind and on delete, and whose indexes are
     * the row positions.
     */
    List items;



    public DownloadsAdapter(Context context, List items){
        this.items = items;
        this.context = context;

    }



    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,sizeText,downloadingText;
        ImageView deleteIcon,posterImage,downloadIcon;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);



            nameText = itemView.findViewById(R.id.name);
            deleteIcon = itemView.findViewById(R.id.delet_file);
            posterImage = itemView.findViewById(R.id.image);
            sizeText = itemView.findViewById(R.id.download_size);
            downloadingText = itemView.findViewById(R.id.is_downloading);
            downloadIcon = itemView.findViewById(R.id.download_icon);

        }

    }


    /**
     * The status and play views are hidden and the size cleared first, because a recycled holder
     * keeps whatever the previous row set.
     */
    public void bindDownload(DownloadViewHolder holder, int position) {
        EpiModel model = (EpiModel) items.get(position);
        holder.downloadingText.setVisibility(View.GONE);
        holder.downloadIcon.setVisibility(View.GONE);

        holder.sizeText.setText("");
        File file = new File(model.getpath());
        // The play icon appears only when the file exists; otherwise a fixed message takes the
        // place of the size.
        if (file.exists()){
            holder.downloadIcon.setVisibility(View.VISIBLE);
            String size = formatSize(file.length());
            holder.sizeText.setText(size);
        }
        else {
            holder.sizeText.setText("فایل پیدا نشد!");
        }
        // The listener is attached even when the file is missing, but the icon stays hidden in
        // that case.
        holder.downloadIcon.setOnClickListener(view -> {
            playVideo(model,view);
        });


        holder.nameText.setText(model.getserial()+"\n"+model.getSeson()+"\n"+model.getEpi());
        // A null or empty season drops the middle line, leaving the series name and the episode on
        // two lines.
        if (model.getSeson() == null || model.getSeson().equals("")){
            holder.nameText.setText(model.getserial()+"\n"+model.getEpi());
        }
        // Glide is started with the application context, and the placeholder shows until the
        // poster arrives.
        com.bumptech.glide.Glide.with(MyAppClass.getAppContext()).load(model.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(holder.posterImage);

        holder.deleteIcon.setOnClickListener(view -> {
            // The position captured at bind time is what the dialog and deleteDownload use to look
            // up the row in items.
            showDeleteDialog(position,view);
        });
    }

    private void showDeleteDialog(int position, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage("آیا می خواهید این مورد را پاک کنید؟");
        builder.setIcon(R.drawable.ic_baseline_delete);
        builder.setPositiveButton("بله", (dialog, which) -> {
            deleteDownload(position,dialog,which);
        });
        builder.setNegativeButton("خیر", (dialog, which) -> {
            dismissDialog(dialog,which);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Entries are matched by id between the stored Hawk list and the row's model, so the two lists
     * need not be in the same order.
     */
    private void deleteDownload(int position,DialogInterface dialogInterface, int which) {
        List newList;
        List cache = com.orhanobut.hawk.Hawk.get("my_downloads_temp");
        // Hawk returns null for a missing key; that case becomes an empty list, so the loop runs
        // zero times.
        if (cache == null){
            newList = new ArrayList();
        }
        else {
            newList = cache;
        }
        String downUrl = "";
        for (int i = 0; i < newList.size(); i++) {

            EpiModel epiModel = (EpiModel) newList.get(i);
            if (epiModel.getid().equals(((EpiModel) items.get(position)).getid())) {
                downUrl = ((EpiModel) items.get(position)).getpath();
                // The shortened list is written back to Hawk right after each match, before the
                // file itself is touched.
                newList.remove(newList.get(i));
                com.orhanobut.hawk.Hawk.put("my_downloads_temp", newList);
                File file = new File(downUrl);
                if (file.exists()) {
                    // The FileProvider URI is deleted through the content resolver first; if that
                    // throws, the error is printed and File.delete still runs.
                    try {
                        Uri downloadedContentUri =
                                FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                        context.getContentResolver().delete(downloadedContentUri, null, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    file.delete();


                }
            }
        }

        // The activity reloads whether or not any entry matched.
        DownloadsActivity.reloadDownloads();

        dialogInterface.cancel();
    }

    private void playVideo(EpiModel model, View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The stored file is shared through the FileProvider as a content URI with a generic video
        // MIME type and a read grant, so the system picks an app that handles video and can read it.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(model.getpath())), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloaded, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns only DownloadViewHolder instances.
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        bindDownload(viewHolder,position);


    }



    /**
     * Picks the first unit the value is below, stepping by 1024, with two decimals and the default
     * locale's symbols. For example, 5,242,880 bytes is not under 1,048,576 but is under
     * 1,073,741,824, giving 5242880 / 1048576 = "5.00 Mb". Anything under 1 MiB is shown in Kb, so
     * 512 bytes gives "0.50 Kb". 1,099,511,627,776 bytes or more returns an empty string.
     */
    public static String formatSize(long bytes) {
        NumberFormat format = new DecimalFormat("0.00");
        float size = bytes;
        if (size < 1048576.0F) {
            return format.format(size / 1024.0F) + " Kb";
        }
        if (size < 1073741824.0F) {
            return format.format(size / 1048576.0F) + " Mb";
        }
        if (size < 1099511627776.0F) {
            return format.format(size / 1073741824.0F) + " Gb";
        }
        return "";
    }

}
