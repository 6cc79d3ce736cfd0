package com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning

import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultActivity
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultContract
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultPresenterImpl
import dagger.Module
import dagger.Provides

/**
 * Dagger module that binds the upload-learning contract interfaces. Requests for Presenter receive
 * the UploadLearningResultPresenterImpl instance, and requests for View receive the
 * UploadLearningResultActivity. Both parameter types need their own bindings in the graph.
 */
@Module
class UploadLearningModule {
    @Provides
    fun providesPresenter(presenter: UploadLearningResultPresenterImpl):UploadLearningResultContract.Presenter{
        return presenter
    }

    @Provides
    fun providesView(activity: UploadLearningResultActivity):UploadLearningResultContract.View{
        return activity
    }
}
