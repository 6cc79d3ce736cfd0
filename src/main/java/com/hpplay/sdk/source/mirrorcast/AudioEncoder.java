/*
 * Captures stereo 16-bit PCM on a background thread, encodes it in 1920-byte frames with the
 * audioencode encoder and sends each encoded frame to host and port as an RTP packet over UDP. The
 * constructor picks a capture source, builds the AudioRecord and starts the thread. run then
 * starts recording, opens the socket and loops: each read is appended to a ring buffer at
 * writeOffset, and whole frames are taken out at readOffset, encoded and passed to sendPacket,
 * which fills in the 12-byte RTP header. stopEncoding sets a flag that ends the loop, after which
 * run releases the recorder, socket and encoder. A static lock held for all of run makes a second
 * instance wait until the first has finished.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.os.Build;

import com.hpplay.audioread.audioencode;
import com.hpplay.common.utils.LeLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioEncoder extends Thread {
    /**
     * Class-wide: run holds it from encoder set-up until cleanup, and releases it on its
     * early-return paths too, so a second instance blocks in lock.lock() until the previous thread
     * is done.
     */
    private static final Lock lock = new ReentrantLock();
    private final int rtpHeaderSize = 12;
    private final int channelCount = 2;
    /**
     * Counts frames whose encode returned 0, including frames that produced no bytes.
     */
    long frameCount;
    /**
     * Holds 983040 bytes, which is 512 frames of 1920 bytes or 60 reads of 16384 bytes; positions
     * into it are taken modulo its length.
     */
    private byte[] ringBuffer;
    private int frameSize;
    private int minBufferSize;
    private byte[] pcmBuffer;
    private byte[] encodedBuffer;
    private int[] frameLengths;
    private boolean stopRequested;
    /**
     * readOffset and writeOffset are running byte counts into ringBuffer; writeOffset - readOffset
     * is the number of captured bytes not yet encoded.
     */
    private int readOffset;
    private int writeOffset;
    private InetAddress address;
    private DatagramSocket socket;
    private AudioRecord audioRecord;
    private audioencode fdkEncoder;
    private String host;
    private int port;
    private Context context;
    private boolean useDirectRead;
    private boolean useMicFallback;
    /**
     * Advanced by 480 before each packet, so the first packet carries 960; 480 is the number of
     * stereo 16-bit sample frames in 1920 bytes (1920 / 4).
     */
    private int timestamp;
    /**
     * Incremented before each send, so the first packet carries 1; as a short it wraps from 32767
     * to -32768, whose two bytes still continue as 0x8000.
     */
    private short sequenceNumber;
    private int sampleRate;
    private boolean dumpEnabled;
    private RandomAccessFile pcmDumpFile;
    private RandomAccessFile pcmDumpFileAux;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private boolean useSystemCapture;
    private NoiseSuppressor noiseSuppressor;
    private static final String TAG = "AudioEncorder";

    /**
     * initAudioRecord overwrites some of these defaults: sampleRate becomes 44100, and frameSize
     * becomes 16384 or 1920 depending on the source chosen.
     */
    public AudioEncoder(Context context, int port, String host) {
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.noiseSuppressor = null;
        this.sampleRate = 48000;
        this.frameSize = 16384;
        this.minBufferSize = 0;
        this.port = 0;
        this.pcmBuffer = new byte[this.frameSize];
        this.encodedBuffer = new byte[1920];
        this.frameLengths = null;
        this.stopRequested = false;
        this.useDirectRead = true;
        this.timestamp = 480;
        this.sequenceNumber = 0;
        this.ringBuffer = new byte[983040];
        this.dumpEnabled = false;
        this.pcmDumpFile = null;
        this.pcmDumpFileAux = null;
        this.useSystemCapture = false;
        this.frameCount = 0L;
        this.context = context;
        this.port = port;
        this.host = host;
        LeLog.i(TAG, "AudioRecordThread ,sp=" + this.port);
        // Capture is set up on the caller's thread before start(), so run sees the chosen flags
        // and recorder, and the thread is already running when the constructor returns.
        this.initAudioRecord();
        this.start();
    }

    /**
     * System output capture is tried only when the build fingerprint contains a specific vendor
     * string; otherwise useMicFallback is set and the microphone is used. If the system recorder
     * cannot be built or reports state 0 (uninitialized), the microphone is used instead, while
     * useSystemCapture stays true.
     */
    private void initAudioRecord() {
        if (Build.FINGERPRINT.toLowerCase().contains("xiaomi")) {
            this.useMicFallback = false;
            this.useSystemCapture = true;
            int permissionResult = this.context.checkCallingOrSelfPermission("android.permission.CAPTURE_AUDIO_OUTPUT");
            LeLog.d(TAG, "checkPermission result : " + permissionResult);
            // A non-zero result means the permission is not granted; the content-provider call is
            // then tried, and any failure is only logged, so set-up continues either way.
            if (permissionResult != 0) {
                try {
                    this.context.getContentResolver().call(Uri.parse("content://com.miui.security.permission"), "grant_permission", "lecast", null);
                } catch (Exception e) {
                    LeLog.w(TAG, "call error", e);
                }
            }
        } else {
            this.useMicFallback = true;
        }

        if (this.useSystemCapture) {
            this.sampleRate = 44100;
            this.frameSize = 16384;
            // 12 and 2 are the Android constants for stereo input and 16-bit PCM; the recorder
            // gets ten times this minimum as its buffer.
            this.minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 12, 2);
            LeLog.e(TAG, "minBufferSize=" + this.minBufferSize);

            try {
                // Audio source 8 is the platform's remote-submix source, which records the
                // device's output mix instead of the microphone.
                this.audioRecord = new AudioRecord(8, this.sampleRate, 12, 2, this.minBufferSize * 10);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }

            if (this.audioRecord != null) {
                LeLog.i(TAG, "getAudioSessionId=" + this.audioRecord.getAudioSessionId() + ",size=" + this.minBufferSize);
            }
            // Each cleanup call is wrapped separately, so an exception from stop or release does
            // not prevent the switch to the microphone.
            if (this.audioRecord == null || this.audioRecord.getState() == 0) {
                try {
                    this.audioRecord.stop();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }

                try {
                    this.audioRecord.release();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }

                this.useMicFallback = true;
                this.initMicRecord();
            }
        } else {
            this.initMicRecord();
        }

    }

    /**
     * Builds a microphone recorder (source 1) at 44100 Hz, stereo, 16-bit, and sets frameSize to
     * one 1920-byte encoder frame. minBufferSize is recomputed only when this method is not
     * reached through the system-capture fallback, which has already computed it with the same
     * arguments.
     */
    private void initMicRecord() {
        this.sampleRate = 44100;
        this.frameSize = 1920;
        if (!this.useSystemCapture) {
            this.minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, 12, 2);
        }

        try {
            this.audioRecord = new AudioRecord(1, this.sampleRate, 12, 2, this.minBufferSize * 10);
            LeLog.d(TAG, "init setAudioSourceMic-----");
            this.useDirectRead = true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

    }

    @Override
    public void run() {
        LeLog.i(TAG, "AudioRecorder run");

        try {
            // -19 is the platform's urgent-audio thread priority; a failure to set it is logged
            // and ignored.
            android.os.Process.setThreadPriority(-19);
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

        this.fdkEncoder = audioencode.getInstance();
        lock.lock();
        // Runs with the lock held; 44100 equals the sampleRate that both capture paths set.
        this.fdkEncoder.InitFdkEncoder(192000, 44100);
        int bufferedSize;
        int errorCode;
        // A recorder that is missing or uninitialized ends the thread here, and the lock is
        // released before returning.
        if (this.useSystemCapture) {
            if (this.audioRecord == null || this.audioRecord.getState() == 0) {
                LeLog.e(TAG, "Audio Record Failed");
                lock.unlock();
                return;
            }

            try {
                this.audioRecord.startRecording();
            } catch (Exception e) {
                LeLog.i(TAG, e.toString());
            }
        } else if (this.useMicFallback) {
            if (this.audioRecord == null || this.audioRecord.getState() == 0) {
                LeLog.e(TAG, "usemic Audio Record Failed");
                lock.unlock();
                return;
            }

            try {
                this.audioRecord.startRecording();
                LeLog.i(TAG, "usemic startRecording");
            } catch (Exception e) {
                LeLog.i(TAG, e.toString());
            }
        }

        // If the host cannot be resolved or the socket cannot be opened, the loop still captures
        // and encodes, but sendPacket skips every packet because address or socket is null.
        try {
            this.address = InetAddress.getByName(this.host);
            this.socket = new DatagramSocket();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

        this.openDumpFiles();
        bufferedSize = 0;
        errorCode = 0;

        // stopRequested is checked here and in the frame loop, so after stopEncoding the thread
        // leaves once its current read or sleep is done.
        while(!this.stopRequested) {
            // Subtracting the buffer length from both offsets keeps their difference and their
            // positions modulo 983040 unchanged, and keeps the counters far from int overflow.
            if (this.readOffset >= 983040) {
                this.readOffset -= 983040;
                this.writeOffset -= 983040;
            }
            // useSystemCapture stays true after a fallback to the microphone, so that recorder is
            // also read here, 16384 bytes at a time.
            if (this.useSystemCapture) {
                if (!this.useDirectRead) {
                    bufferedSize = this.audioRecord.read(this.pcmBuffer, 0, this.frameSize);
                } else {
                    // Allocated on each pass: a 2048-byte encoder output buffer and an rtpPacket
                    // of frameSize bytes whose first 12 bytes will hold the header.
                    byte[] encodedData = new byte[2048];
                    this.frameLengths = new int[1];
                    byte[] rtpPacket = new byte[this.frameSize];
                    bufferedSize = this.audioRecord.read(this.pcmBuffer, 0, 16384);
                    // A result of zero or less, which includes AudioRecord error codes, leads to a
                    // 10 ms pause and the next pass without touching the ring buffer.
                    if (bufferedSize <= 0) {
                        try {
                            Thread.sleep (10L);
                        } catch (InterruptedException e) {
                            LeLog.w(TAG, e);
                        }
                        continue;
                    }

                    try {
                        System.arraycopy(this.pcmBuffer, 0, this.ringBuffer, this.writeOffset % 983040, bufferedSize);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }

                    // Moves writeOffset past the new bytes, then encodes and sends every complete
                    // frame that is now pending.
                    this.encodeBuffered(encodedData, rtpPacket, bufferedSize);
                }
            } else if (this.useMicFallback) {
                byte[] encodedData = new byte[2048];
                this.frameLengths = new int[1];
                byte[] rtpPacket = new byte[this.frameSize];
                bufferedSize = this.audioRecord.read(this.pcmBuffer, 0, this.frameSize);
                if (bufferedSize <= 0) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }
                    continue;
                }

                try {
                    System.arraycopy(this.pcmBuffer, 0, this.ringBuffer, this.writeOffset % 983040, bufferedSize);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }

                this.writeOffset += bufferedSize;
                // A frame is taken only while strictly more than 1920 bytes are pending, so up to
                // one frame waits for the next read. With 1920-byte reads, the difference after
                // the first read is 1920 and nothing is encoded. After the second it is 3840, one
                // frame is encoded, readOffset becomes 1920 and the difference falls back to 1920.
                while (!this.stopRequested && this.writeOffset - this.readOffset > 1920) {
                    try {
                        System.arraycopy(this.ringBuffer, this.readOffset % 983040, this.pcmBuffer, 0, 1920);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }

                    this.readOffset += 1920;
                    if (this.dumpEnabled) {
                        try {
                            this.pcmDumpFileAux.write(this.pcmBuffer, 0, 1920);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }
                    }

                    // A new one-element array receives the encoded length of each frame.
                    int[] encodedSize = new int[]{0};

                    try {
                        errorCode = this.fdkEncoder.FdkEncodeAudio(encodedData, encodedSize, this.pcmBuffer, 1920);
                    } catch (Exception e) {
                        LeLog.w(TAG, e);
                    }

                    // Encoded bytes go after the 12 header bytes that sendPacket fills. A frame
                    // that encodes to zero bytes is counted in frameCount but not sent.
                    if (errorCode == 0) {
                        try {
                            System.arraycopy(encodedData, 0, rtpPacket, 12, encodedSize[0]);
                        } catch (Exception e) {
                            LeLog.w(TAG, e);
                        }

                        ++this.frameCount;
                        if (encodedSize[0] > 0) {
                            this.sendPacket(rtpPacket, this.socket, this.address, encodedSize[0]);
                        }
                    } else {
                        LeLog.e(TAG, "Audio Frame Encode Failed");
                    }
                }
            }

            // Both branches pause 10 ms after any pass whose last read did not return exactly 2048
            // bytes, so passes that read 16384 or 1920 bytes also sleep.
            if (!this.useDirectRead) {
                if (bufferedSize != 2048) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }
                }
            } else {
                if (bufferedSize != 2048) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        LeLog.w(TAG, e);
                    }
                }
            }
        }

        // Cleanup runs once the loop ends; each recorder call is wrapped so that an exception does
        // not skip closing the socket and encoder.
        try {
            this.audioRecord.stop();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

        try {
            this.audioRecord.release();
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }

        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }

        if (this.fdkEncoder != null) {
            this.fdkEncoder.CloseFdkEncoder();
            this.fdkEncoder = null;
        }

        this.inputBuffers = null;
        this.outputBuffers = null;
        this.ringBuffer = null;
        this.encodedBuffer = null;
        this.pcmBuffer = null;
        if (this.dumpEnabled) {
            try {
                this.pcmDumpFile.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }

            try {
                this.pcmDumpFileAux.close();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }

        // The class-wide lock is released only after everything is freed, so the next instance's
        // run starts with this encoder closed.
        lock.unlock();
        LeLog.i(TAG, "audio thread exit...");
    }

    /**
     * Used by the system-capture branch, whose caller has already copied the new bytes into
     * ringBuffer. It counts them into writeOffset, then, while more than 1920 bytes are pending,
     * copies one frame out at readOffset, dumps it if enabled, encodes it into encodedBuffer and
     * sends the result in rtpPacket. The parameter encodedBuffer shadows the field of the same
     * name.
     */
    private void encodeBuffered(byte[] encodedBuffer, byte[] rtpPacket, int bytesRead) {
        this.writeOffset += bytesRead;

        int errorCode = 0;
        while(!this.stopRequested && this.writeOffset - this.readOffset > 1920) {
            try {
                System.arraycopy(this.ringBuffer, this.readOffset % 983040, this.pcmBuffer, 0, 1920);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }

            this.readOffset += 1920;
            if(this.dumpEnabled) {
                try {
                    this.pcmDumpFileAux.write(this.pcmBuffer, 0, 1920);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }

            int[] encodedSize = new int[]{0};

            try {
                errorCode = this.fdkEncoder.FdkEncodeAudio(encodedBuffer, encodedSize, this.pcmBuffer, 1920);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }

            if(errorCode == 0) {
                try {
                    System.arraycopy(encodedBuffer, 0, rtpPacket, 12, encodedSize[0]);
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }

                ++this.frameCount;
                if(encodedSize[0] > 0) {
                    this.sendPacket(rtpPacket, this.socket, this.address, encodedSize[0]);
                }
            } else {
                LeLog.e(TAG, "Audio Frame Encode Failed");
            }
        }

    }

    /**
     * When dumpEnabled is set, recreates two empty files under /sdcard and opens them read-write;
     * each failure is logged. Only pcmDumpFileAux is written, with each raw frame before it is
     * encoded.
     */
    void openDumpFiles() {
        if(this.dumpEnabled) {
            File f = new File("/sdcard" + "/sv.pcm");
            if(f.exists()) {
                f.delete();
            }

            if(!f.exists()) {
                try {
                    f.createNewFile();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }

            try {
                this.pcmDumpFile = new RandomAccessFile(f, "rw");
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }

            f = new File("/sdcard" + "/sva.pcm");
            if(f.exists()) {
                f.delete();
            }

            if(!f.exists()) {
                try {
                    f.createNewFile();
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }

            try {
                this.pcmDumpFileAux = new RandomAccessFile(f, "rw");
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        }

    }

    /**
     * Only sets a flag: the capture thread sees it at its next check and cleans up on its own, so
     * this call returns before any resource is released.
     */
    public void stopEncoding() {
        LeLog.i(TAG, "set audio thread stop status");
        this.stopRequested = true;
    }

    /**
     * Fills bytes 0 to 11 of rtpPacket around the payload already at offset 12 and sends the
     * header plus audioSize bytes to port. When the socket or address is missing it returns
     * without advancing either counter; send failures are logged.
     */
    private void sendPacket(byte[] rtpPacket, DatagramSocket socket, InetAddress address, int audioSize) {
        if(socket != null && address != null) {
            try {
                try {
                    // RTP header: version 2, payload type 96, sequence number, timestamp, zero SSRC
                    ++this.sequenceNumber;
                    byte sequenceHigh = (byte) (sequenceNumber >> 8);
                    byte sequenceLow = (byte) sequenceNumber;
                    this.timestamp += 480;
                    // 0x80 sets RTP version 2 with no padding, extension or CSRCs; 96 is a dynamic
                    // payload type with the marker bit clear.
                    rtpPacket[0] = (byte) 0x80;
                    rtpPacket[1] = 96;
                    rtpPacket [2] = sequenceHigh;
                    rtpPacket [3] = sequenceLow;

                    int currentTimestamp = this.timestamp;
                    // The timestamp is written big-endian; int overflow simply wraps, which fits
                    // RTP's 32-bit modular timestamp.
                    rtpPacket[4] = (byte) (currentTimestamp >> 24);
                    rtpPacket[5] = (byte) (currentTimestamp >> 16);
                    rtpPacket[6] = (byte) (currentTimestamp >> 8);
                    rtpPacket[7] = (byte) (currentTimestamp >> 0);
                    rtpPacket[8] = (byte) 0;
                    rtpPacket[9] = (byte) 0;
                    rtpPacket[10] = (byte) 0;
                    rtpPacket[11] = (byte) 0;
                    // A 300-byte encoded frame, for example, gives a 312-byte datagram; rtpPacket
                    // is frameSize bytes long, and only its first len bytes are sent.
                    int len = rtpHeaderSize + audioSize;

                    socket.send(new DatagramPacket(rtpPacket, len, address, port));
                    LeLog.d(TAG, "------>" + len + "  " + rtpPacket.length  + "  " + this.port);
                } catch (Exception e) {
                   LeLog.w(TAG, e);
                }
            } catch (Throwable t) {
                throw t;
            }
        }
    }
}
