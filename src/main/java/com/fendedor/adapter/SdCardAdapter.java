/*
 * Shows a grid of ScanImage entries and loads each thumbnail from its photo path through
 * ImageView.setImageURI. Selected cells are kept as position strings in picNumber. That list is
 * static, so every SdCardAdapter instance shares it and it outlives any one adapter. Files are
 * appended with addFiles, while selection edits and deletePhoto redraw the grid.
 */
package com.fendedor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendedor.R;
import com.fendedor.activity.MyApplication;
import com.fendedor.mode.ScanImage;

import java.util.ArrayList;
import java.util.List;

public class SdCardAdapter extends BaseAdapter {

    public boolean isSelectAll;
    /**
     * Because this is static, selections made through one adapter appear in any other
     * SdCardAdapter. clear and deletePhoto empty it for all of them.
     */
    public static List<String>picNumber = new ArrayList<>();
    private ScanImage scanImage;
    private final Context context;
    private ArrayList<ScanImage> list = new ArrayList<>();


    public SdCardAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScanImage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.imagelayout, null);
            holder.snapshotImage = convertView.findViewById(R.id.snapshot_image);
            holder.checkImage = convertView.findViewById(R.id.check_image);
            // Thumbnail height is 15% of MyApplication.width, truncated: a width of 1080 gives 162
            // px.
            holder.snapshotImage.getLayoutParams().height = (int) (MyApplication.width * 0.150);
            holder.checkImage.setImageResource(R.drawable.selecticon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.snapshotImage.setImageURI(Uri.parse(list.get(position).getPhotoPath()));
        if (isSelectAll) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        if (picNumber.contains(""+position)) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * This does not call notifyDataSetChanged, so added files appear only after a later redraw,
     * such as one the caller triggers or one caused by a selection change.
     */
    public void addFiles(ScanImage scanImage) {
        list.add(scanImage);

    }

    public void clear() {
        this.picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    public void delNumber(String position) {
        this.picNumber.remove(position);
        notifyDataSetChanged();
    }

    public void addNumber(String position) {
        this.picNumber.add(position);
        notifyDataSetChanged();
    }

    public void deletePhoto(List<ScanImage> selectFileLs) {
        // Matching uses ScanImage.equals, and every entry equal to one in the argument is removed.
        // Selections are then cleared because later positions shift.
        list.removeAll(selectFileLs);
        this.picNumber.removeAll(picNumber);
        notifyDataSetChanged();

    }

    public static class ViewHolder {
        public ImageView snapshotImage;
        public ImageView checkImage;

    }


}
