/*
 * Feeds a grid of LoadVideo entries, using each entry's file name as the source Glide loads for
 * its thumbnail, with a flag overlay on each cell. getItem returns an entry's file name, while
 * getItemL returns the LoadVideo itself. Selected cells are kept as position strings in picNumber
 * and edited through addNumber, delNumber and clear. getView marks a cell when its position is
 * listed. Every change made through these methods except deleteVideo redraws the grid.
 */
package com.fendedor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class VideoAdapter extends BaseAdapter {
    private List<LoadVideo> picList = new ArrayList<LoadVideo>();
    private List<LoadVideo>picListV = new ArrayList<LoadVideo>();
    /**
     * Positions of selected cells as decimal strings, for example "2". delNumber removes by value,
     * dropping the first matching string.
     */
    private List<String>picNumber = new ArrayList<>();
    public boolean isSelectAll;
    private  LayoutInflater inflater;
    private int height = MyApplication.height;
    public VideoAdapter(Context mContext) {
        inflater=LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public String getItem(int position) {
        // This returns the name string rather than the LoadVideo. Callers that need the object use
        // getItemL.
        return picList.get(position).getFileName();

    }

    public LoadVideo getItemL(int position) {
        return picList.get(position);
    }

    public void addNumber(String position) {
        this.picNumber.add(position);
        notifyDataSetChanged();
    }

    public void addPhoto(LoadVideo loadVideo) {
        this.picList.add(loadVideo);
        notifyDataSetChanged();
    }

    public void delNumber(String position) {
        this.picNumber.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        this.picNumber.removeAll(picNumber);
        notifyDataSetChanged();
    }

    public void deletePhoto(List<LoadVideo> loadimgLs) {
        for (LoadVideo img : loadimgLs) {
            // Removal relies on LoadVideo.equals, and each listed entry is removed once, at its
            // first match.
            if (picList.contains(img)) {
                picList.remove(img);
            }
        }

        // Selections are cleared because they are held by position and the removal shifts later
        // cells.
        this.picNumber.removeAll(picNumber);
        notifyDataSetChanged();

    }
    public void deleteVideo(List<LoadVideo> loadimgLs) {
        for (LoadVideo img : loadimgLs) {
            if (picListV.contains(img)) {
                picListV.remove(img);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
        public View getView( int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.imagelayout, null);
            holder.snapshotImage=convertView.findViewById(R.id.snapshot_image);
            holder.checkImage= convertView.findViewById(R.id.check_image);
            holder.checkImage.setImageResource(R.drawable.selecticon);
            holder.flagImage=convertView.findViewById(R.id.flag_image);
            // This is set once at inflation, so recycled cells keep the flag visible.
            holder.flagImage.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        // The file name is passed straight to Glide as the source to load.
        Glide.with(parent.getContext()).load(this.picList.get(position).getFileName()).into(holder.snapshotImage);
        if (isSelectAll) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        // Position 2 is marked only if "2" is in picNumber.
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
        public ImageView flagImage;
    }

}
