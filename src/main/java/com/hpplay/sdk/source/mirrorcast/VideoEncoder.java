/*
 * Drains H.264 output from an Android MediaCodec and streams it through a FileOutputStream's
 * channel. Each message starts with a 128-byte little-endian header whose first int is a payload
 * size and next short a message type. drainEncoder loops until release clears running. On a format
 * change it sends a DLNA-style request with serialized device info, then a codec-config record
 * built from csd-0 and csd-1. Each later frame goes out as header, a 4-byte big-endian length and
 * the NAL body, with part of IDR units optionally encrypted, while timed heartbeat and report
 * headers are mixed in and failures are signalled through the Handler.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.protocol.DlnaMetadataBuilder;
import com.hpplay.sdk.source.serialize.ObjectSerializer;
import com.hpplay.sdk.source.serialize.ParamMap;
import com.hpplay.sdk.source.serialize.StatArray;
import com.hpplay.sdk.source.serialize.StatItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoEncoder {
    private static final String TAG = "VideoEncoder";
    /**
     * Wait per dequeueOutputBuffer call, 33333 µs, roughly one frame at 30 fps; it also bounds how
     * long the loop takes to notice running or a due timer.
     */
    private static long dequeueTimeoutUs = 33333;
    private int width;
    private int height;
    private int screenWidth;
    private int screenHeight;
    private FileOutputStream outputStream;
    private String deviceId;
    private Handler handler;
    /**
     * Scratch copy of an IDR unit for encryption; allocated at 3 MiB (3072 * 1024 bytes) in the
     * rncryFunction 2 branch and dropped by release.
     */
    private byte[] nalBytes;
    /**
     * Holds the encrypted unit handed to the channel; reused at 3 MiB for mode 2, reallocated per
     * frame at unitSize for mode 1.
     */
    private ByteBuffer nalBuffer;
    /**
     * Shared 128-byte header; every send writes all 128 bytes because limit is reset to capacity,
     * so fields a writer skips keep whatever an earlier writer left there.
     */
    private ByteBuffer headerBuffer;
    /**
     * Big-endian 4-byte length prefix placed between the frame header and the NAL body.
     */
    private ByteBuffer sizeBuffer;
    private String label;
    private boolean encrypted;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private int reserved;
    private boolean recording = false;
    /**
     * Volatile so release, called on another thread, can stop the loop without first taking the
     * monitor that drainEncoder holds.
     */
    private volatile boolean running = true;

    public VideoEncoder(String deviceId, boolean bencrypt, int mwidth, int mheight, int disWith, int disHeight, FileOutputStream fileOutputStream, Handler handler) {
        this.encrypted = bencrypt;
        this.width = mwidth;
        this.height = mheight;
        screenWidth = disWith;
        screenHeight = disHeight;
        this.outputStream = fileOutputStream;
        this.deviceId = deviceId;
        this.handler = handler;
        this.sizeBuffer = ByteBuffer.allocateDirect(4).order(ByteOrder.BIG_ENDIAN);
        this.headerBuffer = ByteBuffer.allocateDirect(128).order(ByteOrder.LITTLE_ENDIAN);
        LeLog.d(TAG, "deviceid " + deviceId + " bencrypt  "
                + " " + bencrypt + " mWidth  " + mwidth + " mHeight  " + mheight + " airplayWidth " + disWith + " airplayHeight " + disHeight);

    }

    private static File getRecordDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenH264");
    }

    /**
     * Runs until running is false or a write fails, holding this object's monitor throughout, so
     * release's cleanup block waits for it. rncryFunction picks how encrypted IDR units are
     * buffered: 2 reuses one 3 MiB buffer, 1 allocates one per frame. endOfStream is only logged.
     */
    public synchronized void drainEncoder(MediaCodec mediaCodec, boolean endOfStream, int rncryFunction) {
        long reportTimeMs = System.currentTimeMillis();
        long lastFeedbackMs = System.currentTimeMillis();
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
        ByteBuffer[] sendFrameBuffers = new ByteBuffer[3];
        ByteBuffer[] sendInfoBuffers = new ByteBuffer[2];
        OutputStream fos = null;
        // Recording opens a raw .h264 file under the public Movies/ScreenH264 directory, named
        // with the pattern yyyy-MMdd-HHmmss; if opening fails fos stays null.
        if (recording) {
            File dir = getRecordDir();
            if (!dir.exists()) {
                getRecordDir().mkdirs();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMdd-HHmmss", Locale.US);
            File videoFile = new File(dir, sdf.format(new Date()) + ".h264");
            if (!videoFile.exists()) {
                try {
                    videoFile.createNewFile();
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                }
            }
            try {
                fos = new FileOutputStream(videoFile);
            } catch (FileNotFoundException e) {
                LeLog.w(TAG, e);
            }
        }
        // Each pass handles one dequeue result and then checks both timers, so timers still fire
        // when the codec returns INFO_TRY_AGAIN_LATER.
        while (running) {
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, dequeueTimeoutUs);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = mediaCodec.getOutputFormat();
                //当出现这个index的时候，就配置视频大小之类的信息
                LeLog.d(TAG, "wait---index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED--------> ");
                try {
                    // First message after a format change: a text request head whose
                    // Content-Length is the serialized device info size, then that info, sent in
                    // one gathering write. buildDeviceInfo can throw NumberFormatException, which
                    // this catch does not take.
                    byte[] infoHeader = ObjectSerializer.serialize(buildDeviceInfo());

                    String info = new DlnaMetadataBuilder().newRequest().setRequestUri(DlnaMetadataBuilder.REQUEST_URI).setDeviceId(deviceId)

                            .setContentType(DlnaMetadataBuilder.CONTENT_TYPE).setContentLength(infoHeader.length + "").build(true);
                    sendInfoBuffers[0] = ByteBuffer.allocate(info.length());
                    sendInfoBuffers[0].put(info.getBytes());
                    sendInfoBuffers[0].position(0);

                    sendInfoBuffers[1] = ByteBuffer.allocate(infoHeader.length);
                    sendInfoBuffers[1].put(infoHeader);
                    sendInfoBuffers[1].position(0);
                    LeLog.i(TAG, "sarrayOfByte1=" + new String(infoHeader, 0, infoHeader.length));
                    if (outputStream != null) {
                        long hasSend = outputStream.getChannel().write(sendInfoBuffers);
                        LeLog.d(TAG, "h----->" + hasSend + "    " + sendInfoBuffers.length);
                        handler.sendEmptyMessage(101);
                    }
                    try {
                        // Blocks the drain thread 100 ms before the config header is sent; no
                        // codec output is dequeued meanwhile.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }

                } catch (IOException e) {
                    LeLog.w(TAG, e);
                    LeLog.d(TAG, " break  ---> 1");
                    // A failed info write leaves the loop without sending message 100 to the
                    // handler, unlike the later write failures.
                    break;
                }
                // Fills headerBuffer with the aspect-fit fields but does not send it; the config
                // header below rewrites only bytes 0 to 23, so the fields from offset 24 on,
                // including x, y and the fit size at 48 to 63, go out with it.
                writeProportionHeader();
                try {
                    ByteArrayOutputStream configBytes = new ByteArrayOutputStream();
                    DataOutputStream configOut = new DataOutputStream(configBytes);
                    // csd-0 and csd-1 each begin with a 4-byte start code, which the record below
                    // skips by reading from index 4.
                    ByteBuffer sps = newFormat.getByteBuffer("csd-0");

                    byte[] spsBytes = new byte[sps.remaining()];
                    sps.duplicate().get(spsBytes, 0, spsBytes.length);

                    ByteBuffer pps = newFormat.getByteBuffer("csd-1");
                    byte[] ppsBytes = new byte[pps.capacity()];
                    pps.duplicate().get(ppsBytes, 0, ppsBytes.length);
                    if (recording) {
                        LeLog.i(TAG, "start set sps  " + sps.capacity());
                        if (sps != null) {
                            byte[] runSpsNoPsp = new byte[sps.capacity()];
                            sps.get(runSpsNoPsp, 0, runSpsNoPsp.length);
                            try {
                                fos.write(runSpsNoPsp);
                            } catch (IOException e) {
                                LeLog.w(TAG, e);
                            }
                        }
                        if (pps != null) {
                            LeLog.i(TAG, "start set pps  " + pps.capacity());
                            byte[] pp = new byte[pps.capacity()];
                            pps.get(pp);
                            try {
                                fos.write(pp);
                            } catch (IOException e) {
                                LeLog.w(TAG, e);
                            }
                        }
                    }
                    // Builds an AVCDecoderConfigurationRecord: version 1, profile, compatibility
                    // and level from SPS bytes 5 to 7 (byte 4 is the NAL header), 0xFF for 4-byte
                    // lengths, 0xE1 for one SPS, then each parameter set as a 16-bit length and
                    // body. A 20-byte csd-0 yields length 16 and 16 body bytes.
                    configOut.write(1);
                    configOut.write(spsBytes[5]);
                    configOut.write(spsBytes[6]);
                    configOut.write(spsBytes[7]);
                    configOut.write(255);
                    configOut.write(225);
                    configOut.writeShort(spsBytes.length - 4);
                    configOut.write(spsBytes, 4, spsBytes.length - 4);
                    configOut.write(1);
                    configOut.writeShort(ppsBytes.length - 4);
                    configOut.write(ppsBytes, 4, ppsBytes.length - 4);
                    configOut.flush();
                    byte[] avcConfig = configBytes.toByteArray();
                    // Config header: record size at 0, type 1 at 4, 262 at 6, an 8-byte timestamp
                    // at 8 and the video size as floats at 16 and 20.
                    headerBuffer.position(0);
                    headerBuffer.putInt(avcConfig.length);
                    headerBuffer.putShort((short) 1);
                    headerBuffer.putShort((short) 262);
                    writeTimestamp(System.nanoTime() / 1000L);
                    headerBuffer.putFloat(width);
                    headerBuffer.putFloat(height);
                    headerBuffer.position(0);
                    headerBuffer.limit(headerBuffer.capacity());
                    sendInfoBuffers[0] = headerBuffer;
                    sendInfoBuffers[1] = ByteBuffer.allocate(avcConfig.length);
                    sendInfoBuffers[1].put(avcConfig);
                    sendInfoBuffers[1].position(0);
                    if (outputStream != null) {
                        long sendSize = outputStream.getChannel().write(sendInfoBuffers);
                        LeLog.d(TAG, "i----->" + sendSize);
                    }
                } catch (IOException e) {
                    // Handler gets 100 on this and each later write failure before the loop exits.
                    handler.sendEmptyMessage(100);
                    LeLog.w(TAG, e);
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                LeLog.d(TAG, "wait---index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED--------> ");
                // The codec may replace its output buffer array; later indices must be read from
                // the new one.
                outputBuffers = mediaCodec.getOutputBuffers();
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            } else if (index >= 0) {
                ByteBuffer buffer = outputBuffers[index];
                // Reads the NAL header after the 4-byte start code without moving position and
                // keeps its low four bits. Type 7, an SPS already carried in the config record, is
                // returned to the codec and skipped.
                byte flags = (byte) (buffer.get(4) & 0xF);
                LeLog.d(TAG, "FLAG--------------------------------------->" + flags);
                if (flags == 7) {
                    LeLog.i(TAG, "sps pps len = " + bufferInfo.size);
                    buffer.clear();
                    mediaCodec.releaseOutputBuffer(index, false);
                    continue;
                }

                // The recorded copy keeps the start code; rewind restores position 0 so the
                // start-code check below reads from the beginning.
                if (recording) {
                    byte[] runSpsNoPsp = new byte[bufferInfo.size];
                    buffer.get(runSpsNoPsp);

                    try {
                        LeLog.i(TAG, "start writ" + bufferInfo.size);
                        fos.write(runSpsNoPsp, 0, runSpsNoPsp.length);
                        fos.flush();
                        buffer.rewind();
                        LeLog.i(TAG, "writ end= ");
                    } catch (IOException e) {
                        LeLog.w(TAG, e);
                    }
                }
                LeLog.i(TAG, "writ end= ----1");
                // Frame header: size of the whole unit including start code, type 0, 262,
                // timestamp and video size.
                headerBuffer.position(0);
                headerBuffer.putInt(bufferInfo.size);
                headerBuffer.putShort((short) 0);
                headerBuffer.putShort((short) 262);
                writeTimestamp(System.nanoTime() / 1000L);
                headerBuffer.putFloat(width);
                headerBuffer.putFloat(height);
                headerBuffer.position(0);
                headerBuffer.limit(headerBuffer.capacity());
                // The start code must read as 1 in big-endian, i.e. 00 00 00 01, or the loop ends.
                // getInt from position 0 leaves position at 4, so only the NAL body after the
                // start code is sent.
                ByteOrder savedOrder = buffer.order();
                buffer.order(ByteOrder.BIG_ENDIAN);
                int magicNumber = buffer.getInt();
                if (magicNumber != 1) {
                    buffer.clear();
                    mediaCodec.releaseOutputBuffer(index, false);
                    LeLog.i(TAG, "writ end= ----2");
                    break;
                }
                // Limit ends the send at the codec's data. The length prefix is size minus 4, so a
                // 1004-byte unit sends prefix 1000 and 1000 body bytes. The second clear resets
                // position to 0 and limit to 4 so the whole prefix is sent.
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                buffer.order(savedOrder);
                sizeBuffer.clear();
                sizeBuffer.putInt(bufferInfo.size - 4);
                sizeBuffer.clear();

                sendFrameBuffers[0] = headerBuffer;
                sendFrameBuffers[1] = sizeBuffer;
                LeLog.i(TAG, "writ end= ----3");

                if (!encrypted) {
                    sendFrameBuffers[2] = buffer;
                } else {
                    // Only units of type 5 (IDR) are encrypted; every other type goes out as the
                    // codec produced it.
                    if (flags == 5) { // nal type
                        if (rncryFunction == 2) {
                            if (nalBuffer == null) {
                                nalBuffer = ByteBuffer.allocate(3072 * 1024);
                                nalBytes = new byte[3072 * 1024];
                            }
                        }
                        int unitSize = bufferInfo.size;
                        int nalSize = unitSize - 4;
                        buffer.position(4); // skip start code

                        buffer.get(nalBytes, 0, nalSize);
                        // Bytes from index 1 are encrypted in place, skipping the NAL header, over
                        // a multiple of 16: a 1005-byte unit gives (1000 / 32) * 16 = 31 * 16 =
                        // 496 bytes.
                        int encryptSize = (unitSize - 5) / 32 * 16;
                        BestChoiceAdapter.encrypt(nalBytes, 1, encryptSize, nalBytes, 1);

                        if (rncryFunction == 1) {
                            nalBuffer = ByteBuffer.allocate(unitSize);
                        }
                        // flip sets limit to nalSize and position to 0 so the whole encrypted unit
                        // is sent.
                        nalBuffer.clear();
                        nalBuffer.put(nalBytes, 0, nalSize);
                        nalBuffer.flip();
                        sendFrameBuffers[2] = nalBuffer;

                    } else {
                        sendFrameBuffers[2] = buffer;
                    }
                }

                try {
                    if (outputStream != null) {
                        // One gathering write of header, length and body; the codec buffer is
                        // released on success and also before breaking on failure.
                        long ct = outputStream.getChannel().write(sendFrameBuffers);
                        LeLog.v(TAG, "send length -->" + ct);
                    }

                } catch (IOException e) {
                    buffer.clear();
                    mediaCodec.releaseOutputBuffer(index, false);
                    handler.sendEmptyMessage(100);
                    LeLog.d(TAG, " break  ---> 4");
                    break;
                }
                buffer.clear();
                mediaCodec.releaseOutputBuffer(index, false);
            }


            // Roughly once a second a type 5 header with size 0 goes out; bytes from offset 6 keep
            // the previous message's values. Only this write checks that the channel is open
            // first.
            if (System.currentTimeMillis() > lastFeedbackMs + 1000) {
                LeLog.d(TAG, "wait-----------> 7" + endOfStream);
                headerBuffer.position(0);
                headerBuffer.putInt(0);
                headerBuffer.putShort((short) 5);
                headerBuffer.position(0);
                headerBuffer.limit(headerBuffer.capacity());
                try {
                    if (outputStream != null && outputStream.getChannel().isOpen()) {
                        outputStream.getChannel().write(headerBuffer);
                    }
                } catch (IOException e) {
                    LeLog.w(TAG, e);
                    handler.sendEmptyMessage(100);
                    LeLog.d(TAG, " break  ---> 5");
                    break;
                }
                lastFeedbackMs = System.currentTimeMillis();
            }

            // Every two seconds a type 2 header with value 30 and a fresh timestamp, with no
            // payload.
            if (System.currentTimeMillis() > reportTimeMs + 2000) {
                headerBuffer.position(0);
                headerBuffer.putInt(0);
                headerBuffer.putShort((short) 2);
                headerBuffer.putShort((short) 30);
                writeTimestamp(System.nanoTime() / 1000L);
                headerBuffer.position(0);
                headerBuffer.limit(headerBuffer.capacity());
                try {
                    if (outputStream != null) {
                        outputStream.getChannel().write(headerBuffer);
                    }
                } catch (IOException e) {
                    handler.sendEmptyMessage(100);
                    LeLog.w(TAG, e);
                    break;
                }
                reportTimeMs = System.currentTimeMillis();
            }
        }
        // Every exit from the loop, breaks included, reaches this close of the recording file.
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
        }
        LeLog.d(TAG, " record over ---> " + endOfStream);
    }


    private void writeTimestamp(long timeUs) {
        assert headerBuffer.position() == 8;
        // Splits microseconds into whole seconds and a 32-bit fraction, since 4294.967296 is 2^32
        // / 1000000. For 1500000 µs, seconds = 1 and frac = 500000 * 4294.967296 = 2147483648, so
        // the first int holds 0x80000000 and the second holds 1.
        long timestampMs = timeUs / 1000L / 1000L;
        double d = timeUs % 1000000L;
        Double.isNaN(d);
        long frac = ((long) (d * 4294.967296D) & 0xFFFFFFFF);
        headerBuffer.putInt((int) (timestampMs << 32 | frac));
        headerBuffer.putInt((int) timestampMs);
    }

    private ParamMap buildDeviceInfo() {
        ParamMap deviceInfo = new ParamMap();
        // Colons are stripped and the rest read as hex, so 00:11:22:33:44:55 becomes
        // 0x001122334455; non-hex text or a value above Long.MAX_VALUE throws
        // NumberFormatException.
        deviceInfo.put("deviceId", Long.parseLong(deviceId.replace(":", ""), 16));
        deviceInfo.put("latencyMs", 90L);
        deviceInfo.put("sessionID", 12345678L);
        deviceInfo.put("version", "150.33");
        // Each stat array holds entries that carry only a name: eight under fpsInfo and seven
        // under timestampInfo.
        StatItem[] fpsStats = new StatItem[8];
        fpsStats[0] = buildNameEntry("SubS");
        fpsStats[1] = buildNameEntry("B4En");
        fpsStats[2] = buildNameEntry("EnDp");
        fpsStats[3] = buildNameEntry("IdEn");
        fpsStats[4] = buildNameEntry("IdDp");
        fpsStats[5] = buildNameEntry("EQDp");
        fpsStats[6] = buildNameEntry("QueF");
        fpsStats[7] = buildNameEntry("Sent");
        deviceInfo.put("fpsInfo", new StatArray(fpsStats));
        StatItem[] timestampStats = new StatItem[7];
        timestampStats[0] = buildNameEntry("SubSu");
        timestampStats[1] = buildNameEntry("BePxT");
        timestampStats[2] = buildNameEntry("AfPxT");
        timestampStats[3] = buildNameEntry("BefEn");
        timestampStats[4] = buildNameEntry("EmEnc");
        timestampStats[5] = buildNameEntry("QueFr");
        timestampStats[6] = buildNameEntry("SndFr");
        deviceInfo.put("timestampInfo", new StatArray(timestampStats));
        return deviceInfo;
    }

    /**
     * Wraps a name as a one-key map so it can sit in a StatArray.
     */
    private ParamMap buildNameEntry(String name) {
        ParamMap entry = new ParamMap();
        entry.put("name", name);
        return entry;
    }

    /**
     * Fits the video aspect ratio inside the screen and centers it. With a 1920x1080 screen and a
     * 720x1280 video, screenProportion = 1.78 > videoProportion = 0.5625, so fitWidth = 607,
     * fitHeight = 1080, x = 656 and y = 0. Equal ratios fill the screen with x = y = 0.
     * screenHeight and height must be non-zero.
     */
    private void writeProportionHeader() {
        float screenProportion = (float) this.screenWidth / this.screenHeight;
        float videoProportion = (float) this.width / this.height;
        LeLog.i(TAG, "screenProportion=" + screenProportion + ",videoProportion=" + videoProportion);
        int x = 0;
        int y = 0;
        int fitWidth = 0;
        int fitHeight = 0;
        if (screenProportion > videoProportion) {
            fitWidth = (int) (videoProportion * this.screenHeight);
            fitHeight = this.screenHeight;
        } else {
            fitWidth = this.screenWidth;
            fitHeight = (int) (fitWidth / videoProportion);
        }
        x = (screenWidth - fitWidth) / 2;
        y = (this.screenHeight - fitHeight) / 2;
        // Layout: size 0 at 0, shorts 0 and 4 at 4 and 6, zeros up to 40, then floats width,
        // height, x, y, fitWidth and fitHeight from 40 to 63 and two zero ints up to 72; bytes 72
        // to 127 keep their earlier contents.
        headerBuffer.position(0);
        headerBuffer.putInt(0);
        headerBuffer.putShort((short) 0);
        headerBuffer.putShort((short) 4);
        headerBuffer.putLong(0L);
        headerBuffer.putLong(0L);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        headerBuffer.putFloat(width);
        headerBuffer.putFloat(height);
        headerBuffer.putFloat(x);
        headerBuffer.putFloat(y);
        headerBuffer.putFloat(fitWidth);
        headerBuffer.putFloat(fitHeight);
        headerBuffer.putInt(0);
        headerBuffer.putInt(0);
        LeLog.i(TAG, "addHeaderBits:" + x + "," + y + "," + fitWidth + "," + fitHeight);
    }

    /**
     * Clears running first so the loop ends within one dequeue timeout and frees the monitor;
     * running is never set true again, so a later drainEncoder call skips its loop.
     */
    public void release() {
        running = false;
        // Waits for a running drainEncoder to leave before its buffers are dropped.
        synchronized (this) {
            try {
                nalBytes = null;
                bufferInfo = null;
                if (nalBuffer != null) {
                    nalBuffer.clear();
                    nalBuffer = null;
                }
                if (headerBuffer != null) {
                    headerBuffer.clear();
                    headerBuffer = null;
                }
                if (sizeBuffer != null) {
                    sizeBuffer.clear();
                    sizeBuffer = null;
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }
    }

}
