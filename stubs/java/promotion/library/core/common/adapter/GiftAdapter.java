// Stand-in for the promo SDK's gift grid adapter (cross-promoted apps in the exit sheet): one
// item per gift, at most maxCount, each showing the app's title and reporting taps to listener.
package promotion.library.core.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import promotion.library.core.common.GiftEntity;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    public interface OnGiftClickListener {
        void onGiftClick(GiftEntity gift);
    }

    public final Context context;
    public final ArrayList<GiftEntity> gifts;
    public final int layoutId;
    public final int maxCount;
    public final boolean showDescription;
    public OnGiftClickListener listener;

    public GiftAdapter(Context context, ArrayList<GiftEntity> gifts, int layoutId, int maxCount, boolean showDescription) {
        this.context = context;
        this.gifts = gifts;
        this.layoutId = layoutId;
        this.maxCount = maxCount;
        this.showDescription = showDescription;
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        final GiftEntity gift = gifts.get(position);
        TextView title = holder.itemView.findViewById(promotion.library.resources.R.id.tv_title);
        if (title != null) {
            title.setText(gift.title);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(gift);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts == null ? 0 : Math.min(gifts.size(), maxCount);
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public GiftViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
