/*
 * Binds a list of UserDataBean flight records to list rows, one row per record, showing date,
 * site, duration, distance, height, speed, and photo and video counts. The hosting screen swaps
 * the records with setDatas and the chosen records with setSelectItem, and each call triggers a
 * redraw. On each redraw getView picks the selection icon from selectDatas and isSelectAll. Taps
 * on a row's ic_select icon are passed to the registered OnImageClickListener, with the row
 * position stored as that icon's tag.
 */
package com.fendedor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendedor.R;
import com.fendedor.activity.MyApplication;
import com.fendedor.mode.UserDataBean;
import com.fendedor.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

public class FlyDatasAdapter extends BaseAdapter {

    private ArrayList<UserDataBean> dataList;
    /**
     * When true, getView shows the selected icon on every row, whatever selectDatas holds.
     * Changing it does not redraw by itself, so the caller must refresh the list afterwards.
     */
    public boolean isSelectAll;
    /**
     * Records the user has chosen, matched against rows by their date string rather than by
     * identity. When null, every row is drawn with the empty circle.
     */
    private List<UserDataBean> selectDatas;

    public FlyDatasAdapter(ArrayList<UserDataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public UserDataBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlyDatasViewHolder holder = null;
        // Every row is inflated and filled anew; recycled views are not reused
        if (holder == null) {
            convertView = View.inflate(parent.getContext(), R.layout.flydataslayout, null);
            // Row height is 9.7% of MyApplication.height, truncated: for a height of 1080 the row
            // is 104 px (104.76 cast down).
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (MyApplication.height * 0.097));
            convertView.setLayoutParams(params);
            // Even positions get the first shade and odd positions the second, which stripes the
            // rows.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#56565E"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#434448"));
            }
            holder = new FlyDatasViewHolder(convertView);
            UserDataBean userDataBean = dataList.get(position);
            holder.date.setText(userDataBean.getDate());
            holder.site.setText(userDataBean.getSite());
            holder.time.setText(TimerUtils.formatHHMMSS(userDataBean.getTime()));
            // Units are added here and the bean values are shown as they are, so a mileage of 250
            // prints "250m".
            holder.mileage.setText(userDataBean.getMileage() + "m");
            holder.height.setText(userDataBean.getHeight() + "m");
            holder.speed.setText(userDataBean.getSpeed() + "km/h");
            holder.photos.setText(""+userDataBean.getPhotos());
            holder.videos.setText(""+userDataBean.getVideos());
            convertView.setTag(holder);
        } else {
            holder = (FlyDatasViewHolder) convertView.getTag();
        }
        // A new listener is attached on each bind. A tap does nothing until setImageClickListener
        // has supplied a listener.
        holder.ic_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onImageClick(v);
                }
            }
        });
        // The click listener reads this tag to learn which row was tapped.
        holder.ic_select.setTag(position);
        // With a selection list, a row shows as selected when any chosen record has the same date.
        // If none matches, the icon keeps whatever image the inflated layout gives it.
        if (selectDatas != null) {
            for (int i = 0; i < selectDatas.size(); i++) {
                if (selectDatas.get(i).getDate().equals(dataList.get(position).getDate())) {
                    holder.ic_select.setImageResource(R.drawable.selecticon);
                }
            }
        } else {
            holder.ic_select.setImageResource(R.drawable.circlew);
        }
        // This runs last, so select-all overrides the per-row result above.
        if (isSelectAll) {
            holder.ic_select.setImageResource(R.drawable.selecticon);
        }
        return convertView;
    }

    public void setDatas(ArrayList<UserDataBean> datas) {
        this.dataList = datas;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list appear at the next
     * redraw.
     */
    public void setSelectItem(List<UserDataBean> selected) {
        this.selectDatas = selected;
        notifyDataSetChanged();
    }


    public static class FlyDatasViewHolder {
        private TextView date;
        private TextView site;
        private TextView time;
        private TextView mileage;
        private TextView height;
        private TextView speed;
        private TextView photos;
        private TextView videos;
        public ImageView ic_select;

        public FlyDatasViewHolder(View v) {
            date = v.findViewById(R.id.tv_date);
            site = v.findViewById(R.id.tv_site);
            time = v.findViewById(R.id.tv_time);
            mileage = v.findViewById(R.id.tv_mileage);
            height = v.findViewById(R.id.tv_height);
            speed = v.findViewById(R.id.tv_speed);
            photos = v.findViewById(R.id.tv_photos);
            videos = v.findViewById(R.id.tv_videos);
            ic_select = v.findViewById(R.id.ic_select);
        }
    }

    /**
     * Null until setImageClickListener is called. Icon taps are ignored while it is null.
     */
    private OnImageClickListener listener;

    public void setImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }


    /**
     * The parameter is the clicked ic_select view; read its tag to get the row index.
     */
    public interface OnImageClickListener {
        void onImageClick(View view);
    }

}
