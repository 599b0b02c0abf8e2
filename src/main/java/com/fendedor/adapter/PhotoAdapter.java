/*
 * Feeds a grid of image thumbnails, where each entry is a path or address string that Glide loads
 * into the cell's snapshot view. Selection is tracked separately in picNumber as cell positions
 * written as decimal strings. addNumber, delNumber and clear edit that list, and getView shows the
 * check mark on cells whose position is listed. Each of these methods, along with addPhoto and
 * deletePhoto, calls notifyDataSetChanged so the grid redraws.
 */
package com.fendedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendedor.R;
import com.fendedor.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    private List<String> picList = new ArrayList<>();
    /**
     * Selected positions as strings, for example "3" for the fourth image. addNumber does not
     * check for duplicates, so the same position can be stored twice.
     */
    private List<String>picNumber = new ArrayList<>();
    private int height = MyApplication.height;
    private int width = MyApplication.width;
    public boolean isSelectAll = false;


    private  LayoutInflater inflater;
    public PhotoAdapter(Context mContext) {
        inflater=LayoutInflater.from(mContext);

    }
    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public String getItem(int position) {
        return picList.get(position);
    }

    /**
     * <p>返回单个的FileName都是string类型</p>
     * @param position
     */
    public String getItemL(int position) {
        return picList.get(position);
    }

    public void addPhoto(String photo) {
        this.picList.add(photo);
        notifyDataSetChanged();
    }

    public void addNumber(String position) {
        this.picNumber.add(position);
        notifyDataSetChanged();
    }

    public void delNumber(String position) {
        // The argument is a String, so this is remove(Object): it drops the first equal entry, not
        // the entry at an index.
        this.picNumber.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
            // Removing the list's own elements from itself empties it.
            this.picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    public void deletePhoto(List<String> loadimgLs) {
        // Each given path is removed once, at its first occurrence in picList.
        for (String img : loadimgLs) {
            if (picList.contains(img)) {
                picList.remove(img);
            }
        }

        // Selections are dropped because they are stored by position, and removing images shifts
        // later positions onto different images.
        this.picNumber.removeAll(picNumber);
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if(convertView==null){
        holder=new ViewHolder();
        convertView=inflater.inflate(R.layout.imagelayout, null);
        holder.snapshotImage=convertView.findViewById(R.id.snapshot_image);
        holder.checkImage=convertView.findViewById(R.id.check_image);
        // The check drawable is set only when the cell is inflated. Later binds change only its
        // visibility.
        holder.checkImage.setImageResource(R.drawable.selecticon);
        convertView.setTag(holder);
    }else{
        holder=(ViewHolder) convertView.getTag();
    }
        Log.e("123456", "getView: "+this.picList.get(position));
        Glide.with(parent.getContext()).load(this.picList.get(position)).into(holder.snapshotImage);
        if (isSelectAll) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        // For position 3 this looks up the string "3".
        if (picNumber.contains(""+position)) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        return convertView;
    }
    public static class ViewHolder {
         public ImageView snapshotImage;
         public ImageView checkImage;
    }
}
