/*
 * Screen that browses files on two storages, the phone and the SD card, by swapping one fragment
 * at a time into layout_content. The ic_ip and ic_sd buttons set isPhone, swap which of the two
 * icons is highlighted and call switchFragment. The back button either leaves the screen or, while
 * isFileOpen is true, reloads the fragment for the current storage. onCreate runs
 * setDefaultFragment first because it stores the FragmentManager that switchFragment uses.
 */
package com.fendedor.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendedor.R;
import com.fendedor.fragment.PhoneFilesFragment;
import com.fendedor.fragment.SdcardFilesFragment;

public class FilesActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "FilesActivity";

    /**
     * Records which storage is shown: true for the phone, false for the SD card; the back button
     * reads it to reload the matching fragment.
     */
    public boolean isPhone = true;
    public boolean isFileOpen = false;//是否导航开启  用来判断是否再选的模式下

    public LinearLayout fileall_layout;
    //文件夹删除
    public ImageView fileDelete;
    //文件下载
    public ImageView fileDownload;
    //文件全选
    public ImageView fileSelectall;
    //选择文件数量
    public TextView file_sel_number;
    @BindView(R.id.ic_selectall)
    ImageView icSelectall;
    @BindView(R.id.ic_ip)
    ImageView icIp;
    @BindView(R.id.ic_sd)
    ImageView icSd;
    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;

    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_files);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it attaches listeners to icIp, icSd and icBack,
        // which bind fills in.
        initViews();
        // Assigns fm, which switchFragment needs; clicks only arrive after onCreate returns, so fm
        // is set by then.
        setDefaultFragment();
    }

    //初始化默认显示ip
    private void setDefaultFragment() {
        fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.layout_content, new PhoneFilesFragment());
        transaction.commit();
    }

    private void initViews() {
        fileall_layout = findViewById(R.id.fileall_layout);
        //文件夹删除
        fileDelete = findViewById(R.id.file_delete);
        //文件下载
        fileDownload = findViewById(R.id.file_download);
        //文件全选
        fileSelectall = findViewById(R.id.ic_selectall);
        //选择文件数量
        file_sel_number = findViewById(R.id.tvfile_sel_number);
        icIp.setOnClickListener(this);
        icSd.setOnClickListener(this);
        icBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                // While isFileOpen is set, back does not leave the screen: it puts a new fragment
                // for the current storage in place and clears the flag, so a second press finishes
                // the activity.
                if (isFileOpen) {
                    if (isPhone) {
                        icIp.setImageResource(R.drawable.folder_ip_sel);
                        icSd.setImageResource(R.drawable.folder_sd_nor);
                        isPhone = true;
                        switchFragment(0);
                    } else {
                        icIp.setImageResource(R.drawable.folder_ip_nor);
                        icSd.setImageResource(R.drawable.folder_sd_sel);
                        isPhone = false;
                        switchFragment(1);
                    }
                    isFileOpen = false;
                } else {
                    finish();
                }


                break;
            case R.id.ic_ip:
                icIp.setImageResource(R.drawable.folder_ip_sel);
                icSd.setImageResource(R.drawable.folder_sd_nor);
                isPhone = true;
                switchFragment(0);
                break;
            case R.id.ic_sd:
                icIp.setImageResource(R.drawable.folder_ip_nor);
                icSd.setImageResource(R.drawable.folder_sd_sel);
                isPhone = false;
                switchFragment(1);
                break;

        }
    }

    /**
     * 切换不同的fragment
     *
     * @param i 0 手机文件，1 SD卡文件
     */
    private void switchFragment(int i) {

        FragmentTransaction transaction = fm.beginTransaction();
        switch (i) {
            case 0:

                // replace removes whatever fragment is in layout_content and adds a new instance,
                // so the old fragment's state is not kept across switches.
                transaction.replace(R.id.layout_content, new PhoneFilesFragment());

                break;
            case 1:
                transaction.replace(R.id.layout_content, new SdcardFilesFragment());
                break;

        }

        // Any i other than 0 or 1 commits an empty transaction, and the shown fragment stays in
        // place.
        transaction.commit();

    }

}
