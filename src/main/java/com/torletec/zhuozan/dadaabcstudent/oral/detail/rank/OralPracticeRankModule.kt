/*
 * Dagger module that binds the practice ranking fragment as its view contract and builds a new
 * list adapter on each request.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralPracticeRankListAdapter
import dagger.Module
import dagger.Provides

@Module
class OralPracticeRankModule {

    @Provides
    fun providesOralPracticeRankView(oralPracticeRankFragment: OralPracticeRankFragment): OralPracticeRankContract.OralPracticeRankView {
        // View and fragment are the same object.
        return oralPracticeRankFragment
    }

    @Provides
    fun providesOralPracticeRankListAdapter(): OralPracticeRankListAdapter {
        return OralPracticeRankListAdapter()
    }
}
