/*
 * Shows, in a grid, photos and video thumbnails either fetched from the card reached through
 * LogicWiFi or read from local download folders, and lets the user select, delete and download
 * them. Tapping the photo or video icon asks LogicWiFi for the card's file list when it is online.
 * CallbackSdCarFileInFo then queues the nodes in sdCarFilelist and posts a message to mHandler,
 * which fetches one file at a time. CallbackSdCarDlState pops each finished node and posts the
 * next, or posts REFRESH so AsyncLoadedPhotoImage rescans the local folder and fills the adapters.
 * The selection list selectFile is shared by click, long-click, select-all, delete and download,
 * and isPhoto and isVideo decide which adapter each of these touches.
 */
package com.fendedor.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.logic.lgwifilib.LogicWiFi;
import com.logic.utils.FileManageSys;
import com.logic.utils.TimeUtils;
import com.fendedor.R;
import com.fendedor.activity.FilesActivity;
import com.fendedor.activity.MyVideoActivity;
import com.fendedor.adapter.LoadVideo;
import com.fendedor.adapter.SdCardAdapter;
import com.fendedor.adapter.SdCardVideoAdapter;
import com.fendedor.adapter.VideoAdapter;
import com.fendedor.mode.ScanImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The three LogicWiFi callback interfaces are registered only by initWifi, and only when the card
 * is online, so offline none of the callback methods below are reached through this fragment.
 */
public class SdcardFilesFragment extends Fragment implements View.OnClickListener, LogicWiFi.CallbackSdCarBasicInFoListener, LogicWiFi.CallbackSdCarDlStateListener, LogicWiFi.CallbackSdCarFileInFoLisener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "123456";
    /**
     * Message codes for mHandler. DOWNLOADPIC fetches the head of sdCarFilelist as a file,
     * DOWNLOADVIDEO fetches only its thumbnail, and REFRESH rescans the local folder.
     */
    private static final int DOWNLOADPIC = 100;
    private static final int DOWNLOADVIDEO = 101;
    private static final int REFRESH = 102;

    /**
     * These views are bound by ButterKnife in onCreateView and stay valid only until
     * unbinder.unbind runs in onDestroyView.
     */
    @BindView(R.id.ic_photo)
    ImageView icPhoto;
    @BindView(R.id.ic_video)
    ImageView icVideo;
    @BindView(R.id.file_gridview)
    GridView fileGridview;
    @BindView(R.id.layout_ph_sd)
    LinearLayout layoutPhSd;

    Unbinder unbinder;

    /**
     * The toolbar views belong to the host FilesActivity and are copied in onViewCreated. The
     * fragment only sets their visibility, background and click listeners.
     */
    private ImageView fileDelete, fileSelectall, fileDownload;
    private TextView file_sel_number;
    private LinearLayout fileall_layout;

    /**
     * Each flag is only ever set to true here, by the icon taps. Once both icons have been tapped,
     * every branch guarded by either flag runs.
     */
    private boolean isPhoto;
    private boolean isVideo;

    private FilesActivity activity;
    private Toast toast;
    /**
     * True while the selection toolbar is visible. onItemClick toggles an item's selection only
     * when this is true, and otherwise opens or plays the item.
     */
    private boolean isSelectOpen;
    private LogicWiFi logicWiFi;
    /**
     * Totals reported by CallbackSdCarBasicInFo and used as the progress maximum when an icon is
     * tapped. A value of zero means no progress dialog is shown for that listing.
     */
    private int picCount, recCount;
    private ArrayList<LoadVideo> photolist;
    private SdCardAdapter sdCardPicAdapter;
    /**
     * The items currently checked, shared by every selection, delete and download path. Every
     * reset clears it and writes "0" into file_sel_number.
     */
    private ArrayList<ScanImage> selectFile;

    /**
     * A queue of card file nodes still to fetch, with the head at index 0. It is created only in
     * initWifi when the card is online.
     */
    private ArrayList<LogicWiFi.lgSdCarFileNode> sdCarFilelist;

    /**
     * The running ordinal shown in the single-video download dialog. It is reset to 0 once every
     * queued video has finished.
     */
    private int curV = 0;

    private SdCardVideoAdapter sdCardVideoAdapter;
    private ArrayList<ScanImage> downPhoto;
    private VideoAdapter sdCardDWVideoAdapter;

    /**
     * Absolute paths of local video files collected by AsyncLoadedPhotoImage. onItemClick looks
     * these up by grid position when offline.
     */
    private ArrayList<String> videolist = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding must follow inflation, because ButterKnife looks the annotated views up inside
        // the inflated tree.
        View view = inflater.inflate(R.layout.fragmentflie, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.e(TAG, "onViewCreated: 66666");
        // The cast requires the host to be FilesActivity, whose toolbar fields must already be set
        // when this runs, since they are copied and given listeners just below.
        activity = (FilesActivity) getActivity();
        file_sel_number = activity.file_sel_number;
        fileDelete = activity.fileDelete;
        fileDownload = activity.fileDownload;
        fileSelectall = activity.fileSelectall;
        fileall_layout = activity.fileall_layout;
        selectFile = new ArrayList<>();

        icPhoto.setOnClickListener(this);
        icVideo.setOnClickListener(this);
        sdCardPicAdapter = new SdCardAdapter(getActivity());
        sdCardVideoAdapter = new SdCardVideoAdapter(getActivity());
        // Runs after both adapters exist, so a card callback arriving early finds the adapters in
        // place.
        initWifi();
        fileGridview.setOnItemClickListener(this);
        fileGridview.setOnItemLongClickListener(this);
        fileDelete.setOnClickListener(this);
        fileSelectall.setOnClickListener(this);
        fileDownload.setOnClickListener(this);

        downPhoto = new ArrayList<>();


    }

    /**
     * Registers the three callbacks and requests the card's photo and record counts only when
     * SdOnLine is true. Otherwise sdCarFilelist stays null and picCount and recCount stay 0.
     */
    private void initWifi() {
        logicWiFi = LogicWiFi.getInstance();
        if (logicWiFi.SdOnLine()) {
            sdCarFilelist = new ArrayList<>();
            logicWiFi.setCallbackSdCarBasicInFoListener(this);
            logicWiFi.setCallbackSdCarDlStateListener(this);
            logicWiFi.setCallbackSdCarFileInFoLisener(this);
            logicWiFi.GetSdCarBasicInfo();
        }
    }


    /**
     * Deletes every entry directly inside the card's photo and record download folders. It does
     * not recurse, and File.delete does not remove a non-empty subfolder.
     */
    private void deleteVideoPic() {  //delete pic   video  from lcoald
        File sdPhotofile = new File(logicWiFi.SdPhotoDlPath);
        File sdRecordfile = new File(logicWiFi.SdRecordDlPath);
        if (sdPhotofile.exists()) {
            File[] files = sdPhotofile.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }

        if (sdRecordfile.exists()) {
            File[] files = sdRecordfile.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }


    /**
     * Resets the toolbar and select-all icon, then removes the locally cached card downloads
     * before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        fileTopLayoutHide();
        fileSelectall.setBackgroundResource(R.drawable.circle);

        deleteVideoPic();
        super.onDestroy();
    }

    /**
     * Unbinds the ButterKnife views and clears the selection, so the shared counter in the
     * activity shows 0 after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        selectFile.clear();
        file_sel_number.setText(selectFile.size() + "");
    }

    /**
     * Dispatches both the fragment's own icons and the activity-owned toolbar buttons, all of
     * which register this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both branches can run when both mode flags are set, and each one opens its own
            // confirmation dialog.
            case R.id.file_delete:
                if (isPhoto) {
                    deletePhoto();
                }
                if (isVideo) {
                    deleteVideo();
                }
                break;

            case R.id.file_download:
                sdDownLoad();
                break;
            case R.id.ic_selectall:
                selectAll();
                break;
            // Video mode uses three columns. When the card is online and IsConnect returns 1, it
            // requests list type 1, whose nodes arrive in CallbackSdCarFileInFo; otherwise it
            // scans the local video folder at once.
            case R.id.ic_video:
                isVideo = true;
                fileGridview.setNumColumns(3);
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    logicWiFi.GetSdCarPathInfo(1);
                    // A progress dialog is shown only when recCount is known and non-zero. Its bar
                    // is then advanced by picPostion in CallbackSdCarDlState.
                    if (recCount != 0) {
                        showDialog("Refreshing");
                        progressDialog.setMax(recCount);
                    }
                } else {
                    new AsyncLoadedPhotoImage().execute();
                }
                // The adapter is attached right away and fills as AsyncLoadedPhotoImage publishes
                // items, either now or after the REFRESH message.
                fileGridview.setAdapter(sdCardVideoAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                activity.isFileOpen = true;
                break;

            // Photo mode works like video mode but uses four columns, list type 0 and picCount as
            // the progress maximum.
            case R.id.ic_photo:
                isPhoto = true;
                fileGridview.setNumColumns(4);
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    logicWiFi.GetSdCarPathInfo(0);
                    if (picCount != 0) {
                        showDialog("Refreshing");
                        progressDialog.setMax(picCount);
                    }
                } else {
                    new AsyncLoadedPhotoImage().execute();
                }
                fileGridview.setAdapter(sdCardPicAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                activity.isFileOpen = true;

                break;
            default:
                break;
        }
    }

    //判断是   照片  下载  还是  视频    下载
    private void sdDownLoad() {
        // Photo download copies each selected local file into the DCIM download folder on a
        // background thread. The UI reset is not tied to that thread: it is posted after a fixed
        // 500 ms per item, so 4 selected photos reset the UI after 2000 ms.
        if (isPhoto) {
            showDownLoadDialog("Download Photo...");
            // The thread copies from its own list, since the timer below clears selectFile.
            final ArrayList<ScanImage> downList = new ArrayList<>(selectFile);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < downList.size(); i++) {
                        // The same timestamp string names both the copy target and the file that
                        // is scanned, so the broadcast refers to the copy just written.
                        String dateToString = TimeUtils.getDateToString();
                        FileManageSys.copyFile(downList.get(i).getPhotoPath(), FileManageSys.SDDOWNLOAD_DCIM_PATH + dateToString + ".jpg");

                        Uri outputUri = Uri.fromFile(new File(FileManageSys.SDDOWNLOAD_DCIM_PATH + dateToString + ".jpg"));
                        // The media scan broadcast lets the system gallery index the new file.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        getActivity().sendBroadcast(scanIntent);
                    }
                }
            }).start();


            final int curTime = 500;
            // The delay is computed when the post is made, from the selection size at that moment,
            // before the reset clears the list.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < selectFile.size(); i++) {

                    }

                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardPicAdapter.isSelectAll = false;  //全选状态false
                    sdCardPicAdapter.clear();
                    selectFile.clear();
                    file_sel_number.setText("0");
                    fileTopLayoutHide();

                    Toast.makeText(getActivity(), "Download Finished!", Toast.LENGTH_SHORT).show();
                    dismissDownLoadDialog();

                }
            }, (selectFile.size() * curTime));

        }

        // Video download snapshots the selection into downVideoList and starts one copy thread per
        // item. It sleeps 100 ms on the calling thread between starts, so 5 items block for about
        // 500 ms.
        if (isVideo) {
            selectFileSize = selectFile.size();
            downVideoList.clear();
            downVideoList.addAll(selectFile);

            for (int i = 0; i < downVideoList.size(); i++) {
                Log.e(TAG, "sdDownLoad: " + downVideoList.size());
                saveSdVideo(downVideoList.get(i).getPhotoPath(), downVideoList.get(i).getFilename());

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Completion is shown on a fixed timer and not when the copy threads end.
            refreshVideoGrally();

        }

    }

    /**
     * Shows a spinner and, after a fixed 3000 ms, dismisses it and resets the selection, the
     * counter and the toolbar.
     */
    private void refreshVideoGrally() {
        showDownLoadDialog("Download Video...");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDownLoadDialog();
                Toast.makeText(getActivity(), "Download Finished!", Toast.LENGTH_SHORT).show();

                fileSelectall.setBackgroundResource(R.drawable.circle);
                selectFile.clear();
                file_sel_number.setText(0 + "");


                fileTopLayoutHide();

                sdCardVideoAdapter.deletePhoto(selectFile);
                sdCardVideoAdapter.notifyDataSetChanged();
            }
        }, 3000);


    }

    /**
     * Copies a video's thumbnail and then the video itself into the video download folder, both
     * under one timestamp name. The video path is the thumbnail path with its last extension
     * removed, so "/d/A.mov.jpg" gives "/d/A.mov".
     */
    private void saveSdVideo(final String videoThunPath, final String filename) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: 1111111111");
                String dateToString = TimeUtils.getDateToString();

                FileManageSys.copyFile(videoThunPath, FileManageSys.SDDOWNLOAD_VIDEO_PATH + dateToString + ".jpg");
                Uri outputUri = Uri.fromFile(new File(FileManageSys.SDDOWNLOAD_VIDEO_PATH + dateToString + ".jpg"));
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                getActivity().sendBroadcast(scanIntent);

                //tempMov 取到 除后缀.jpg之外的
                String tempMov = videoThunPath.substring(0, videoThunPath.lastIndexOf("."));
                filename.substring(0, filename.lastIndexOf("."));
                // The source file keeps its own name, but the copy is always given the ".mov"
                // extension under the shared timestamp.
                FileManageSys.copyFile(tempMov, FileManageSys.SDDOWNLOAD_VIDEO_PATH + dateToString + ".mov");
                Uri movUri = Uri.fromFile(new File(FileManageSys.SDDOWNLOAD_VIDEO_PATH + dateToString + ".mov"));
                Intent scanMovIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, movUri);
                getActivity().sendBroadcast(scanMovIntent);
                Log.e(TAG, "run: " + FileManageSys.SDDOWNLOAD_VIDEO_PATH + dateToString + ".jpg" + "  " + FileManageSys.SDDOWNLOAD_VIDEO_PATH + dateToString + ".mov");

            }
        }).start();


    }

    /**
     * Starts a card download of the first selected item's video, named by its file name with the
     * last extension removed, for example "A.mov.jpg" becomes "A.mov". A null or empty list
     * returns before any dialog is shown.
     */
    private void downLoadVideo(ArrayList<ScanImage> selectFile) {
        if (selectFile == null || selectFile.size() == 0) {
            return;
        }
        // This turns on the percentage updates in CallbackSdCarDlState for this transfer.
        isDownLoad = true;
        // The label shows the ordinal and the total. With curV at 0 and three items it reads
        // "Downloading...1(3)", and after one item is removed the next call gives curV 2 and
        // 2+2-1, so "2(3)".
        showDialog("Downloading..." + (++curV) + "(" + (curV + selectFile.size() - 1) + ")");
        // The maximum is 100 because the callback sets the progress as a percentage.
        progressDialog.setMax(100);
        String videoname = selectFile.get(0).getFilename();
        String replace = videoname.substring(0, videoname.lastIndexOf("."));
        logicWiFi.SdCarFileDownloadStart(replace);
    }

    //全选   布尔值
    private void selectAll() {

        // Toggles on the adapter's own isSelectAll flag. Selecting all shows the full count and
        // adds each item not yet chosen, along with its position string. Deselecting clears the
        // adapter marks and the selection, and closes the toolbar.
        if (isPhoto) {
            if (!sdCardPicAdapter.isSelectAll) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardPicAdapter.isSelectAll = true;  //全选状态true
                file_sel_number.setText(sdCardPicAdapter.getCount() + "");
                sdCardPicAdapter.notifyDataSetChanged();
                for (int i = 0; i < sdCardPicAdapter.getCount(); i++) {
                    ScanImage item = sdCardPicAdapter.getItem(i);
                    // The contains check stops items already picked one by one from being added
                    // twice.
                    if (!selectFile.contains(item)) {
                        sdCardPicAdapter.addNumber(i + "");
                        selectFile.add(item);
                    }
                }
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardPicAdapter.isSelectAll = false;  //全选状态false
                sdCardPicAdapter.clear();
                selectFile.clear();
                file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }

        if (isVideo) {
            if (!sdCardVideoAdapter.isSelectAll) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardVideoAdapter.isSelectAll = true;  //全选状态true
                file_sel_number.setText(sdCardVideoAdapter.getCount() + "");
                sdCardVideoAdapter.notifyDataSetChanged();
                for (int i = 0; i < sdCardVideoAdapter.getCount(); i++) {
                    ScanImage item = sdCardVideoAdapter.getItem(i);
                    if (!selectFile.contains(item)) {
                        sdCardVideoAdapter.addNumber(i + "");
                        selectFile.add(item);
                    }
                }
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardVideoAdapter.isSelectAll = false;  //全选状态false
                sdCardVideoAdapter.clear();
                selectFile.clear();
                file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }
    }

    private void deleteVideo() {

        // With nothing selected, a toast asks the user to select a video. Any earlier toast is
        // cancelled first, so repeated taps replace the message instead of queueing copies.
        if (selectFile.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            // The confirmation dialog's positive button does the actual delete, and the negative
            // button leaves the selection unchanged.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();
        }
    }

    //删除图片
    private void deletePhoto() {
        // Same flow as deleteVideo, with a picture prompt.
        if (selectFile.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(builder);
            setNegativeButton(builder).create().show();
        }


    }

    /**
     * The cancel handler does nothing itself, and the dialog closes on its own when the button is
     * pressed.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
        return builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Performs the confirmed delete for whichever modes are set, removing items from the adapter,
     * the card and local storage. It then empties the selection and closes the toolbar.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder) {
        return builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                if (isPhoto) {
                    // The adapter drops the items first. Each file is then deleted on the card by
                    // getFileName and locally by its path, and a scan broadcast for that path lets
                    // the media index drop the file.
                    sdCardPicAdapter.deletePhoto(selectFile);
                    for (ScanImage loadimg : selectFile) {
                        logicWiFi.DeleteSdCarFile(loadimg.getFileName());
                        File photoFile = new File(loadimg.getPhotoPath());
                        photoFile.delete();
                        Uri outputUri = Uri.fromFile(new File(loadimg.getPhotoPath()));
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        getActivity().sendBroadcast(scanIntent);

                    }
                    selectFile.clear();
                    file_sel_number.setText("0");
                    fileTopLayoutHide();
                }


                // For each selected video, card names are derived from the item's file name. A
                // ".jpg" name is the thumbnail and the video name is that name without its last
                // extension; a ".mov" name is the video, and the thumbnail is that name plus
                // ".jpg".
                if (isVideo) {

                    String videoThumname = "";
                    String videoName = "";
                    String videoThumnamePath = "";
                    String videoNamePath = "";

                    sdCardVideoAdapter.deletePhoto(selectFile);
                    for (int i = 0; i < selectFile.size(); i++) {
                        ScanImage scanImage = selectFile.get(i);

                        // Card deletes are sent only while the card is online, and local files are
                        // removed in both cases. The name variables are declared outside the loop,
                        // so a name ending in neither suffix reuses the previous item's values.
                        if (logicWiFi.SdOnLine()) {//已连接

                            if (scanImage.getFilename().endsWith(".jpg")) {
                                videoThumname = scanImage.getFilename();
                                videoName = videoThumname.substring(0, videoThumname.lastIndexOf("."));
                            } else if (scanImage.getFilename().endsWith(".mov")) {
                                videoThumname = scanImage.getFilename() + ".jpg";
                                videoName = scanImage.getFilename();
                            }

                            Log.e(TAG, "onClick: " + videoThumname + "---" + videoName);
                            logicWiFi.DeleteSdCarFile(videoName);
                            logicWiFi.DeleteSdCarFile(videoThumname);

                        }

                        // Local paths follow the same pairing: "/d/A.jpg" gives the video
                        // "/d/A.mov", and "/d/A.mov" gives the thumbnail "/d/A.mov.jpg".
                        if (scanImage.getPhotoPath().endsWith(".jpg")) {
                            videoThumnamePath = scanImage.getPhotoPath();
                            videoNamePath = videoThumnamePath.substring(0, videoThumnamePath.lastIndexOf("."));
                            videoNamePath = videoNamePath + ".mov";


                        } else if (scanImage.getPhotoPath().endsWith(".mov")) {
                            videoNamePath = scanImage.getPhotoPath();
                            videoThumnamePath = videoNamePath + ".jpg";

                        }

                        File videoFile = new File(videoNamePath);
                        if (videoFile.exists()) {

                            videoFile.delete();
                        }
                        File thumbFile = new File(videoThumnamePath);
                        if (thumbFile.exists()) {

                            thumbFile.delete();
                        }
                        Log.e(TAG, "onClick: " + videoNamePath);
                        Log.e(TAG, "onClick: " + videoThumnamePath);

                        // Both paths are broadcast after deletion so the media index forgets the
                        // video and its thumbnail.
                        Uri outputUri = Uri.fromFile(new File(videoNamePath));
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        getActivity().sendBroadcast(scanIntent);
                        Uri outputUri2 = Uri.fromFile(new File(videoThumnamePath));
                        Intent scanIntent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri2);
                        getActivity().sendBroadcast(scanIntent2);
                    }
                }

                // Removing the list from itself empties it.
                selectFile.removeAll(selectFile);
                file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        });
    }


    /********************************************************************************************/

    @Override
    public void CallbackSdCarBasicInFo(LogicWiFi.lgSdCarBasicInFo InFo) {
        // Stores the card's photo and record totals. Only values that arrive before an icon tap
        // are used as that listing's progress maximum.
        Log.e(TAG, "CallbackSdCarBasicInFo: " + InFo.PicCount + " " + InFo.RecCount);
        picCount = InFo.PicCount;
        recCount = InFo.RecCount;
    }


    /**
     * downVideoList is the snapshot used by sdDownLoad's video copy loop. isDownLoad marks a
     * single-video card transfer started by downLoadVideo.
     */
    private ArrayList<ScanImage> downVideoList = new ArrayList<>();
    private float precent;
    private boolean isDownLoad;
    private int selectFileSize;

    @Override
    public void CallbackSdCarDlState(LogicWiFi.lgSdCarDlState ScdlStatus) {
        Log.e(TAG, "CallbackSdCarDlState: " + ScdlStatus.Even + " " + ScdlStatus.FileId + " " + ScdlStatus.FileName + " " + ScdlStatus.FileSize + " " + ScdlStatus.RecvSize + " " + (int) ScdlStatus.FileType);
        // During a single-video transfer, a negative Even resets the bar to 0. Otherwise the bar
        // shows RecvSize*100/FileSize in float, so 256 of 1024 bytes gives 25.
        if (isDownLoad) {
            if (ScdlStatus.Even < 0) {
                progressDialog.setProgress(0);
            } else {
                precent = ((float) (ScdlStatus.RecvSize) * 100) / ScdlStatus.FileSize;
                if (progressDialog != null)
                    progressDialog.setProgress((int) precent);
            }
        }
        // Even 3 or 4 ends the current transfer. If listing nodes are queued, the head is popped
        // and the next fetch is posted by mode, or REFRESH is posted once the queue is empty. If
        // none are queued, the transfer was a downLoadVideo item.
        if (ScdlStatus.Even == 3 || ScdlStatus.Even == 4) {
            if (sdCarFilelist.size() > 0) {
                LogicWiFi.lgSdCarFileNode removedNode = sdCarFilelist.get(0);
                sdCarFilelist.remove(0);
                if (removedNode != null) {
                    if (progressDialog != null)
                        progressDialog.setProgress(++picPostion);
                    if (sdCarFilelist.size() == 0) {
                        if (progressDialog != null)
                            progressDialog.setProgress(++picPostion);
                        mHandler.obtainMessage(REFRESH).sendToTarget();
                    } else {
                        if (isPhoto)
                            mHandler.obtainMessage(DOWNLOADPIC).sendToTarget();
                        if (isVideo)
                            mHandler.obtainMessage(DOWNLOADVIDEO).sendToTarget();
                    }
                }
            } else {
                Log.e(TAG, "CallbackSdCarDlState: 下载完成");
                //如果sdCarFilelist.size()为空
                selectFile.remove(0);
                // When no videos remain, everything is reset, including curV and isDownLoad, so
                // the next single download starts its label at 1.
                if (selectFile.size() == 0) {
                    // 取消dialog
                    dismissDialog();
                    isDownLoad = false;
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardVideoAdapter.isSelectAll = false;  //全选状态false
                    sdCardVideoAdapter.clear();
                    selectFile.clear();
                    file_sel_number.setText("0");
                    fileTopLayoutHide();

                    Toast.makeText(getActivity(), "Download Finished!", Toast.LENGTH_SHORT).show();
                    curV = 0;
                } else {//若selectfile.size()!=0 继续下载
                    // The dialog is recreated by downLoadVideo for the next item so its label
                    // shows the new ordinal.
                    dismissDialog();
                    downLoadVideo(selectFile);
                }
            }
        }

    }

    @Override
    public void CallbackSdCarFileInFo(LogicWiFi.lgSdCarFileInFo FileNodeArray) {

        // Collects listing batches into sdCarFilelist. An Even of 0 or 1 starts a fresh list, and
        // a null or empty node array is ignored entirely, including the clear.
        byte even = FileNodeArray.Even;
        int allCount = FileNodeArray.AllCount;
        LogicWiFi.lgSdCarFileNode[] lgSdCarFileNodes = FileNodeArray.NodeList;
        if (lgSdCarFileNodes != null && lgSdCarFileNodes.length > 0) {
            if (even == 1 || even == 0) {
                sdCarFilelist.clear();
            }
            for (int i = 0; i < lgSdCarFileNodes.length; i++) {
                sdCarFilelist.add(lgSdCarFileNodes[i]);
            }
            // The fetch chain starts when Even is 3 or 4, or when a single batch already holds
            // every node, for example AllCount 5 delivered as 5 nodes. Only one message is posted,
            // because each later fetch is posted by CallbackSdCarDlState.
            if (even == 4 || even == 3 || lgSdCarFileNodes.length == allCount) {
                if (isPhoto)
                    mHandler.obtainMessage(DOWNLOADPIC).sendToTarget();
                if (isVideo)
                    mHandler.obtainMessage(DOWNLOADVIDEO).sendToTarget();
            }
        }
    }

    /**
     * A spinner for the local copy operations. It is kept separate from progressDialog so the card
     * transfer bar is not replaced by it.
     */
    ProgressDialog downLoadDialog;

    /**
     * Each call builds a new dialog that cannot be dismissed by touching outside it.
     */
    private void showDownLoadDialog(String message) {
        downLoadDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        downLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        downLoadDialog.setCanceledOnTouchOutside(false);
        downLoadDialog.setMessage(message);
        downLoadDialog.show();
    }

    /**
     * Null-safe. Clearing the field makes repeated calls harmless.
     */
    public void dismissDownLoadDialog() {
        if (downLoadDialog != null) {
            downLoadDialog.dismiss();
            downLoadDialog = null;
        }
    }

    /**
     * A horizontal bar for card listings and transfers. It is null whenever none is showing, which
     * is why the callbacks check it before updating.
     */
    ProgressDialog progressDialog;

    private void showDialog(String message) {
        progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Null-safe, and it clears the field so a later progress update can see that no bar is
     * showing.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * In selection mode a tap toggles the item. Otherwise photos open in an external viewer, and
     * videos play if they are already present or else start a card download.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isPhoto) {
            // The holder is the tag the adapter set on the row view, and its check icon is toggled
            // directly so the grid updates without a rebind.
            SdCardAdapter.ViewHolder holder = (SdCardAdapter.ViewHolder) view.getTag();
            ScanImage item = sdCardPicAdapter.getItem(position);
            if (isSelectOpen) {
                // Unchecking any item means not everything is selected, so the select-all state is
                // cleared at once and then recomputed below.
                if (selectFile.contains(item)) {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardPicAdapter.isSelectAll = false;
                    holder.checkImage.setVisibility(View.GONE);
                    sdCardPicAdapter.delNumber(position + "");
                    selectFile.remove(item);
                } else {
                    holder.checkImage.setVisibility(View.VISIBLE);
                    sdCardPicAdapter.addNumber(position + "");
                    selectFile.add(item);
                }

                file_sel_number.setText(selectFile.size() + "");
                // Select-all turns on exactly when the selection size equals the adapter count,
                // for example 12 of 12.
                if (selectFile.size() == sdCardPicAdapter.getCount()) {
                    fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                    sdCardPicAdapter.isSelectAll = true;
                } else {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardPicAdapter.isSelectAll = false;
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.e(TAG, "onItemClick: " + sdCardPicAdapter.getItem(position).getPhotoPath());
                intent.setDataAndType(Uri.parse("file://" + sdCardPicAdapter.getItem(position).getPhotoPath()), "image/*");
                startActivity(intent);
            }
        }

        if (isVideo) {
            ScanImage item = sdCardVideoAdapter.getItem(position);
            SdCardVideoAdapter.ViewHolder holder = (SdCardVideoAdapter.ViewHolder) view.getTag();
            if (isSelectOpen) {
                if (selectFile.contains(item)) {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardVideoAdapter.isSelectAll = false;
                    holder.checkImage.setVisibility(View.GONE);
                    sdCardVideoAdapter.delNumber(position + "");
                    selectFile.remove(item);
                } else {
                    holder.checkImage.setVisibility(View.VISIBLE);
                    sdCardVideoAdapter.addNumber(position + "");
                    selectFile.add(item);

                }


                file_sel_number.setText(selectFile.size() + "");

                if (selectFile.size() == sdCardVideoAdapter.getCount()) {

                    fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                    sdCardVideoAdapter.isSelectAll = true;
                } else {
                    fileSelectall.setBackgroundResource(R.drawable.circle);
                    sdCardVideoAdapter.isSelectAll = false;
                }
            } else {

                String video_name = "";
                String filename = sdCardVideoAdapter.getItem(position).getFilename();
                String filepath = sdCardVideoAdapter.getItem(position).getPhotoPath();
                String videopath;


                // When online, the video path is the thumbnail path without its last extension, so
                // "/d/A.mov.jpg" gives "/d/A.mov". If that file exists it plays at once; otherwise
                // the item is downloaded.
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {//已连接

                    if (filepath.endsWith("jpg")) {
                        videopath = filepath.substring(0, filepath.lastIndexOf("."));
                        File file = new File(videopath);

                        // already downloaded: play it directly
                        if (file.exists()) {
                            Log.e(TAG, "onItemClick: 已下载---直接播放  " + videopath);
                            // MyVideoActivity reads the path from this static field, so it must be
                            // set before the activity starts.
                            MyVideoActivity.path = videopath;
                            Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                            startActivity(intent);
                            return;
                        }
                        Log.e(TAG, "onItemClick: 点播  " + video_name);
                        // Outside selection mode the list is normally empty, so this item becomes
                        // index 0. downLoadVideo fetches that index and CallbackSdCarDlState later
                        // removes it.
                        selectFile.add(item);
                        downLoadVideo(selectFile);
                    }


                } else {
                    // Offline playback reads videolist by grid position, which assumes the list
                    // lines up with the adapter's order.
                    videopath = videolist.get(position);
                    if (!videopath.isEmpty() && videopath.endsWith(".mov")) {
                        Log.e(TAG, "onItemClick: 已下载---直接播放  " + videopath);
                        MyVideoActivity.path = videopath;
                        Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                Log.e(TAG, "onItemClick: filename" + filename);
                Log.e(TAG, "onItemClick: filepath" + filepath);


            }


        }

        // This runs after both modes are handled, so a tap that started a download shows a count
        // of 1 while a tap that emptied the selection closes the toolbar.
        file_sel_number.setText(selectFile.size() + "");
        if (selectFile.size() == 0) {
            fileTopLayoutHide();
        }
    }


    /**
     * A long press opens selection mode and toggles the pressed item. Returning true consumes the
     * press, so onItemClick does not also fire for it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        filseTopLayoutShow();
        if (isPhoto) {
            ScanImage item = sdCardPicAdapter.getItem(position);
            SdCardAdapter.ViewHolder holder = (SdCardAdapter.ViewHolder) view.getTag();
            if (selectFile.contains(item)) {
                holder.checkImage.setVisibility(View.GONE);
                sdCardPicAdapter.delNumber(position + "");
                selectFile.remove(item);
            } else {
                holder.checkImage.setVisibility(View.VISIBLE);
                sdCardPicAdapter.addNumber(position + "");
                selectFile.add(item);
            }

            file_sel_number.setText(selectFile.size() + "");
            if (selectFile.size() == sdCardPicAdapter.getCount()) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardPicAdapter.isSelectAll = true;
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardPicAdapter.isSelectAll = false;
            }
        }
        if (isVideo) {

            ScanImage item = sdCardVideoAdapter.getItem(position);
            SdCardVideoAdapter.ViewHolder holder = (SdCardVideoAdapter.ViewHolder) view.getTag();
            if (selectFile.contains(item)) {

                holder.checkImage.setVisibility(View.GONE);
                sdCardVideoAdapter.delNumber(position + "");
                selectFile.remove(item);
            } else {
                holder.checkImage.setVisibility(View.VISIBLE);
                sdCardVideoAdapter.addNumber(position + "");
                selectFile.add(item);
            }
            file_sel_number.setText(selectFile.size() + "");

            if (selectFile.size() == sdCardVideoAdapter.getCount()) {
                fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                sdCardVideoAdapter.isSelectAll = true;
            } else {
                fileSelectall.setBackgroundResource(R.drawable.circle);
                sdCardVideoAdapter.isSelectAll = false;
            }


        }
        // If the toggle left nothing selected, selection mode closes again.
        if (selectFile.size() == 0) {
            fileTopLayoutHide();
        }

        return true;
    }

    /**
     * Opens selection mode. The download button appears only while the card is online, because
     * both download paths depend on card-side files.
     */
    private void filseTopLayoutShow() {
        isSelectOpen = true;
        fileall_layout.setVisibility(View.VISIBLE);
        fileDelete.setVisibility(View.VISIBLE);
        if (logicWiFi.SdOnLine()) {
            fileDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the toolbar's space in the layout while hiding it, and the flag makes taps
     * open items again.
     */
    private void fileTopLayoutHide() {
        isSelectOpen = false;
        fileall_layout.setVisibility(View.INVISIBLE);
        fileDelete.setVisibility(View.INVISIBLE);
        fileDownload.setVisibility(View.INVISIBLE);
    }


    /**
     * Scans one folder off the UI thread. Online it uses the card's download path, offline the
     * local download folder, and the video folder wins when both flags are set. Each .jpg is
     * published as a ScanImage, and video paths are collected into videolist.
     */
    class AsyncLoadedPhotoImage extends AsyncTask<Object, ScanImage, Boolean> {

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            File sdphotofolder = null;
            if (isPhoto) {
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    sdphotofolder = new File(logicWiFi.SdPhotoDlPath);
                } else {
                    sdphotofolder = new File(FileManageSys.SDDOWNLOAD_DCIM_PATH);
                }
            }

            if (isVideo) {
                if (logicWiFi.SdOnLine() && logicWiFi.IsConnect() == 1) {
                    sdphotofolder = new File(logicWiFi.SdRecordDlPath);
                } else {
                    sdphotofolder = new File(FileManageSys.SDDOWNLOAD_VIDEO_PATH);
                }
            }

            // A folder with no entries ends the scan early with false, so the adapters get only
            // the final notify.
            File[] photofilesname = sdphotofolder.listFiles();
            if (photofilesname.length == 0) {
                return false;
            }

            //图片存放时  最新的在前面
            Arrays.sort(photofilesname, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    long diff = file2.lastModified() - file1.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }
            });

            for (int i = 0; i < photofilesname.length; i++) {
                // Only regular files are considered. A .jpg becomes a grid item, while .mp4, .mov
                // and .avi files are only recorded as paths.
                if (photofilesname[i].isFile()) {//是文件  不能是文件夹

                    File file = photofilesname[i];
                    String name = file.getName();

                    if (name.endsWith(".jpg")) {
                        String filePath = file.getAbsolutePath();
                        ScanImage loadImage = new ScanImage(filePath, null, name, 3, 100);
                        publishProgress(loadImage);
                        result = true;
                    }

                    if (name.endsWith(".mp4")||name.endsWith(".mov") || name.endsWith(".avi")) {  //视频文件时
                        String filePath = photofilesname[i].getAbsolutePath();
                        videolist.add(filePath);
                    }
                }
            }

            return result;
        }

        /**
         * Runs on the UI thread. The first published item closes the progress dialog, and each
         * item goes to the adapter for every active mode.
         */
        @Override
        public void onProgressUpdate(ScanImage... value) {

            dismissDialog();

            for (int i = 0; i < value.length; i++) {
                if (isPhoto)
                    sdCardPicAdapter.addFiles(value[i]);
                if (isVideo)
                    sdCardVideoAdapter.addFiles(value[i]);
            }

        }

        /**
         * Notifies only the adapters for the active modes once the whole scan has been published.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Log.e(TAG, "onPostExecute: ");
            if (isVideo)
                sdCardVideoAdapter.notifyDataSetChanged();

            if (isPhoto)
                sdCardPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts finished card transfers and is written straight into the progress bar.
     */
    int picPostion = 0;
    /**
     * Built with the no-argument constructor, so messages run on the thread that created the
     * fragment, whichever thread posted them from a callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Fetches the head node by FileName without removing it. CallbackSdCarDlState pops
                // it on completion, so only one fetch is in flight at a time.
                case DOWNLOADPIC:

                    Log.e(TAG, "handleMessage: DOWNLOADPIC");
                    if (sdCarFilelist.size() > 0) {

                        final String photoname = sdCarFilelist.get(0).FileName;
                        logicWiFi.SdCarFileDownloadStart(photoname);
                    }
                    break;
                // In video mode only the thumbnail of the head node is fetched, and the full video
                // is fetched later on a tap through downLoadVideo.
                case DOWNLOADVIDEO:
                    if (sdCarFilelist.size() > 0) {

                        final String photoname = sdCarFilelist.get(0).FileName;
                        logicWiFi.SdCarRecordThumbnail(photoname);
                    }
                    break;
                // Rescans the local folder once the whole queue has been fetched, and publishes
                // the new files into the adapters.
                case REFRESH:
                    Log.e(TAG, "handleMessage: REFRESH");
                    new AsyncLoadedPhotoImage().execute();
                    break;
                default:
                    break;
            }

        }
    };


}
