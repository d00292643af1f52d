/*
 * Fills a menu list with MoreApp entries, showing each app's icon loaded from its image URL
 * together with its name. Views are recycled through a ViewHolder stored as the row's tag. The
 * holder's constructor runs ButterKnife.bind, after which the three views are looked up with
 * findViewById.
 */
package com.selravik.photo.frame.collage.frame.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.photo.frame.collage.frame.AppUtils;
import com.selravik.photo.frame.collage.frame.R;
import com.privoza.networklibs.core.model.MoreApp;

import java.util.List;

public class ListAppMenuAdapter extends BaseAdapter {
    private static final String TAG = "ListAppMenuAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MoreApp> mAppInfo;
    /**
     * Set from the list size in the constructor, while getCount reads the live size instead.
     */
    private int sizeData = 0;

    public ListAppMenuAdapter(Context context, List<MoreApp> appInfo) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAppInfo = appInfo;
        sizeData = mAppInfo.size();
    }

    @Override
    public int getCount() {
        return mAppInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu_list_app, parent, false);
            // A holder is created only for a newly inflated row, and reused rows take theirs back
            // from the tag below, so every call rebinds the icon and the title.
            holder = new ViewHolder(convertView);
            holder.linearRootItem = (LinearLayout) convertView.findViewById(R.id.linear_root_item_left_menu);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.title_app);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_app);
            convertView.setTag(holder);
        }

        MoreApp item = mAppInfo.get(position);
        holder = (ViewHolder) convertView.getTag();
        // The icon loads through AppUtils.displayImage from the item's URL, while the title is set
        // immediately.
        AppUtils.displayImage(mContext, holder.icon, item.getUrlImage());
        holder.textViewTitle.setText(item.getName());
        return convertView;
    }

    static class ViewHolder {
        private ImageView icon;
        private TextView textViewTitle;
        private LinearLayout linearRootItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
