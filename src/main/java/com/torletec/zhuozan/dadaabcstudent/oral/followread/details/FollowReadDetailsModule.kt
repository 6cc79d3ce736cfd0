/*
 * Tells Dagger how to build the collaborators of the follow-read practice screen from
 * FollowReadDetailsActivity. The activity serves as the contract view and as the Context for the
 * player, the adapters and the ring drawable. The per-account file system manager feeds the
 * evaluate recorder. No method carries a scope annotation, so each injection point gets its own
 * instance unless the component adds a scope.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details

import com.torletec.zhuozan.dadaabcstudent.common.FileSystemManagerImpl
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.ExoMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadDetailsAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadSideListAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadDetailsRecordPathFactory
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadEvaluateRecorder
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.LimitCountDownTimer
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable
import com.torletec.zhuozan.widget.DensityUtils
import dagger.Module
import dagger.Provides

@Module
class FollowReadDetailsModule {

    @Provides
    fun provideView(activity: FollowReadDetailsActivity): FollowReadDetailsContract.View = activity

    /**
     * Recordings are kept per account, see FollowReadDetailsRecordPathFactory.
     */
    @Provides
    fun provideFileSystemManager(activity: FollowReadDetailsActivity, account: Account?): IFileSystemManager {
        return FileSystemManagerImpl(rootPath = FollowReadDetailsRecordPathFactory.createRootPath(activity, account))
    }

    @Provides
    fun provideCountDownTimer(): LimitCountDownTimer = LimitCountDownTimer()

    /**
     * The recorder gets the IFileSystemManager bound above, so it shares that per-account root.
     */
    @Provides
    fun provideEvaluateRecorder(fileSystemManager: IFileSystemManager): FollowReadEvaluateRecorder = FollowReadEvaluateRecorder(fileSystemManager)

    @Provides
    fun provideRecordDrawable(activity: FollowReadDetailsActivity): CirqueDrawable {
        // Uses the accent and gray colour resources and a width of 2 dp, converted to pixels with
        // the activity's display density.
        return CirqueDrawable(DensityUtils.getColor(activity, R.color.common_colorAccent),
                DensityUtils.dp2px(activity, 2f), true,
                DensityUtils.getColor(activity, R.color.common_dada_gray_2))
    }

    /**
     * Binds IMediaPlayer to a new ExoMediaPlayer on the activity for each request.
     */
    @Provides
    fun provideVideoPlayer(activity: FollowReadDetailsActivity): IMediaPlayer = ExoMediaPlayer(activity)

    @Provides
    fun provideSentenceAdapter(activity: FollowReadDetailsActivity): FollowReadDetailsAdapter = FollowReadDetailsAdapter(activity)

    @Provides
    fun provideWordAdapter(activity: FollowReadDetailsActivity): FollowReadSideListAdapter = FollowReadSideListAdapter(activity)
}
