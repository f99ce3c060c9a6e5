/*
 * Shows each JSON object of appList as a card in a RecyclerView, loading its "logo" URL into an
 * image with Glide and its "name" and "description" into text views. Tapping a card builds an
 * ACTION_VIEW intent from the item's "store_link" and starts it through the adapter's context. The
 * list is held by reference and read on every count and bind, so callers who change it must notify
 * the adapter.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;

import org.json.JSONObject;

import evdenix.mindactivation.generalknowledge.smartquiz.R;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are read from this list by index in both getItemCount and onBindViewHolder, so it must
     * not be null.
     */
    public LinkedList<JSONObject> appList;
    public final Context mContext;

    public AppAdapter(Context context, LinkedList<JSONObject> appList) {
        this.mContext = context;
        this.appList = appList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_griditem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, but onCreateViewHolder ignores viewType, so
        // every type still inflates ad_griditem.
        return position;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;


            // DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk. A
            // missing "logo" key gives an empty string from optString.
            Glide.with(mContext).load(appList.get(position).optString("logo"))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(myViewHolder.ivLogo);


        // optString returns "" for absent keys, so an item lacking a name or description shows a
        // blank field instead of throwing.
        myViewHolder.tvName.setText(appList.get(position).optString("name"));
        myViewHolder.tvDescription.setText(appList.get(position).optString("description"));

        myViewHolder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // An absent key gives "", which Uri.parse turns into an empty Uri, and the
                    // inner catch absorbs the case where nothing can open it.
                    final String storeLink = appList.get(position).optString("store_link");//store link from the JSON item
                    Uri uri = Uri.parse(storeLink);
                    Intent goToStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(goToStoreIntent);
                    } catch (ActivityNotFoundException anf) {
                        //no app on the device can open the link
                    }
                } catch (NumberFormatException nfe) {

                    nfe.printStackTrace();
                } catch (NoSuchMethodError nsme) {

                    nsme.printStackTrace();
                } catch (IllegalArgumentException iae) {

                    iae.printStackTrace();
                } catch (NullPointerException npe) {

                    npe.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvDescription;
        public CardView cardview;
        public ImageView ivInstall, delete, ivLogo;


        public MyViewHolder(View itemView) {
            super(itemView);


            // Views are looked up once per holder, so binding only has to set their contents.
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            ivInstall = (ImageView) itemView.findViewById(R.id.ivInstall);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            cardview = (CardView) itemView.findViewById(R.id.cardview);

        }
    }

}
