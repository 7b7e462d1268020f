/*
 * Renders a list of gossip items as rows for a list view, reusing row views through a holder
 * stored in each view's tag. getView inflates a row only when no recycled view is given, then
 * ViewHolder.bind fills it. It sets the content text and font and a tag-count label, and either
 * loads a background from an image URL or leaves it plain, choosing text and shadow colours to
 * contrast with that background.
 */
package com.quamedor.gossiphub.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quamedor.gossiphub.R;
import com.quamedor.gossiphub.element.CustomTextView;
import com.quamedor.gossiphub.model.GossipItem;
import com.quamedor.gossiphub.util.Api;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class MyGossipsAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given, so getCount and getView read its current contents.
     */
    private List<GossipItem> gossips;

    public MyGossipsAdapter(List<GossipItem> gossips) {
        this.gossips = gossips;
    }

    @Override
    public int getCount() {
        return gossips.size();
    }

    @Override
    public Object getItem(int position) {
        return gossips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // A recycled row already carries its holder in the tag set below, so only new rows pay for
        // inflation and view lookup.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.my_gossips_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GossipItem item = gossips.get(position);
        holder.bind(item, context);

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.imgBackground) ImageView imgBackground;
        @Bind(R.id.txtTags) TextView txtTags;
        @Bind(R.id.txtContent) CustomTextView txtContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(GossipItem item, Context context) {
            txtContent.setText(item.content);
            Resources resources = context.getResources();
            int textColor, shadowColor;
            // Api.getImage decides the branch. A non-null URL is loaded into the background by Ion
            // and gets white text with a dark shadow. With null, the bitmap is cleared and the
            // background filled with white behind grey text that has a white shadow.
            String url = Api.getImage(item.image);
            if(url != null) {
                Ion.with(imgBackground)
                    .load(url);
                textColor = resources.getColor(R.color.white);
                shadowColor = resources.getColor(R.color.gu_black);
            } else {
                imgBackground.setImageBitmap(null);
                textColor = resources.getColor(R.color.text_grey);
                shadowColor = resources.getColor(R.color.white);
                imgBackground.setBackgroundColor(shadowColor);
            }
            txtContent.setTextColor(textColor);
            // Radius 25 with zero x and y offsets gives a glow around the text in shadowColor
            // rather than an offset drop shadow.
            txtContent.setShadowLayer(25, 0, 0, shadowColor);
            txtContent.setFont(item.font);
            // The count_people string resource is formatted with tagsCount as its argument.
            String tags = context.getString(R.string.count_people, item.tagsCount);
            txtTags.setText(tags);
            txtTags.setShadowLayer(25, 0, 0, shadowColor);
        }
    }
}
