/*
 * Supplies one square thumbnail cell per Pojo in the given list to an AbsListView such as a grid.
 * getCount follows the list's size, and getView inflates a cell, sizes it to imageWidth on both
 * sides with centre cropping, and passes the shared ImageLoader a URL built from Constant server
 * fields plus the item's category and image names.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.RaldaDex.HappyValentinesWishes.R;
import com.example.favorite.Pojo;
import com.example.imageloader.ImageLoader;
import com.example.util.Constant;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getView see whatever the list holds when they
     * run.
     */
    private List<Pojo> data;
    public ImageLoader imageLoader;
    LayoutInflater inflate;
    Activity activity;
    private int imageWidth;

    public FavoriteAdapter(List<Pojo> data, Activity activity, int imageWidth) {
        this.activity = activity;
        this.data = data;
        inflate = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity);
        this.imageWidth = imageWidth;

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupItem item;
        item = new GroupItem();
        convertView = inflate.inflate(R.layout.latest_grid_item, null);
        item.img_fav = convertView.findViewById(R.id.item);
        item.img_fav.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.img_fav.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        // Only spaces are escaped, in both name parts: category "Love Cards" with image "a b.jpg"
        // ends the URL with Love%20Cards/a%20b.jpg after SERVER_URL and
        // SERVER_IMAGE_CATEGORY_THUMB.
        imageLoader.DisplayImage(Constant.SERVER_URL + Constant.SERVER_IMAGE_CATEGORY_THUMB + data.get(position).getCategoryName().replace(" ", "%20") + "/" +
                        data.get(position).getImageurl().replace(" ", "%20")
                ,
                item.img_fav);

        return convertView;
    }

    class GroupItem {
        public ImageView img_fav;
    }
}
