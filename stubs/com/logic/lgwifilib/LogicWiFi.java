// Stand-in for com.logic.lgwifilib.LogicWiFi (the aircraft's Wi-Fi link SDK, not served by any registry).
// The aircraft is a device, so it is played on this machine:
// - its parameter packets are UDP datagrams received on 127.0.0.1:<logicwifi.port> (default 40001);
// - its SD card is the folder <logicwifi.card> (default <external storage>/LogicWiFi/sdcard), holding
//   photo/ (*.jpg) and video/ (each video beside its thumbnail <video>.jpg, e.g. a.mov and a.mov.jpg).
// Every callback is posted to the main looper.
package com.logic.lgwifilib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogicWiFi {
    private static final String TAG = "LogicWiFi";
    public static final String PROPERTY_PORT = "logicwifi.port";
    public static final String PROPERTY_CARD = "logicwifi.card";
    private static final int DEFAULT_PORT = 40001;

    /** lgSdCarFileInFo.Even: first batch of a new listing (here the whole listing is one batch). */
    private static final byte LIST_FIRST = 1;
    /** lgSdCarDlState.Even: some bytes of the file have come. */
    private static final byte DL_PROGRESS = 2;
    /** lgSdCarDlState.Even: the file is complete. */
    private static final byte DL_DONE = 3;
    /** lgSdCarDlState.Even: the transfer ended without the file (after a negative error event). */
    private static final byte DL_FAILED = 4;
    /** lgSdCarDlState.Even: error, the file is missing on the card or could not be written. */
    private static final byte DL_ERROR = -1;

    private static final byte TYPE_PHOTO = 0;
    private static final byte TYPE_VIDEO = 1;

    private static LogicWiFi instance;

    /** Where downloaded card photos are stored. */
    public String SdPhotoDlPath;
    /** Where downloaded card videos and their thumbnails are stored. */
    public String SdRecordDlPath;

    private DatagramSocket paramSocket;
    private boolean connected;
    private int transferCount;

    private volatile CallbackParametersListener parametersListener;
    private volatile CallbackSdCarBasicInFoListener basicInFoListener;
    private volatile CallbackSdCarDlStateListener dlStateListener;
    private volatile CallbackSdCarFileInFoLisener fileInFoLisener;

    /** Transfers run one after another, as they would over the aircraft's single link. */
    private final ExecutorService transfers = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LogicWiFi-transfer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private LogicWiFi() {
        File root = new File(Environment.getExternalStorageDirectory(), "LogicWiFi");
        SdPhotoDlPath = new File(root, "SdPhoto").getAbsolutePath();
        SdRecordDlPath = new File(root, "SdRecord").getAbsolutePath();
    }

    public static synchronized LogicWiFi getInstance() {
        if (instance == null) {
            instance = new LogicWiFi();
        }
        return instance;
    }

    public static class lgRecvInFo {
        public byte[] Data;
    }

    public static class lgSdCarBasicInFo {
        public int PicCount;
        public int RecCount;
    }

    public static class lgSdCarFileNode {
        public String FileName;
    }

    public static class lgSdCarFileInFo {
        public byte Even;
        public int AllCount;
        public lgSdCarFileNode[] NodeList;
    }

    public static class lgSdCarDlState {
        public byte Even;
        public int FileId;
        public String FileName;
        public long FileSize;
        public long RecvSize;
        public byte FileType;
    }

    public interface CallbackParametersListener {
        void CallbackParameters(lgRecvInFo[] RecvInFoArray);
    }

    public interface CallbackSdCarBasicInFoListener {
        void CallbackSdCarBasicInFo(lgSdCarBasicInFo InFo);
    }

    public interface CallbackSdCarDlStateListener {
        void CallbackSdCarDlState(lgSdCarDlState ScdlStatus);
    }

    public interface CallbackSdCarFileInFoLisener {
        void CallbackSdCarFileInFo(lgSdCarFileInFo FileNodeArray);
    }

    public void setCallbackParametersListener(CallbackParametersListener listener) {
        parametersListener = listener;
    }

    public void setCallbackSdCarBasicInFoListener(CallbackSdCarBasicInFoListener listener) {
        basicInFoListener = listener;
    }

    public void setCallbackSdCarDlStateListener(CallbackSdCarDlStateListener listener) {
        dlStateListener = listener;
    }

    public void setCallbackSdCarFileInFoLisener(CallbackSdCarFileInFoLisener listener) {
        fileInFoLisener = listener;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Starts receiving the aircraft's parameter packets; a second call while receiving does
     * nothing. The two arguments select the aircraft's video stream, which this stand-in does not
     * carry.
     */
    public synchronized void StartPlay(int param1, int param2) {
        if (paramSocket != null) {
            return;
        }
        int port = Integer.getInteger(PROPERTY_PORT, DEFAULT_PORT);
        try {
            final DatagramSocket socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
            paramSocket = socket;
            connected = false;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    receive(socket);
                }
            }, "LogicWiFi-parameters");
            thread.setDaemon(true);
            thread.start();
        } catch (SocketException e) {
            Log.e(TAG, "StartPlay: cannot receive on port " + port, e);
        }
    }

    private void receive(DatagramSocket socket) {
        byte[] buffer = new byte[65536];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                // StopPlay closed the socket.
                return;
            }
            final lgRecvInFo info = new lgRecvInFo();
            info.Data = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
            post(new Runnable() {
                @Override
                public void run() {
                    CallbackParametersListener listener = parametersListener;
                    if (listener != null) {
                        listener.CallbackParameters(new lgRecvInFo[]{info});
                    }
                }
            });
            synchronized (this) {
                if (paramSocket == socket) {
                    connected = true;
                }
            }
        }
    }

    public synchronized void StopPlay() {
        if (paramSocket != null) {
            paramSocket.close();
            paramSocket = null;
        }
        connected = false;
    }

    /**
     * 1 once a packet has come since StartPlay, 0 before that and after StopPlay.
     */
    public synchronized int IsConnect() {
        return connected ? 1 : 0;
    }

    private static File cardDir() {
        String defaultCard = new File(Environment.getExternalStorageDirectory(), "LogicWiFi/sdcard").getAbsolutePath();
        return new File(System.getProperty(PROPERTY_CARD, defaultCard));
    }

    public boolean SdOnLine() {
        return cardDir().isDirectory();
    }

    /**
     * The card's photos (photo/*.jpg) or videos (the files of video/ that are not thumbnails), by
     * name.
     */
    private static File[] listCard(byte type) {
        final boolean photo = type == TYPE_PHOTO;
        File[] files = new File(cardDir(), photo ? "photo" : "video").listFiles();
        if (files == null) {
            return new File[0];
        }
        ArrayList<File> list = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".jpg") == photo) {
                list.add(file);
            }
        }
        File[] result = list.toArray(new File[0]);
        Arrays.sort(result);
        return result;
    }

    /**
     * Answers the numbers of photos and videos on the card through CallbackSdCarBasicInFo.
     */
    public void GetSdCarBasicInfo() {
        final lgSdCarBasicInFo info = new lgSdCarBasicInFo();
        info.PicCount = listCard(TYPE_PHOTO).length;
        info.RecCount = listCard(TYPE_VIDEO).length;
        post(new Runnable() {
            @Override
            public void run() {
                CallbackSdCarBasicInFoListener listener = basicInFoListener;
                if (listener != null) {
                    listener.CallbackSdCarBasicInFo(info);
                }
            }
        });
    }

    /**
     * Lists the card's photos (0) or videos (1) through CallbackSdCarFileInFo, in one batch.
     */
    public void GetSdCarPathInfo(int type) {
        File[] files = listCard(type == 0 ? TYPE_PHOTO : TYPE_VIDEO);
        final lgSdCarFileInFo info = new lgSdCarFileInFo();
        info.Even = LIST_FIRST;
        info.AllCount = files.length;
        info.NodeList = new lgSdCarFileNode[files.length];
        for (int i = 0; i < files.length; i++) {
            info.NodeList[i] = new lgSdCarFileNode();
            info.NodeList[i].FileName = files[i].getName();
        }
        post(new Runnable() {
            @Override
            public void run() {
                CallbackSdCarFileInFoLisener listener = fileInFoLisener;
                if (listener != null) {
                    listener.CallbackSdCarFileInFo(info);
                }
            }
        });
    }

    /**
     * Fetches a card photo into SdPhotoDlPath, or a card video into SdRecordDlPath, reporting
     * through CallbackSdCarDlState.
     */
    public void SdCarFileDownloadStart(String fileName) {
        download(fileName);
    }

    /**
     * Fetches the thumbnail of a card video, "<video>.jpg", into SdRecordDlPath.
     */
    public void SdCarRecordThumbnail(String recordName) {
        download(recordName + ".jpg");
    }

    private void download(final String fileName) {
        final int fileId;
        synchronized (this) {
            fileId = ++transferCount;
        }
        transfers.execute(new Runnable() {
            @Override
            public void run() {
                File photo = new File(cardDir(), "photo/" + fileName);
                boolean isPhoto = photo.isFile();
                File source = isPhoto ? photo : new File(cardDir(), "video/" + fileName);
                File folder = new File(isPhoto ? SdPhotoDlPath : SdRecordDlPath);
                File target = new File(folder, fileName);
                byte fileType = isPhoto ? TYPE_PHOTO : TYPE_VIDEO;
                long fileSize = source.length();
                long recvSize = 0;
                try {
                    folder.mkdirs();
                    InputStream in = new FileInputStream(source);
                    try {
                        OutputStream out = new FileOutputStream(target);
                        try {
                            byte[] buffer = new byte[64 * 1024];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                recvSize += n;
                                postState(DL_PROGRESS, fileId, fileName, fileSize, recvSize, fileType);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    postState(DL_DONE, fileId, fileName, fileSize, recvSize, fileType);
                } catch (IOException e) {
                    Log.e(TAG, "download: " + fileName, e);
                    target.delete();
                    postState(DL_ERROR, fileId, fileName, fileSize, recvSize, fileType);
                    postState(DL_FAILED, fileId, fileName, fileSize, recvSize, fileType);
                }
            }
        });
    }

    private void postState(byte even, int fileId, String fileName, long fileSize, long recvSize, byte fileType) {
        final lgSdCarDlState state = new lgSdCarDlState();
        state.Even = even;
        state.FileId = fileId;
        state.FileName = fileName;
        state.FileSize = fileSize;
        state.RecvSize = recvSize;
        state.FileType = fileType;
        post(new Runnable() {
            @Override
            public void run() {
                CallbackSdCarDlStateListener listener = dlStateListener;
                if (listener != null) {
                    listener.CallbackSdCarDlState(state);
                }
            }
        });
    }

    /**
     * Deletes a photo, video or thumbnail on the card by name.
     */
    public void DeleteSdCarFile(String fileName) {
        if (!new File(cardDir(), "photo/" + fileName).delete()) {
            new File(cardDir(), "video/" + fileName).delete();
        }
    }
}
