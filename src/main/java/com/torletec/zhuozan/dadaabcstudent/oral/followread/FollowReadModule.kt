/*
 * Dagger module that binds the follow-read screen's contract to its activity and presenter and
 * supplies its media player.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread

import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.ExoMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer
import com.torletec.zhuozan.framwork.helper.CommonHelper
import dagger.Module
import dagger.Provides

@Module
class FollowReadModule {
    @Provides
    fun providesPresenter(presenter: FollowReadPresenterImpl): FollowReadContract.Presenter {
        // Returns the instance Dagger built, typed as the contract interface.
        return presenter
    }

    @Provides
    fun providesView(activity: FollowReadActivity): FollowReadContract.View {
        // The injected activity also serves as the View.
        return activity
    }


    /**
     * Unscoped, so every injection gets its own new ExoMediaPlayer.
     */
    @Provides
    fun providesMediaPlayer(): IMediaPlayer {
        return ExoMediaPlayer(CommonHelper.context)
    }
}
