/*
 * Sends byte packets over one shared TCP connection and reports "success", "failed" or the reply
 * text to a callback. Each sendAsync or checkConnect call queues a SendTask on AsyncTask's serial
 * executor. The task opens the connection when none is held, writes the packets and, if asked,
 * waits up to about 3 seconds for a reply. Its result reaches the callback on the main thread, and
 * the socket may then be closed. setTarget must come first, since openSocket connects to its host
 * and port. The socket, the streams and the connected flag are instance fields shared by the
 * tasks, closeSocket and the synchronous sendAndReceive.
 */
package com.hpplay.sdk.source.protocol;

import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.hpplay.common.utils.LeLog;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;

/**
 * 协议发送端，可以用来做异步发送
 *
 */
public class ProtocolSender {

    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";

    private String tag = "ProtocolSender";
    private Socket socket = null;
    private FileDescriptor fileDescriptor;
    private ParcelFileDescriptor parcelDescriptor;
    private ParcelFileDescriptor.AutoCloseInputStream inputStream;
    private FileOutputStream outputStream;
    private String host;
    private int port;// tcp control port for connecting
    /**
     * Base value; each setTarget call adds 0 to 99 to the current value, so two calls that add 40
     * and 70 leave 3681.
     */
    private int keepAlivePort = 3571;
    private boolean closeAfterSend;
    /**
     * Set by checkConnect and cleared by sendAsync; each task keeps the value it was created with.
     */
    private boolean checkOnly;
    /**
     * Milliseconds each task sleeps before it touches the connection.
     */
    private int connectDelayMs = 100;
    /**
     * Holds the result of the latest openSocket call and is not reset by closeSocket.
     */
    private boolean connected = false;

    public void setTarget(final String host, int port) {
        this.host = host;
        this.port = port;
        Random random = new Random();
        // 每个实例分配随机偏移的端口
        keepAlivePort += random.nextInt(100);
        LeLog.d(tag, "-->" + host + "  " + port + "   keepAlive port " + keepAlivePort);
    }

    /**
     * 异步发送接口
     *
     * @param callback    结果回调
     * @param close       是否在发送后断开连接
     * @param getCallback 是否需要返回值
     * @param packet      消息
     */
    public void sendAsync(ResultCallback callback, boolean close, boolean getCallback, byte[]... packet) {
        // The field is read only when a task finishes, so a later sendAsync or checkConnect queued
        // before then decides whether this task's socket is closed.
        closeAfterSend = close;
        checkOnly = false;
        SendTask task = new SendTask(callback, getCallback);
        // Tasks run one after another, so only one uses the shared socket at a time.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, packet);
    }

    /**
     * 检测socket连接是否正常
     *
     * @param sender 结果回调
     */
    public void checkConnect(ResultCallback sender) {
        LeLog.d(tag, "START CHECK CONNECT");
        checkOnly = true;
        closeAfterSend = true;
        SendTask task = new SendTask(sender, true);
        // With no packets, a task that finds a connection already open skips the check-only return
        // and goes to writeAndRead, which writes nothing and waits up to 3 s for a reply.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new byte[0][0]);
    }

    /**
     * doInBackground runs on the serial executor's thread and onPostExecute runs on the main
     * thread.
     */
    class SendTask extends AsyncTask<byte[], Integer, String> {
        private ResultCallback callback;
        private boolean waitForReply;
        private boolean checkOnlyTask;

        public SendTask(ResultCallback call, boolean wait) {
            waitForReply = wait;
            // Captures the flag now, because sendAsync clears it for later tasks.
            checkOnlyTask = checkOnly;
            callback = call;
        }

        @Override
        protected String doInBackground(byte[]... bs) {
            return sendPackets(bs);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResult(s);
        }

        protected String sendPackets(byte[]... packet) {
            try {
                // An interrupted sleep is only logged and the send goes ahead.
                Thread.sleep(connectDelayMs);
            } catch (InterruptedException e) {
                LeLog.w(tag, e);
            }
            // A read in progress keeps its socket: the send goes on the open connection.
            if (socket == null || outputStream == null) {
                // Clears any stream left open from a failed or half-finished connection before
                // reconnecting.
                closeSocket();
                connected = openSocket();
                LeLog.d(tag, "create local socket " + waitForReply);
                if (checkOnlyTask) {
                    // A check-only task reports just whether the new connection opened and writes
                    // nothing.
                    return connected ? SUCCESS : FAILED;
                }
            }
            // When the socket was already open, this is the value left by the last openSocket
            // call.
            if (connected) {
                return writeAndRead(waitForReply, packet);
            } else {
                return FAILED;
            }
        }

        protected void handleResult(String s) {
            super.onPostExecute(s);
            if (callback != null) {
                callback.onResult(s);
            }
            // After the callback has run, so the callback can still see the open connection.
            if (closeAfterSend) {
                closeSocket();
            }
        }
    }

    /**
     * 建立socket连接
     *
     * @return true 已连接
     */
    public boolean openSocket() {
        try {
            socket = new Socket();
            // Connect and read timeouts are both 3000 ms.
            socket.connect(new InetSocketAddress(host, port), 3000);
            socket.setSoTimeout(3000);
            socket.setReuseAddress(true);
            // If anything throws before the streams exist, socket stays set but outputStream stays
            // null, so the next task reconnects.
            parcelDescriptor = ParcelFileDescriptor.fromSocket(socket);
            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelDescriptor);
            fileDescriptor = parcelDescriptor.getFileDescriptor();
            outputStream = new FileOutputStream(fileDescriptor);
            return true;
        } catch (Exception e) {
            LeLog.w(tag, e);
            return false;
        }
    }
    /**
     * 获取socket 输出流*/
    public FileOutputStream getOutputStream(){
        return outputStream;
    }
    /**
     *  并按照长度读取socket返回值
     * @param data  send data
     * @return   返回值
     */
    public byte[] sendAndReceive(byte[] data) {
        try {
            if (outputStream != null) {
                outputStream.write(data);
                outputStream.flush();
                Thread.sleep(20);
                int length = inputStream.available();
                if (length == 0) { // 最多等待3秒直到有数据可读
                    long time = System.currentTimeMillis();
                    // Polls available() in a busy loop until bytes appear or 3000 ms pass.
                    while ((length = inputStream.available()) <= 0) {
                        if (System.currentTimeMillis() - time > 3000) {
                            break;
                        }
                    }
                }
                if (length <= 0) {
                    LeLog.d(tag, " receive data failed——>");
                    return null;
                }
                LeLog.d(tag, " start read ");
                reading = true;
                // Reads only the bytes available at that moment, so if 10 of a 30-byte reply have
                // arrived, 10 bytes are returned.
                byte[] temp = new byte[length];
                int count = inputStream.read(temp, 0, length);
                reading = false;
                if (count > 0) {
                    return temp;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            LeLog.w(tag, e);
            LeLog.d(tag, " start read " + e.toString());
        }
        return null;
    }

    /**
     * Writes all packets in order and flushes once; without getInfo it returns SUCCESS without
     * reading.
     */
    private String writeAndRead(boolean getInfo, byte[]... packet) {
        try {
            if (outputStream != null) {
                for (int i = 0; i < packet.length; i++) {
                    outputStream.write(packet[i]);
                }
                outputStream.flush();
                if (!getInfo) { //不需要获取返回值
                    return SUCCESS;
                }
                // Gives the peer 50 ms to answer before checking, then polls for up to 3 s more.
                Thread.sleep(50);
                int length = inputStream.available();
                if (length == 0) { // 最多等待3秒直到有数据可读
                    long time = System.currentTimeMillis();
                    while ((length = inputStream.available()) <= 0) {
                        if (System.currentTimeMillis() - time > 3000) {
                            break;
                        }
                    }
                }
                if (length <= 0) {
                    LeLog.d(tag, " receive data failed——>");
                    return FAILED;
                }
                LeLog.d(tag, " start read ——————length——>" + length);
                reading = true;
                byte[] temp = new byte[length];
                int count = inputStream.read(temp, 0, length);
                reading = false;
                if (count > 0) {
                    // The reply is decoded as UTF-8, unlike the receiver's default-charset
                    // decoding.
                    String result = new String(temp, 0, count, "utf-8");
                    LeLog.d(tag, " result " + result);
                    return result;
                } else {
                    return FAILED;
                }
            }
        } catch (Exception e) {
            LeLog.w(tag, e);
            LeLog.d(tag, " start read " + e.toString());
        }
        return FAILED;
    }

    /**
     * Set around reads; not volatile, so other threads may not see it right away.
     */
    public boolean reading = false;

    /**
     * Synchronized, so two closes cannot overlap; the fields are cleared in finally only when
     * socket was non-null.
     */
    public synchronized void closeSocket() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LeLog.w(tag, e);
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LeLog.w(tag, e);
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LeLog.w(tag, e);
            } finally {
                socket = null;
                outputStream = null;
                inputStream = null;
            }
        }
    }
}
