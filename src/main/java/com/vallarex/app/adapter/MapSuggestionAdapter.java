/*
 * Shows a list of map place suggestions, each row with a title, an address and, optionally, a
 * marker icon. Rows come from the list given at construction or from one swapped in through
 * updateData, which redraws every row. When the highlight flag is set, the first row gets the blue
 * title colour and a blue marker, and every other row gets the normal text colour and a gray
 * marker. Without the flag the marker is hidden. A throttled tap on a row posts that row's
 * suggestion with the source tag, so listeners can tell which screen the pick came from.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;

import java.util.List;

public class MapSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<MapSuggestionBean> suggestions;
    private Context context;
    private String sourceTag;
    /**
     * Fixed at construction; it decides whether markers show at all and whether row 0 is set
     * apart.
     */
    private boolean highlightFirst = false;

    public MapSuggestionAdapter(Context context, List<MapSuggestionBean> suggestions, boolean first, String sourceTag){
        this.suggestions = suggestions;
        this.context = context;
        this.sourceTag = sourceTag;
        this.highlightFirst = first;
    }

    @Override
    public int getItemCount() {
        if(suggestions == null) {
            return 0;
        }
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int posi){
        // The cast holds because onCreateViewHolder only ever builds SuggestionViewHolder.
        SuggestionViewHolder suggestionViewHolder = (SuggestionViewHolder)holder;
        final MapSuggestionBean suggestion = suggestions.get(posi);
        // Both branches set the title colour and the marker state on every bind, because a
        // recycled holder keeps whatever the previous row left there.
        if(highlightFirst) {
            suggestionViewHolder.markerIcon.setVisibility(View.VISIBLE);
            if (posi == 0) {
                suggestionViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.blueMainColor));
                suggestionViewHolder.markerIcon.setImageDrawable(context.getDrawable(R.mipmap.marker_blue));
            } else {
                suggestionViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.textMainColor));
                suggestionViewHolder.markerIcon.setImageDrawable(context.getDrawable(R.mipmap.marker_gray));
            }
        }else{
            suggestionViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.textMainColor));
            suggestionViewHolder.markerIcon.setVisibility(View.GONE);
        }
        // A null title or address clears the view's text.
        if(suggestion.getTitle() != null) {
            suggestionViewHolder.titleView.setText(suggestion.getTitle());
        } else {
            suggestionViewHolder.titleView.setText("");
        }

        if(suggestion.getAddress() != null){
            suggestionViewHolder.addressView.setText(suggestion.getAddress());
        } else {
            suggestionViewHolder.addressView.setText("");
        }

        suggestionViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The throttle drops taps that come too quickly, so a double tap posts the
                // suggestion once.
                if(!ClickThrottle.isFastClick()) {
                    LiveEventPoster.postMapAddressInfo(sourceTag, suggestion);
                }
            }
        });

    }

    /**
     * Finds the four views of one row once, so binding does not search the layout again.
     */
    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView addressView;
        private LinearLayout container;
        private ImageView markerIcon;
        public SuggestionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            addressView = view.findViewById(R.id.address);
            container = view.findViewById(R.id.container);
            markerIcon = view.findViewById(R.id.markerIcon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.map_suggestion_adapter, parent, false);
        return new SuggestionViewHolder(view);
    }

    public void updateData(List<MapSuggestionBean> suggestions){
        // Replaces the list reference outright and redraws all rows; a null list empties the view.
        this.suggestions = suggestions;
        this.notifyDataSetChanged();
    }

    public void setArea(AreaBean areaBean){
    }

}
