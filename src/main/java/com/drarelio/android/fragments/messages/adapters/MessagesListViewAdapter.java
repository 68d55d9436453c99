/*
 * Backs the message list with one row per message: title in the current language, creation date,
 * and a round thumbnail of the first media item. getCount, getItem and getView all read mItems
 * rather than the superclass's storage, so setData can swap the whole list reference. A null list
 * gives zero rows.
 */
package com.drarelio.android.fragments.messages.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.fragments.messages.MessageHelper;
import com.drarelio.android.utils.picasso.CircleTransform;
import com.squareup.picasso.Picasso;
import com.pritarel.tma.middleware.message.Message;
import com.pritarel.tma.middleware.message.MessageWrap;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.Date;
import java.util.List;

public class MessagesListViewAdapter extends ArrayAdapter<MessageWrap> {

    private Context mContext;
    private List<MessageWrap> mItems;

    public MessagesListViewAdapter(Context context, List<MessageWrap> items) {
        super(context, 0, items);
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // The list is null when the fragment binds before any data arrived.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse their holder, so every field is set again below to clear the earlier
        // row's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.messages_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.message_item_thumbnail);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.message_item_title);
            holder.textViewDate = (TextView) convertView.findViewById(R.id.message_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageWrap messageWrap = mItems.get(position);
        Message message = MessageHelper.getMessageForSelectedLanguage(messageWrap.translations);
        if (message != null) {
            holder.textViewTitle.setText(message.title);
        } else {
            // Clears a recycled title when this message has no matching translation.
            holder.textViewTitle.setText(null);
        }
        // dateCreated is read as milliseconds since the epoch by the Date constructor.
        holder.textViewDate.setText(CalendarDateUtils.format(new Date(messageWrap.dateCreated)));
        if (messageWrap.media != null && messageWrap.media.size() > 0) {
            Picasso.get().load(messageWrap.media.get(0).getThumbnailUrl()).placeholder(R.drawable.img_message_placeholder).transform(new CircleTransform()).into(holder.imageView);
        } else {
            // Loading the placeholder through Picasso also replaces any pending thumbnail request
            // on a recycled row.
            Picasso.get().load(R.drawable.img_message_placeholder).into(holder.imageView);
        }
        return convertView;
    }

    /**
     * A non-null list replaces the reference; null empties the current list object in place, and
     * that object is the one the caller passed in earlier.
     */
    public void setData(List<MessageWrap> data) {
        if (data != null) {
            mItems = data;
        } else if (mItems != null) {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageWrap getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Caches the row's child views in the row's tag so they aren't looked up again.
     */
    private static class ViewHolder {
        ImageView imageView;
        TextView textViewTitle, textViewDate;
    }
}
