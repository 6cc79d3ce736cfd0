/*
 * Collects network and playback samples (channel delay, stream quality, video fps and bitrate) in
 * lists. reportQuality reduces them to averages plus a maximum delay, sends these through
 * ReportManager and clears the lists. The lists are also cleared on init, on uninit and whenever
 * sdkType changes to a different value. Each report therefore covers only the samples gathered
 * since the last clear under one SDK type.
 */
package com.cytato.liveclass.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QualityStateManager {

    private static QualityStateManager sInstance = null;

    private List<Long>  mChanelDelayList;
    private List<Integer>  mPlayStreamQualityList;
    private List<Double>  mPlayVedioFPS;
    private List<Double>  mPlayVedioBitrate;
    private  String sdkType = "";

    public static  QualityStateManager getInstance() {

        if (sInstance == null) {
            synchronized (QualityStateManager.class) {
                if (sInstance == null) {
                    sInstance = new QualityStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so instances outside getInstance can exist, each with its own
     * lists.
     */
    public QualityStateManager() {

        mChanelDelayList = new ArrayList<>();
        mPlayStreamQualityList = new ArrayList<>();
        mPlayVedioFPS = new ArrayList<>();
        mPlayVedioBitrate = new ArrayList<>();
    }

    public void init(){
       reset();
    }

    public void uninit(){

        reset();
    }


    public  void addChannelDelayValue(Long delay ) {
        mChanelDelayList.add(delay);
    }

    public void addStreamQualityValue(int qlty) {
        mPlayStreamQualityList.add(qlty);
    }

    public void addPlayVedioFPSValue(Double fps) {
        mPlayVedioFPS.add(fps);
    }

    public void addPlayVedioBitrateValue(Double bitrate) {
        mPlayVedioBitrate.add(bitrate);
    }

    public void setSdkType(String sdkType) {

        // Setting the same type again keeps the collected samples; only a real change clears them.
        if(sdkType.equals(this.sdkType)) {
            return ;
        }

        this.sdkType = sdkType;
        reset();
    }
    public String getSdkType() {
        return this.sdkType;
    }

    public void reportQuality() {

        // Nothing is reported when there are neither delay nor quality samples; fps or bitrate
        // samples alone do not trigger a report and stay until the next clear.
        if( mChanelDelayList.size() == 0 && mPlayStreamQualityList.size() == 0 ) {
            return;
        }

        long totalDelay = 0L;
        long maxDelay = 0L;
        long avgDelay = 0L;
        for (Long delay : mChanelDelayList) {
            if(maxDelay < delay ) {
                maxDelay = delay;
            }
            totalDelay += delay;
        }

        if(mChanelDelayList.size() > 0 ) {
            // Integer division: delays 10, 20 and 25 give a total of 55, an average of 18 and a
            // maximum of 25.
            avgDelay =  (long) (totalDelay / mChanelDelayList.size());
        }

        int totalPlayStreamQuality = 0;
        int avgPlayStreamQuality = 0;
        for (Integer quality : mPlayStreamQualityList) {
            totalPlayStreamQuality += quality;
        }

        double totalFps = 0;
        for (Double  fps : mPlayVedioFPS) {
            totalFps += fps;
        }

        double totalBitrate = 0;
        for (Double  fps : mPlayVedioBitrate) {
            totalBitrate += fps;
        }

        double fps = 0;
        double bitrate = 0;
        if(mPlayStreamQualityList.size() > 0 ) {
            // The quality average is rounded to the nearest integer with Math.rint, ties to even:
            // samples 3 and 4 give 3.5, which rounds to 4. The fps and bitrate sums are divided by
            // the number of quality samples.
            avgPlayStreamQuality =  (int)Math.rint((totalPlayStreamQuality + 0.0 ) / mPlayStreamQualityList.size());
            fps = totalFps / mPlayStreamQualityList.size();
            bitrate = totalBitrate / mPlayStreamQualityList.size();
        }

        ReportManager.reportNetstateMessage(sdkType,
                String.format(Locale.ENGLISH, "%d", avgDelay) ,
                String.format(Locale.ENGLISH, "%d", maxDelay),
                avgPlayStreamQuality , fps,bitrate);
        // Clears all samples after reporting so the next report starts fresh.
        reset();

    }

    private  void  reset() {
        mChanelDelayList.clear();
        mPlayStreamQualityList.clear();
        mPlayVedioFPS.clear();
        mPlayVedioBitrate.clear();
    }

}
