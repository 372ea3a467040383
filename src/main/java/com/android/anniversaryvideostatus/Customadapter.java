/*
 * Recycler adapter that shows a title per model in a card, hides cards whose item is flagged as
 * current, and reports card taps to the caller's callback with the tapped position. Taps alternate
 * through the shared isAd flag. One tap shows an interstitial first and reports the position from
 * the ad callback; the next tap reports at once; and so on.
 */
package com.android.anniversaryvideostatus;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Customadapter extends RecyclerView.Adapter<Customadapter.SingleItemRowHolder> {

    private static LayoutInflater inflater = null;
    ArrayList<model> list = new ArrayList<>();
    CatAdapterbigCallback callback;
    /**
     * Reassigned on every bind, so it holds only the row most recently bound.
     */
    model item;
    /**
     * Starts true, so the first tap in the list goes through the interstitial; the flag is shared
     * by every row, not kept per item.
     */
    boolean isAd=true;
    Context context;

    public interface CatAdapterbigCallback {
        void onItemClicked(int position);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView tv;
        ImageView img;

        CardView card_base;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tv = view.findViewById(R.id.tvName);
            this.img = view.findViewById(R.id.img);
            this.card_base = view.findViewById(R.id.card_base);
        }

    }

    public Customadapter(Activity a, ArrayList<model> videoList, CatAdapterbigCallback catAdapterbigCallback) {
        list = videoList;
        context = a;
        callback = catAdapterbigCallback;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_item, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        try {
            item = list.get(position);

            // Items marked as the current click are set to GONE, which also removes the space they
            // would take in the layout.
            if (item.isIscurrentclick()) {
                holder.card_base.setVisibility(View.GONE);
            } else {
                holder.card_base.setVisibility(View.VISIBLE);
            }
            holder.card_base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: tapping row 3 and then row 5 shows the ad before reporting 3,
                    // because isAd is true. The tap on 5 then reports directly and sets isAd back
                    // to true.
                    if (isAd) {
                        loadintertialads.getInstance().displayInterstitial(context, new loadintertialads.MyCallback() {
                            @Override
                            public void callbackCall() {
                                isAd = false;
                                try {

                                    callback.onItemClicked(position);
                                } catch (Exception e) {
                                    callback.onItemClicked(position);
                                }
                            }
                        });

                    } else {
                        isAd = true;
                        try {

                            callback.onItemClicked(position);
                        } catch (Exception e) {
                            callback.onItemClicked(position);
                        }
                    }
                }
            });
            holder.tv.setText(item.getTitle());

        } catch (Exception e) {
            // A failure while binding is only logged, so the row may keep values from the item it
            // showed before.
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return (null != list ? list.size() : 0);
    }

}
