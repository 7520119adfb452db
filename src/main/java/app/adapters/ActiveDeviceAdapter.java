/*
 * Lists a user's active devices and lets a row be signed out remotely. bindDevice styles each row
 * from its model: rows whose device code is "yes" show page3Layout, and all others show
 * pageLayout, which carries an ActiveDeviceClickListener. After the user confirms, that listener
 * calls logOutUser, which sends the request asynchronously through Retrofit and, on an HTTP 200
 * reply, passes the device code back to ActiveDeviceActivity. The activity field is only set in
 * onCreateViewHolder, so logOutUser depends on a holder having been created first from a context
 * that is that activity.
 */
package app.adapters;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.dramedex.net.ActiveDeviceActivity;
import org.dramedex.net.R;
import org.dramedex.net.models.GetActiveDeviceModel;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.HomeContentApi;
import org.dramedex.net.network.model.RatingModel;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.ToastHelper;

public class ActiveDeviceAdapter extends RecyclerView.Adapter<ActiveDeviceAdapter.ActiveDeviceViewHolder> {
    /**
     * Raw list read by position. Each element is cast to GetActiveDeviceModel in bindDevice, so an
     * element of any other type throws ClassCastException when its row is bound.
     */
    private List devices;
    Context context;
    ActiveDeviceActivity  activity;
    String label;
    public ActiveDeviceAdapter(Context context, List devices, String label)
    {
        this.devices = devices;
        this.context = context;
        this.label = label;

    }
    /**
     * The adapter's context is cast to ActiveDeviceActivity each time a holder is created, so
     * building the adapter with any other context throws here, before any row is shown.
     */
    @Override
    public ActiveDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //get a reference to the activity if it is somehow needed.
        activity = (ActiveDeviceActivity) context;
        //inflate the row Xml so we can load it into the RecyclerView
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_active_device,parent,false);
        return new ActiveDeviceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so an empty list gives no rows and a null list throws.
        return devices.size();
    }

    @Override
    public void onBindViewHolder(ActiveDeviceViewHolder holder, int position) {
        bindDevice(holder, position);
    }
    /**
     * Sends a sign-out request for the device deviceCode on behalf of user_id, along with this
     * handset's ANDROID_ID. The row's progress view stays visible until a reply or failure
     * arrives.
     */
    public void logOutUser(String deviceCode,String user_id,final ActiveDeviceViewHolder holder) {

        // ANDROID_ID identifies this handset to the server next to the target device code. It is
        // read through the application context, so it does not depend on the adapter's context.
        String android_id = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The progress view is shown before the request is queued, and every callback path below
        // hides it again.
        holder.logOutProgress.setVisibility(View.VISIBLE);
        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        Call<RatingModel> call = homeContentApi.setlog_ot_user_new("YOUR_API_KEY",user_id
                ,android_id,deviceCode);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers these
        // callbacks on the main thread, which is why they can touch the holder's views directly.
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {

                // Only when response.code() equals 200 is the activity told. Any other value hides
                // the progress and shows the failure toast, leaving the list unchanged.
                if(response.code() == 200){
                    holder.logOutProgress.setVisibility(View.GONE);
                    // A toast appears only for status "success" with message "user_loged_out",
                    // both compared ignoring case. A success status with any other message shows
                    // nothing.
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        if(response.body().getMessage().equalsIgnoreCase("user_loged_out")){
                            new ToastHelper(MyAppClass.getAppContext()).showSuccessToast("دستگاه با موفقیت خارج شد.");
                        }
                    }
                    else {
                        // For any non-success status, only the message "device_not_found" produces
                        // an error toast. Other messages are silent.
                        if(response.body().getMessage().equalsIgnoreCase("device_not_found")){
                            new ToastHelper(MyAppClass.getAppContext()).showErrorToast("این دستگاه پیدا نشد. لطفا دوباره تلاش کنید.");
                        }
                    }
                    // Reached for every 200 reply whatever its status, always with the constant 1
                    // as the second argument.
                    activity.onDeviceLoggedOut(deviceCode, 1);

                }
                else {
                    holder.logOutProgress.setVisibility(View.GONE);
                    new ToastHelper(MyAppClass.getAppContext()).showErrorToast("خطا در اتصال به سرور.");
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                // Covers connection and conversion failures. It shows the same generic toast as a
                // non-200 code, and the activity is not told.
                holder.logOutProgress.setVisibility(View.GONE);
                new ToastHelper(MyAppClass.getAppContext()).showErrorToast("خطا در اتصال به سرور.");
            }
        });
    }


    public void bindDevice(final ActiveDeviceViewHolder holder, int position) {
        // The model is final so that the click listener created below can capture it.
        final GetActiveDeviceModel device = (GetActiveDeviceModel) devices.get(position);
        // For example, code "yes" gives the rounded drawable, page3Layout visible and pageLayout
        // gone. Because the sign-out listener sits on pageLayout, such a row offers no sign-out.
        if(device.getdevice_code().equals("yes")){
            holder.activeBackground.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_corner_dialog_active_device));
            holder.page3Layout.setVisibility(View.VISIBLE);
            holder.pageLayout.setVisibility(View.GONE);
        }else{
            // Both branches set the background and both layouts, so a recycled holder never keeps
            // the previous row's style.
            holder.activeBackground.setBackgroundResource(R.color.colorButtonFocusedTV);
            holder.page3Layout.setVisibility(View.GONE);
            holder.pageLayout.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(device.getdevice_type());
        holder.modelText.setText(device.getdevice_model());
        holder.dateText.setText("آخرین تاریخ ورود : "+ device.getlast_login());

        // A new listener replaces the old one on every bind, so a recycled holder always acts on
        // the device it currently shows.
        holder.pageLayout.setOnClickListener(new ActiveDeviceClickListener(this, device, holder));


    }



    public class ActiveDeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText,dateText,modelText;

        /**
         * logOutProgress is toggled only by logOutUser. The two page layouts swap visibility in
         * bindDevice.
         */
        RelativeLayout pageLayout,page3Layout, logOutProgress ,activeBackground;
        public ActiveDeviceViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
            dateText = (TextView) view.findViewById(R.id.date);
            // The model text goes into R.id.name1, and the device type goes into R.id.name.
            modelText = (TextView) view.findViewById(R.id.name1);
            pageLayout = (RelativeLayout) view.findViewById(R.id.page);
            logOutProgress=(RelativeLayout)view.findViewById(R.id.log_out_user_progress);
            activeBackground=(RelativeLayout)view.findViewById(R.id.bg_active);
            page3Layout=(RelativeLayout)view.findViewById(R.id.page3);
        }
    }
}
