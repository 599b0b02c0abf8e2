/*
 * Shows the snapshot pictures and recorded videos found in two directories supplied by
 * FileManageSys in one grid, and lets the user open, multi-select, delete or media-scan them. Two
 * AsyncTasks started in onViewCreated read the directories off the UI thread. They pass each file
 * to its adapter through progress updates, and the video task also fills videolist so that a grid
 * position maps back to a video path. Tap, long-press and the host activity's delete, select-all
 * and download buttons all work on shared selection state: selectPhoto, selectVideo with
 * selectVideoPath changed alongside it, and isSelectOpen, which long-press sets and
 * fileTopLayoutHide clears. The host must be a FilesActivity, because its toolbar views are read
 * and wired when the view is created.
 */
package com.fendedor.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.logic.utils.FileManageSys;
import com.fendedor.R;
import com.fendedor.activity.FilesActivity;
import com.fendedor.activity.MyVideoActivity;
import com.fendedor.adapter.LoadVideo;
import com.fendedor.adapter.PhotoAdapter;
import com.fendedor.adapter.VideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the click listener for its own icons and the host's toolbar buttons, and as the
 * item-click and long-click listener for the grid; onClick dispatches on the view id.
 */
public class PhoneFilesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.ic_photo)
    ImageView icPhoto;
    @BindView(R.id.ic_video)
    ImageView icVideo;
    @BindView(R.id.layout_ph_sd)
    LinearLayout layoutPhSd;
    /**
     * Not bound by ButterKnife; it is copied from the host's fileDownload in onViewCreated and
     * shown or hidden together with the selection toolbar.
     */
    private ImageView fileDownload;
    @BindView(R.id.file_gridview)
    GridView fileGridview;
    Unbinder unbinder;
    /**
     * Set to true when the photo icon is tapped; handlers test it to decide whether to act on the
     * photo adapter and selectPhoto.
     */
    private boolean isPhoto;
    /**
     * Set to true when the video icon is tapped; handlers test it to decide whether to act on the
     * video adapter, selectVideo and selectVideoPath.
     */
    private boolean isVideo;
    /**
     * True while selection mode is on, so taps toggle selection instead of opening the file;
     * long-press sets it and fileTopLayoutHide clears it.
     */
    private boolean isSelectOpen;
    private PhotoAdapter photoAdapter;
    private VideoAdapter videoAdapter;
    /**
     * Directory scanned for snapshot .jpg files; it is created if missing.
     */
    public String photoPath = FileManageSys.get_snapshot_path();
    /**
     * Holds the .jpg files found in the record directory, which the video loader uses to pair each
     * video with a thumbnail of the same base name.
     */
    private ArrayList<LoadVideo> photolist;
    /**
     * Absolute video paths in the same newest-first order the video adapter receives its entries,
     * so videolist.get(position) is the video behind a grid position.
     */
    private ArrayList<String> videolist;
    /**
     * Absolute paths of the pictures currently selected.
     */
    private ArrayList<String> selectPhoto = new ArrayList<>();
    /**
     * Selected video grid entries: the paired thumbnail LoadVideo when one exists, otherwise a
     * LoadVideo made from the video path itself.
     */
    private ArrayList<LoadVideo> selectVideo = new ArrayList<>();
    /**
     * Directory scanned for recordings and their .jpg thumbnails.
     */
    private String videoPath = FileManageSys.get_record_path();
    /**
     * Video paths of the selected entries, added and removed in the same steps as selectVideo so
     * that index i of both lists refers to the same item; refreshGrally relies on this.
     */
    private List<String> selectVideoPath = new ArrayList<>();
    /**
     * Last hint toast; it is cancelled before a new one is shown, so repeated taps replace the
     * message rather than queue several.
     */
    private Toast toast;
    private static final String TAG = "123456";
    /**
     * Host activity that owns the selection toolbar: the select-all layout and button, delete,
     * download and the selection counter.
     */
    private FilesActivity filesActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragmentflie, container, false);
        // Binds the @BindView fields through PhoneFilesFragment_ViewBinding; the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        filesActivity = (FilesActivity) getActivity();
        icPhoto.setOnClickListener(this);
        icVideo.setOnClickListener(this);
        fileDownload = filesActivity.fileDownload;
        filesActivity.fileDelete.setOnClickListener(this);
        filesActivity.fileSelectall.setOnClickListener(this);
        fileDownload.setOnClickListener(this);
        // Adapters and lists must exist before the loaders start, because the tasks append to the
        // lists in the background and to the adapters in progress updates.
        photoAdapter = new PhotoAdapter(getActivity());
        videoAdapter = new VideoAdapter(getActivity());
        videolist = new ArrayList<>();
        photolist = new ArrayList<>();
        // No adapter is attached to the grid yet, so loaded items build up in the adapters until
        // the user picks photos or videos.
        new AsyncLoadedPhotoImage().execute();
        new AsyncLoadedVideoImage().execute();
        fileGridview.setOnItemClickListener(this);
        fileGridview.setOnItemLongClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar and select-all icon belong to the activity and outlive this fragment, so
        // they are reset here before the lists are emptied.
        fileTopLayoutHide();
        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
        selectVideo.clear();
        selectPhoto.clear();
        videolist.clear();
        photolist.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; they must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Photos use a 4-column grid and videos 3 columns; either choice hides the picker
            // layout layoutPhSd and shows the grid.
            case R.id.ic_photo:
                isPhoto = true;
                fileGridview.setNumColumns(4);
                fileGridview.setAdapter(photoAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                filesActivity.isFileOpen = true;
                break;
            case R.id.ic_video:
                isVideo = true;
                fileGridview.setNumColumns(3);
                fileGridview.setAdapter(videoAdapter);
                layoutPhSd.setVisibility(View.GONE);
                fileGridview.setVisibility(View.VISIBLE);
                filesActivity.isFileOpen = true;
                break;
            // Delete asks for confirmation only when something is selected; otherwise it shows a
            // hint toast.
            case R.id.file_delete:
                if (isPhoto) {
                    deletePhoto();
                }
                if (isVideo) {
                    deleteVideo();
                }
                break;
            // The download button copies nothing; it only media-scans the selected files through
            // refreshGrally.
            case R.id.file_download:
                refreshGrally();
                break;
            case R.id.ic_selectall:
                selectAll();
                break;
        }
    }

    /**
     * Asks the system media scanner to index each selected file so it shows up in gallery apps.
     * After a one-second delay it shows "Download Finished!", resets the select-all icon and
     * counter, and leaves selection mode.
     */
    private void refreshGrally() {
        if (isPhoto) {
            for (int i = 0; i < selectPhoto.size(); i++) {
                Uri localUri = Uri.fromFile(new File(selectPhoto.get(i)));
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                getActivity().sendBroadcast(localIntent);
            }
            // The Handler is created on the calling UI thread, so the delayed runnable can safely
            // touch views.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(filesActivity, "Download Finished!", Toast.LENGTH_SHORT).show();
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    selectPhoto.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                    photoAdapter.deletePhoto(selectPhoto);
                    photoAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
        if (isVideo) {
            // A selected entry may be the paired thumbnail rather than the video. A .jpg name is
            // therefore replaced by the video path selected with it, e.g. "/r/v1.jpg" becomes
            // "/r/v1.mov".
            for (int i = 0; i < selectVideo.size(); i++) {
                String result = selectVideo.get(i).getFileName();
                if (result.endsWith(".jpg")) {
                    result = selectVideoPath.get(i);
                }
                Uri localUri = Uri.fromFile(new File(result));
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                getActivity().sendBroadcast(localIntent);
                // Logs the entry name, which can be the thumbnail rather than the video path that
                // was scanned.
                Log.e(TAG, "refreshGrally: " + selectVideo.get(i).getFileName());

            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Toast.makeText(filesActivity, "Download Finished!", Toast.LENGTH_SHORT).show();
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    selectVideo.clear();
                    selectVideoPath.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                    videoAdapter.deletePhoto(selectVideo);
                    videoAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    /**
     * Toggles select-all for each flag that is set, using the adapter's isSelectAll as the current
     * state. Selecting marks every position through addNumber with its index as a string, for
     * example "0" to "11" for 12 items, and appends only items not already selected, so nothing is
     * listed twice. Deselecting clears the adapter marks and the selection lists and leaves
     * selection mode.
     */
    private void selectAll() {
        if (isPhoto) {
            if (photoAdapter.isSelectAll == false) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                photoAdapter.isSelectAll = true;
                // The counter jumps straight to the full count, for example "12", whatever was
                // selected before.
                filesActivity.file_sel_number.setText(photoAdapter.getCount() + "");
                photoAdapter.notifyDataSetChanged();
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    String loadimg = photoAdapter.getItemL(i);
                    if (!selectPhoto.contains(loadimg)) {
                        photoAdapter.addNumber(i + "");
                        selectPhoto.add(loadimg);
                    }
                }
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                photoAdapter.isSelectAll = false;
                photoAdapter.clear();
                selectPhoto.clear();
                filesActivity.file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }
        if (isVideo) {
            if (videoAdapter.isSelectAll == false) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                videoAdapter.isSelectAll = true;
                filesActivity.file_sel_number.setText(videoAdapter.getCount() + "");
                videoAdapter.notifyDataSetChanged();
                for (int i = 0; i < videoAdapter.getCount(); i++) {
                    LoadVideo loadVideo = videoAdapter.getItemL(i);
                    if (!selectVideo.contains(loadVideo)) {
                        videoAdapter.addNumber(i + "");
                        selectVideo.add(loadVideo);
                        // The path at the same index is appended with the entry, so selectVideo
                        // and selectVideoPath stay aligned.
                        selectVideoPath.add(videolist.get(i));
                    }
                }
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                videoAdapter.isSelectAll = false;
                videoAdapter.clear();
                selectVideo.clear();
                selectVideoPath.clear();
                filesActivity.file_sel_number.setText("0");
                fileTopLayoutHide();
            }
        }
    }

    /**
     * Shows a "Select Video" hint when nothing is selected; otherwise it opens a confirmation
     * dialog whose "delete" button performs the removal.
     */
    private void deleteVideo() {
        if (selectVideo.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Video", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            AlertDialog.Builder tips = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(tips);
            setNegativeButton(tips).create().show();
        }
    }

    /**
     * Works the same way as deleteVideo, but for the selected pictures.
     */
    private void deletePhoto() {
        if (selectPhoto.isEmpty()) {
            if (toast == null) {
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.cancel();
                toast = Toast.makeText(getActivity(), "Select Picture", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            AlertDialog.Builder tips = new AlertDialog.Builder(getActivity()).setTitle("Tips");
            setPositiveButton(tips);
            setNegativeButton(tips).create().show();
        }
    }

    /**
     * The cancel button only dismisses the dialog, and the selection stays as it was.
     */
    private AlertDialog.Builder setNegativeButton(AlertDialog.Builder tips) {
        return tips.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * On confirmation, removes the selected entries from the adapter and deletes their files. It
     * then broadcasts a media scan for each deleted path so the media store can update its entry,
     * clears the selection and leaves selection mode.
     */
    private AlertDialog.Builder setPositiveButton(AlertDialog.Builder tips) {
        return tips.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                if (isPhoto) {
                    photoAdapter.deletePhoto(selectPhoto);
                    for (String item : selectPhoto) {
                        File deletefile = new File(item);
                        deletefile.delete();
                        Uri localUri = Uri.fromFile(new File(item));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        getActivity().sendBroadcast(localIntent);
                    }
                    selectPhoto.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                }
                if (isVideo) {
                    // Each selected entry's own file is deleted first: the paired thumbnail if
                    // there is one, otherwise the video itself.
                    videoAdapter.deletePhoto(selectVideo);
                    for (LoadVideo item : selectVideo) {
                        File deletefile = new File(item.getFileName());
                        deletefile.delete();
                        Uri localUri = Uri.fromFile(new File(item.getFileName()));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        getActivity().sendBroadcast(localIntent);
                    }
                    selectVideo.clear();
                    // The click handlers index videolist by grid position, so deleted videos are
                    // dropped from it too.
                    for (String img : selectVideoPath) {
                        if (videolist.contains(img)) {
                            videolist.remove(img);
                        }
                    }
                    // Then the video files themselves are deleted. For example, the entry for
                    // "/r/v1.mov" with thumbnail "/r/v1.jpg" deletes "/r/v1.jpg" above and
                    // "/r/v1.mov" here.
                    for (String itemvideo : selectVideoPath) {
                        File deletefile = new File(itemvideo);
                        deletefile.delete();
                        Uri localUri = Uri.fromFile(new File(itemvideo));
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        getActivity().sendBroadcast(localIntent);
                    }
                    selectVideoPath.clear();
                    filesActivity.file_sel_number.setText("0");
                    fileTopLayoutHide();
                }
            }
        });
    }

    /**
     * Outside selection mode a tap opens the item; inside it, a tap toggles the item's selection
     * and updates the counter and the select-all icon.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isPhoto) {
            // The row view's tag is expected to be the adapter's ViewHolder, whose checkImage is the
            // selection mark.
            PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
            String loadImage = photoAdapter.getItemL(position);
            if (isSelectOpen == true) {
                // Deselecting also clears the select-all state, since not everything is selected
                // any more.
                if (selectPhoto.contains(loadImage)) {
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    photoAdapter.isSelectAll = false;
                    holder.checkImage.setVisibility(View.GONE);
                    // Removes the position, as a string such as "5", from the adapter's marked
                    // set, while the row's check mark is hidden directly through the holder.
                    photoAdapter.delNumber(position + "");
                    selectPhoto.remove(loadImage);
                    filesActivity.file_sel_number.setText(selectPhoto.size() + "");
                    if (selectPhoto.size() == 0) {
                        // When no selection is left, selection mode ends and the next tap opens a
                        // file.
                        fileTopLayoutHide();
                    }
                } else {
                    holder.checkImage.setVisibility(View.VISIBLE);
                    photoAdapter.addNumber(position + "");
                    selectPhoto.add(loadImage);
                    filesActivity.file_sel_number.setText(selectPhoto.size() + "");
                    // The select-all icon switches to circle_pre once the selection count equals
                    // the adapter count, for example 12 of 12.
                    if (selectPhoto.size() == photoAdapter.getCount()) {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                        photoAdapter.isSelectAll = true;
                    } else {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                        photoAdapter.isSelectAll = false;
                        if (selectPhoto.size() == 0) {
                            fileTopLayoutHide();
                        }
                    }
                }
            } else {
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                Log.e("1234567", "onItemClick: " + photoAdapter.getItem(position));
                localIntent.setDataAndType(Uri.parse("file://" + photoAdapter.getItem(position)), "image/*");
                startActivity(localIntent);
            }
        }
        if (isVideo) {
            VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
            LoadVideo loadVideo = videoAdapter.getItemL(position);
            if (isSelectOpen) {
                if (selectVideo.contains(loadVideo)) {
                    filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                    videoAdapter.isSelectAll = false;
                    holder.checkImage.setVisibility(View.GONE);
                    videoAdapter.delNumber(position + "");
                    selectVideo.remove(loadVideo);
                    // The path at the same position in videolist is removed, so selectVideoPath
                    // keeps matching selectVideo.
                    selectVideoPath.remove(videolist.get(position));
                    filesActivity.file_sel_number.setText(selectVideo.size() + "");
                    if (selectVideo.size() == 0) {
                        fileTopLayoutHide();
                    }
                } else {
                    holder.checkImage.setVisibility(View.VISIBLE);
                    videoAdapter.addNumber(position + "");
                    selectVideo.add(loadVideo);
                    selectVideoPath.add(videolist.get(position));
                    filesActivity.file_sel_number.setText(selectVideo.size() + "");
                    if (selectVideo.size() == videoAdapter.getCount()) {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                        videoAdapter.isSelectAll = true;
                    } else {
                        filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                        videoAdapter.isSelectAll = false;
                        if (selectVideo.size() == 0) {
                            fileTopLayoutHide();
                        }
                    }
                }
            } else {
                // The player path is passed through the static field MyVideoActivity.path rather
                // than an Intent extra, so it must be set before the activity starts.
                MyVideoActivity.path = videolist.get(position);
                Intent intent = new Intent(getActivity(), MyVideoActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * A long-press always enters selection mode and toggles the pressed item, then syncs the
     * counter and select-all icon the same way onItemClick does.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        filseTopLayoutShow();
        if (isPhoto) {
            PhotoAdapter.ViewHolder holder = (PhotoAdapter.ViewHolder) view.getTag();
            String loadImage = photoAdapter.getItemL(position);
            if (selectPhoto.contains(loadImage)) {
                holder.checkImage.setVisibility(View.GONE);
                photoAdapter.delNumber(position + "");
                selectPhoto.remove(loadImage);
            } else {
                holder.checkImage.setVisibility(View.VISIBLE);
                photoAdapter.addNumber(position + "");
                selectPhoto.add(loadImage);
            }
            filesActivity.file_sel_number.setText(selectPhoto.size() + "");
            if (selectPhoto.size() == photoAdapter.getCount()) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                photoAdapter.isSelectAll = true;
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                photoAdapter.isSelectAll = false;
                if (selectPhoto.size() == 0) {
                    fileTopLayoutHide();
                }
            }
        } else {
            VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
            LoadVideo loadVideo = videoAdapter.getItemL(position);
            // The video path at the same position is selected or dropped together with the grid
            // entry.
            String videoPath = videolist.get(position);
            if (selectVideo.contains(loadVideo)) {
                holder.checkImage.setVisibility(View.GONE);
                videoAdapter.delNumber(position + "");
                selectVideo.remove(loadVideo);
                selectVideoPath.remove(videoPath);
            } else {
                holder.checkImage.setVisibility(View.VISIBLE);
                videoAdapter.addNumber(position + "");
                selectVideo.add(loadVideo);
                selectVideoPath.add(videoPath);
            }
            filesActivity.file_sel_number.setText(selectVideo.size() + "");
            if (selectVideo.size() == videoAdapter.getCount()) {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle_pre);
                videoAdapter.isSelectAll = true;
            } else {
                filesActivity.fileSelectall.setBackgroundResource(R.drawable.circle);
                videoAdapter.isSelectAll = false;
                if (selectVideo.size() == 0) {
                    fileTopLayoutHide();
                }
            }
        }
        // Returning true consumes the long-press, so no item click is delivered for the same
        // gesture.
        return true;
    }

    /**
     * Turns on selection mode and shows the host's select-all layout and its delete and download
     * buttons.
     */
    private void filseTopLayoutShow() {
        isSelectOpen = true;
        filesActivity.fileall_layout.setVisibility(View.VISIBLE);
        filesActivity.fileDelete.setVisibility(View.VISIBLE);
        fileDownload.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves selection mode; INVISIBLE hides the controls but keeps their space in the layout.
     */
    private void fileTopLayoutHide() {
        isSelectOpen = false;
        filesActivity.fileall_layout.setVisibility(View.INVISIBLE);
        filesActivity.fileDelete.setVisibility(View.INVISIBLE);
        fileDownload.setVisibility(View.INVISIBLE);
    }

    /**
     * Scans videoPath off the UI thread and publishes one LoadVideo per video, newest first.
     */
    private class AsyncLoadedVideoImage extends AsyncTask<Object, LoadVideo, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = false;
            File videofile = new File(videoPath);
            if (!videofile.exists()) {
                // A missing directory is created and the task returns false with no items.
                videofile.mkdirs();
                result = false;
            } else {
                File[] vdofiles = videofile.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read.
                if (vdofiles == null) {
                    result = false;
                } else {
                    // 按修改时间(lastModified)降序排序，最新的在前
                    Arrays.sort(vdofiles, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            long diff = f2.lastModified() - f1.lastModified();//时间差
                            return diff > 0 ? 1 : diff == 0 ? 0 : -1;
                        }

                    });
                    // 整理视频信息集合
                    for (int i = 0; i < vdofiles.length; i++) {
                        if (vdofiles[i].isFile()) {
                            String filename = vdofiles[i].getName();
                            // Extensions are matched case-sensitively, so a name such as
                            // "CLIP.MP4" is skipped.
                            if (filename.endsWith(".mp4") || filename.endsWith(".mov") || filename.endsWith(".avi")) {
                                String filePath = vdofiles[i].getAbsolutePath();
                                videolist.add(filePath);
                            }
                            if (filename.endsWith(".jpg")) {
                                String filePath = vdofiles[i].getAbsolutePath();
                                LoadVideo loadImage = new LoadVideo();
                                loadImage.setFileName(filePath);
                                photolist.add(loadImage);
                            }
                        }

                    }

                    // Pairs each video with a thumbnail by cutting the last four characters, the
                    // length of every accepted extension: "/r/v1.mov" and "/r/v1.jpg" both give
                    // "/r/v1". When no thumbnail matches, a LoadVideo built from the video path
                    // with null is published instead. Publishing in videolist order keeps adapter
                    // positions equal to videolist indexes.
                    for (String itemv : videolist) {
                        String itemvname = itemv.substring(0, itemv.length() - 4);
                        LoadVideo itemptrue = new LoadVideo(itemv, null);
                        for (LoadVideo itemp : photolist) {
                            String itempname = itemp.getFileName().substring(0, itemp.getFileName().length() - 4);
                            if (itemvname.equals(itempname)) {
                                itemptrue = itemp;
                                break;
                            }
                        }
                        publishProgress(itemptrue);
                        result = true;
                    }

                }
            }

            return result;
        }

        @Override
        public void onProgressUpdate(LoadVideo... value) {
            for (LoadVideo loadVideo : value) {
                // Runs on the UI thread, appending each entry to the video adapter as it arrives.
                videoAdapter.addPhoto(loadVideo);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
            }
        }

    }


    /**
     * Scans photoPath off the UI thread and passes each .jpg path to the photo adapter, newest
     * first.
     */
    private class AsyncLoadedPhotoImage extends AsyncTask<Object, String, Boolean> {
        protected Boolean doInBackground(Object[] params) {
            boolean result = false;
            File localFileDir = new File(photoPath);
            if (!localFileDir.exists()) {
                localFileDir.mkdirs();
                result = false;
            } else {
                File[] files = localFileDir.listFiles();
                if (files == null) {
                    result = false;
                } else {
                    // Compares by sign instead of returning the long difference, which cannot
                    // safely be cast to int. For example, f1 at 100 ms and f2 at 200 ms give diff
                    // 100, so compare returns 1 and f1 sorts after the newer f2.
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            long diff = f2.lastModified() - f1.lastModified();
                            return diff > 0 ? 1 : diff == 0 ? 0 : -1;
                        }

                    });
                    List<String> imagePathList = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        // Subdirectories are skipped; only regular files ending in .jpg are
                        // published.
                        if (!files[i].isFile()) continue;
                        if (files[i] != null && files[i].getName().endsWith(".jpg")) {
                            String filePath = files[i].getAbsolutePath();
                            // Each path is published as soon as it is found, so the adapter fills
                            // step by step.
                            publishProgress(filePath);
                            result = true;
                        }
                    }

                }
            }
            return result;
        }


        protected void onProgressUpdate(String... values) {
            for (String picPath : values) {
                // Runs on the UI thread, appending each path to the photo adapter.
                photoAdapter.addPhoto(picPath);
            }
        }

        protected void onPostExecute(Boolean result) {
            if (!result) {
            }
        }
    }

}
