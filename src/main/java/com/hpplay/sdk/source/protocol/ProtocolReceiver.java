/*
 * Keeps a TCP connection to a remote host open on a background thread and passes everything that
 * arrives to a callback as strings. Call configure before start so that run sees the callback and
 * the initial payload. run connects if no socket is held, writes the payload and reads one reply,
 * then reads until stop, end of stream or an I/O error. The socket and streams are fields shared
 * by the worker thread and by whichever thread calls stop, and closeResources clears them so the
 * next run reconnects.
 */
package com.hpplay.sdk.source.protocol;

import android.os.ParcelFileDescriptor;

import com.hpplay.common.utils.LeLog;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 逆向通道接收端，持续读取远端返回的数据
 */
public class ProtocolReceiver implements Runnable{
    private static final String TAG = "ProtocolReceiver";

    private byte[] initData;

    private Socket socket = null;
    private FileDescriptor fileDescriptor;
    private ParcelFileDescriptor parcelDescriptor;
    private ParcelFileDescriptor.AutoCloseInputStream inputStream;
    private FileOutputStream outputStream;

    private boolean stopRequested = false;
    private Thread thread;

    private ResultCallback callback;
    private String host;
    private int port;

    /** 初始化远端连接的ip和端口 */
    public ProtocolReceiver(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** 配置回调及发送数据 */
    public void configure(ResultCallback callback, byte[] data) {
        this.callback = callback;
        this.initData = data;
    }

    /** 连接远端，获取socket流*/
    private void connect(){
        try{
            socket = new Socket();
            // Waits at most 5000 ms for the connection; on failure the exception is only logged
            // and both streams stay null.
            socket.connect(new InetSocketAddress(host, port), 5000);
            // Turns off Nagle batching so small writes such as the initial payload go out at once.
            socket.setTcpNoDelay(true);
            // Reads and writes go through the descriptor taken from the socket rather than through
            // the socket's own streams.
            parcelDescriptor = ParcelFileDescriptor.fromSocket(socket);
            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(parcelDescriptor);
            fileDescriptor = parcelDescriptor.getFileDescriptor();
            outputStream = new FileOutputStream(fileDescriptor);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /** 开始接收数据 */
    public void start(){
        // Clears the flag so a receiver that was stopped before can be started again on a new
        // thread.
        stopRequested = false;
        thread = new Thread(this);
        thread.start();
    }

    /** 关闭socket及所有流 */
    public void stop(){
        // The flag is set before the streams are closed, so the read that fails when its stream
        // closes ends the loop instead of being retried.
        stopRequested = true;
        closeResources();
        if(thread != null) {
            thread.interrupt();
        }
    }

    /** 接收数据 */
    @Override
    public void run() {
        // closeResources sets socket to null, so each run after a stop opens a fresh connection.
        if(socket == null) {
            connect();
        }
        if(initData != null){
            sendInitData();
        }
        // stopRequested is reset in start(), so a stop() issued during the initial exchange
        // still ends the loop.
        LeLog.d(TAG,stopRequested+"----------sendReverse---------------"+(inputStream==null));
        byte[] readBuffer = new byte[4096];
        // No read timeout is set, so read blocks until data arrives, the peer closes or stop()
        // closes the streams. A read of -1 is treated as end of stream and ends the loop.
        while (!stopRequested) {
            try{
                if(inputStream != null){
                    // Reads at most 4096 bytes per call.
                    int count = inputStream.read(readBuffer);
                    if(count < 0) {
                        break;
                    }
                    if(count > 0) {
                        // Each chunk is decoded on its own with the platform default charset, so
                        // one message that spans two reads reaches the callback as two strings.
                        String data = new String(readBuffer, 0, count);
                        if(callback != null){
                            callback.onResult(data);
                        }
                        LeLog.d(TAG,data+"");
                    }
                }
            }  catch (IOException e) {
                LeLog.w(TAG, e);
                break;
            }  catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
        // Runs on every exit from the loop, so the connection is released even when the peer ends
        // the stream.
        closeResources();
    }

    /** 发送配置数据 */
    private void sendInitData(){
        byte[] data = new byte[2048];
        try {
            outputStream.write(initData);
            outputStream.flush();
            // A single blocking read of up to 2048 bytes, so the rest of a longer reply arrives
            // later in run's loop.
            int count = inputStream.read(data);
            if (count < 0) {
                return;
            }
            String result = new String(data, 0, count);
            if(callback != null){
                callback.onResult(result);
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
    }

    /** 关闭流 */
    private void closeResources(){
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        // The fields are cleared even if a close threw, so a second call does nothing and connect
        // runs again on the next run.
        socket = null;
        outputStream = null;
        inputStream = null;
    }
}
