/*
 * Flight record screen that seeds a local database with five sample records, lists every stored
 * record under a header of totals, and lets the user select and delete records. The selection
 * lives in selectDatas, which holds objects taken from userDataBeenList. The select-all button,
 * per-row image clicks and the delete dialog each update that selection together with isSelectAll,
 * the adapter and the count label. After a delete, getTopData recomputes the header so it matches
 * the list and the database again.
 */
package com.fendedor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendedor.R;
import com.fendedor.adapter.FlyDatasAdapter;
import com.fendedor.mode.UserDataBean;
import com.fendedor.utils.DBUtils;
import com.fendedor.utils.TimerUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightRecordersActivity extends BaseActivity
        implements View.OnClickListener, FlyDatasAdapter.OnImageClickListener {


    /**
     * Header fields are found in the inflated header view in initview, not by ButterKnife, so they
     * are null until initview runs.
     */
    TextView topCounts;
    TextView topTime;
    TextView topMileage;
    TextView topHeight;
    TextView topSpeed;
    TextView topPhotos;
    TextView topVideos;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.tv_selectecounts)
    TextView tvSelectecounts;

    @BindView(R.id.iv_selecteall)
    ImageView ivSelecteall;

    @BindView(R.id.iv_delecte)
    ImageView ivDelecte;

    @BindView(R.id.iv_back)
    ImageView ivBack;


    /**
     * Currently selected records, as the same object instances held in userDataBeenList, which
     * lets contains, remove and removeAll match them.
     */
    private List<UserDataBean> selectDatas = new ArrayList();

    private List<UserDataBean> selectPostion =new ArrayList();
    private ArrayList<UserDataBean> userDataBeenList;
    private DBUtils dbUtils;
    private FlyDatasAdapter adapter;
    /**
     * Tracks whether every record is selected; the select-all button flips it and acts on its old
     * value.
     */
    private boolean isSelectAll;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flyrecord_layout);
        ButterKnife.bind(this);
        dbUtils = DBUtils.newInstances();

        initview();
    }

    private void initview() {
        List<UserDataBean> dataList = new ArrayList<>();
        dataList.add(new UserDataBean("01/01/2018", "test", 12000L, 150, 10, 10, 5, 10));
        dataList.add(new UserDataBean("01/02/2018", "test", 22000L, 250, 20, 12, 5, 10));
        dataList.add(new UserDataBean("01/03/2018", "test", 32000L, 350, 30, 13, 5, 10));
        dataList.add(new UserDataBean("01/04/2018", "test", 42000L, 450, 40, 14, 5, 10));
        dataList.add(new UserDataBean("01/05/2018", "test", 52000L, 450, 50, 14, 5, 10));


        // A record is inserted only when no row with its date is found, so reopening the screen
        // does not add the samples again; the date serves as the key here and in delete.
        for (int i = 0; i < dataList.size(); i++) {
            String date = dataList.get(i).getDate();
            if (dbUtils.find(date)) {

            } else {
                dbUtils.insert(dataList.get(i));
            }
        }

        ivDelecte.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivSelecteall.setOnClickListener(this);

        View view = View.inflate(this, R.layout.flydatasheaderlayout, null);
        topCounts = view.findViewById(R.id.top_counts);
        topTime = view.findViewById(R.id.top_time);
        topMileage = view.findViewById(R.id.top_mileage);
        topHeight = view.findViewById(R.id.top_height);
        topSpeed = view.findViewById(R.id.top_speed);
        topPhotos = view.findViewById(R.id.top_photos);
        topVideos = view.findViewById(R.id.top_videos);

        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        listview.addHeaderView(view);
        // The list is read back from the database, so it holds the seeded records plus any that
        // were stored earlier.
        userDataBeenList = dbUtils.queryAll();
        adapter = new FlyDatasAdapter(userDataBeenList);
        listview.setAdapter(adapter);
        adapter.setImageClickListener(this);
        getTopData(userDataBeenList);

        Log.e(TAG, "initview: userDataBeenList.size()  " + userDataBeenList.size());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();

                break;

            case R.id.iv_delecte:

                deleteDatas();


                break;
            case R.id.iv_selecteall:

                if (!isSelectAll) {
                    ivSelecteall.setImageResource(R.drawable.selecticon);
                    adapter.isSelectAll = true;
                    // The count shown here is the adapter's item count rather than
                    // selectDatas.size().
                    tvSelectecounts.setText(adapter.getCount() + "");

                    selectDatas.clear();
                    selectDatas.addAll(userDataBeenList);

                } else {

                    adapter.isSelectAll = false;
                    ivSelecteall.setImageResource(R.drawable.circlew);
                    tvSelectecounts.setText("0");
                    selectDatas.clear();


                }

                adapter.notifyDataSetChanged();

                // The flag is flipped after the branch, so the branch above acts on the state
                // before this click.
                isSelectAll = !isSelectAll;

                break;


        }
    }

    /**
     * 删除选中的飞行数据
     */
    private void deleteDatas() {
        if (selectDatas.isEmpty()) {

            // Any earlier toast is cancelled before a new one is made, so quick repeated taps show
            // one message rather than a queue.
            if (toast == null) {

                toast = Toast.makeText(this, "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(this, "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            }

        } else {

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this)


                            .setTitle("Tips");
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each selected record is removed from the database by its date and then from
                    // the in-memory list, before the selection is cleared and the adapter and
                    // totals are refreshed.
                    for (int i = 0; i < selectDatas.size(); i++) {
                        dbUtils.delete(selectDatas.get(i).getDate());

                    }
                    userDataBeenList.removeAll(selectDatas);
                    selectDatas.clear();

                    adapter.setDatas(userDataBeenList);

                    //重新计算数据总和
                    getTopData(userDataBeenList);
                    tvSelectecounts.setText(selectDatas.size() + "");
                    isSelectAll = false;
                    ivSelecteall.setImageResource(R.drawable.circlew);

                }
            }).create().show();
        }
    }

    /**
     * listview item中点击的图片事件
     */
    @Override
    public void onImageClick(View v) {
        // The clicked view's tag is read as an index into userDataBeenList; a tag that is not an
        // Integer makes this cast fail.
        int postion = (int) v.getTag();

        // Clicking an already selected row deselects it and always turns select-all off.
        if (selectDatas.contains(userDataBeenList.get(postion))) {
            selectDatas.remove(userDataBeenList.get(postion));
            //将全选时的 状态设置
            isSelectAll = false;
            adapter.isSelectAll = false;
            ivSelecteall.setImageResource(R.drawable.circlew);


        } else {
            selectDatas.add(userDataBeenList.get(postion));
            //当选择的集合与总数一致 代表为全选
            if (selectDatas.size() == userDataBeenList.size()) {
                isSelectAll = true;
                ivSelecteall.setImageResource(R.drawable.selecticon);

            }

        }

        tvSelectecounts.setText(selectDatas.size() + "");

        adapter.setSelectItem(selectDatas);


    }

    /**
     * 计算总行程等数据
     */
    private void getTopData(ArrayList<UserDataBean> userDataBeenList) {
        // Time, mileage, photos and videos are summed across all records, while height and speed
        // keep the largest value. Both maxima start at 0, so an empty list shows 0 for every
        // figure. For example, times 12000 and 22000 give 34000 before formatting, and heights 10
        // and 20 give 20.
        int totalMileage = 0, totalHeight = 0, totalSpeed = 0, totalVideos = 0, totalPhotos = 0;
        long totaltime = 0;
        for (int i = 0; i < userDataBeenList.size(); i++) {
            totaltime += userDataBeenList.get(i).getTime();
            totalMileage += userDataBeenList.get(i).getMileage();
            totalPhotos += userDataBeenList.get(i).getPhotos();
            totalVideos += userDataBeenList.get(i).getVideos();

            //筛选最大值
            if (userDataBeenList.get(i).getHeight() > totalHeight) {
                totalHeight = userDataBeenList.get(i).getHeight();
            }
            if (userDataBeenList.get(i).getSpeed() > totalSpeed) {
                totalSpeed = userDataBeenList.get(i).getSpeed();
            }


        }

        topCounts.setText(userDataBeenList.size() + "");
        topTime.setText(TimerUtils.formatHHMMSS(totaltime) + "");
        topMileage.setText(totalMileage + "m");
        topHeight.setText(totalHeight + "m");
        topSpeed.setText(totalSpeed + "km/h");
        topPhotos.setText(totalPhotos + "");
        topVideos.setText(totalVideos + "");
    }
}
