/*
 * Dagger module that binds the textbook ranking fragment as its view contract and builds a new
 * list adapter on each request.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.adapter.OralTextBookRankListAdapter
import dagger.Module
import dagger.Provides

@Module
class OralTextBookRankModule {

    @Provides
    fun providesOralTextBookRankView(oralTextBookRankFragment: OralTextBookRankFragment): OralTextBookRankContract.OralTextBookRankView {
        // View and fragment are the same object.
        return oralTextBookRankFragment
    }

    @Provides
    fun providesOralTextBookListAdapter(): OralTextBookRankListAdapter {
        return OralTextBookRankListAdapter()
    }
}
