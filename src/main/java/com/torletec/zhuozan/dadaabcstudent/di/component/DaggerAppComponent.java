/*
 * Builds the app's injection graph on top of a CommonAppComponent. For each activity class, the
 * root keeps a provider that returns a new subcomponent builder, and it hands the application a
 * dispatcher keyed by those classes. When an activity is dispatched, its builder is seeded with
 * it, fills in a default module, and rejects a missing activity; the built subcomponent then
 * assembles the presenter and other fields. Presenters get a view from the module plus services
 * such as ApiService or PropertyPreference, read from the common component that the inner classes
 * reach through the enclosing instance. DoubleCheck caches shared objects per subcomponent, and
 * four subcomponents nest fragment subcomponents the same way.
 */
package com.torletec.zhuozan.dadaabcstudent.di.component;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.torletec.zhuozan.base.utils.BitmapCache;
import com.torletec.zhuozan.dadaabcstudent.DadaApplication;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoContract;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoPresenter;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoContract;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoPresenter;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.AccountInfoActivityModule.AccountInfoActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.CompleteInfoActivityModule.CompleteInfoActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.AccountSubModule;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.AccountInfoPresenterProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.AccountInfoActivityViewFactory;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.CompleteInfoPresenterProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.CompleteInfoActivityViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookPresenterImplFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookPresenterImplMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsPresenterImplFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookStateObservable;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookRecordHelper;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookActivityModule.AudioBookActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookDetailsActivityModule.AudioBookDetailsActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookResultActivityModule.AudioBookResultActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookThematicActivityModule.AudioBookThematicActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.CircleOfDubbingActivityModule.CircleOfDubbingActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.DubbingListActivityModule.DubbingListActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.DubbingRankingsActivityModule.DubbingRankingsActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.MyPictureLikesListActivityModule.MyPictureLikesListActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.PictureBookListActivityModule.PictureBookListActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookDetailsModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookDetailsBitmapCacheProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DetailsRecordFileSystemFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookDetailsExoPlayerProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DetailsPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DetailsRecordDrawableFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookDetailsRecordHelperProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookDetailsStateObservableProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DetailsViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookResultModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioResultViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookThematicModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.ThematicPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.ThematicViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.CircleOfDubbingModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.CircleOfDubbingViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingListModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingListViewFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingRankingsModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingRankingsProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.MyPictureLikesModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.MyPictureLikesListPresenterProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.MyPictureLikesListActivityProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.PictureBookListModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.PictureBookListPresenterProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.PictureBookListActivityProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingPresenter;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsPresenter;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioResultPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioResultPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioResultPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.BaseActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.torletec.zhuozan.dadaabcstudent.common.di.component.CommonAppComponent;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.HandlerModule;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.HandlerModule_ProvideHandlerFactory;
import com.torletec.zhuozan.dadaabcstudent.di.binding.MainActivityBinding.MainActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.binding.NotificationEventActivityBinding.NotificationEventActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.binding.SplashScreenActivityBinding.SplashScreenActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.binding.UploadLearningResultActivityBinding.UploadLearningResultActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.LearningCenterFragmentBinding.LearningCenterFragmentSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.LearningCenterModule;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.LearningCenterModule_ProvidePresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.LearningCenterModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ProfileFragmentBinding.ProfileFragmentSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ProfileModule;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ProfileModule_ProvidePresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ProfileModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ReservationFragmentBinding.ReservationFragmentSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ReservationModule;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ReservationModule_ProvidePresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.main.ReservationModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.notification.di.NotificationEventModule;
import com.torletec.zhuozan.dadaabcstudent.notification.di.NotificationEventActivityFactory;
import com.torletec.zhuozan.dadaabcstudent.splashscreen.di.SplashScreenModule;
import com.torletec.zhuozan.dadaabcstudent.splashscreen.di.SplashScreenActivityFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning.UploadLearningModule;
import com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning.UploadLearningResultPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning.UploadLearningResultActivityFactory;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity;
import com.torletec.zhuozan.dadaabcstudent.main.MainActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterContract;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterPresenter;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileContract;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragmentMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfilePresenter;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfilePresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfilePresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationContract;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationPresenter;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.model.Account;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventActivity;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventContract;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventPresenter;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralDetailsPagerAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailActivity_MembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailContract;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideMediaManagerFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideContractPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideContractViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideOralStateObservableFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideEvaluateDbHelperFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideCnScoreDbHelperFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvideScoreDbHelperFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule_ProvidePagerAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailPresenter_Factory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankFragment;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankFragmentMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankFragmentModule.OralPracticeRankFragmentSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankModule;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankPresenter;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankFragment;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankFragmentMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankFragmentModule.OralTextBookRankFragmentSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankModule;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankPresenter;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;
import com.torletec.zhuozan.dadaabcstudent.oral.di.FollowReadDetailsModule.FollowReadDetailsSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.FollowReadModule.FollowReadSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.HomeworkModule.HomeworkSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.OralPracticeDetailModule.OralPracticeDetailSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.OralPracticeHomeModule.OralPracticeHomeSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.OralPracticeListModule.OralPracticeListSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.OralPracticeRankModule.OralPracticeRankSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.di.OralPracticeRecordModule.OralPracticeRecordSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadContract;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadExoPlayerFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadModule;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadPresenterImplFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadPresenterImplMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideFileSystemManagerFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideCountDownTimerFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideRecordDrawableFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideEvaluateRecorderFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideSentenceAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideVideoPlayerFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule_ProvideWordAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity_MembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsContract;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsPresenter_Factory;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadDetailsAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadSideListAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadEvaluateRecorder;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.LimitCountDownTimer;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeContract;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeModule;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeModule_ProvideAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomePresenter;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomePresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomePresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.home.adapter.OralPracticeHomeConfigBookListAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkContract;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkPresenter;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.adapter.HomeworkOralPagerAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework.HomeworkModule_ProvideMediaManagerFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework.HomeworkModule_ProvideOralStateObservableFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework.HomeworkModule_ProvidePagerAdapterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework.HomeworkModule_ProvidePreferenceFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework.HomeworkModule_ProvideScoreDbHelperFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework.HomeworkModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManager;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.utils.HomeWorkPreference;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivityInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListContextFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListContract;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListModule;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListPresenterProvidesFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordActivityInjector;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordContract;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordModule;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordViewFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordPresenter;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordPresenterInjector;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivityInjector;
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListContract;
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListPresenter;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookPresenter;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectFragment;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivity;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.FinishedFragment;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract;
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentPresenter;
import com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent.ChooseBookModule.ChooseBookSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent.ThematicCollectModule.ThematicCollectSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent.ThematicCourseModule.ThematicCourseSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent.ThematicListModule.ThematicListSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ChooseBookModule;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ChooseBookViewFactory;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCollectInjectorModule;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCollectFragmentModule;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCollectPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCourseViewFactory;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicFragmentInjectorModule.ThematicFragmentSubcomponent;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.FinishedFragmentModule;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicFragmentPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicFragmentViewFactory;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicListModule;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicListPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicListActivityFactory;
import com.torletec.zhuozan.dadaabcstudent.utils.VersionUpdateHelper;
import com.torletec.zhuozan.dadaabcstudent.talentshow.di.publish.FinalPublishVideoActivityBinding.FinalPublishVideoActivitySubcomponent;
import com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.module.FinalPublishModule;
import com.torletec.zhuozan.dadaabcstudent.talentshow.di.publish.module.FinalPublishModule_ProvidePresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.talentshow.di.publish.module.FinalPublishModule_ProvideViewFactory;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishContract;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishPresenter;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenPresenter;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenPresenterFactory;
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenPresenterMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultActivity;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultContract;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultPresenterImpl;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultPresenterImplFactory;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultPresenterImplMembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root implementation of ApplicationComponent. The constructor is private, so instances come only
 * from Builder.build(), after both required inputs have been checked. The inner subcomponent
 * classes are non-static, so each one holds a reference to this component and reads
 * commonAppComponent and the four adapter fields through it. Do not make those classes static
 * without passing the component in some other way.
 */
public final class DaggerAppComponent implements ApplicationComponent {
    /**
     * Each builder-provider field in this block returns a new, unseeded builder on every get(), as
     * initialize shows for all 28 of them. The dispatcher asks for a builder per injection, so
     * each injected activity gets its own subcomponent, and anything cached inside it with
     * DoubleCheck lives only as long as that subcomponent. The fields are assigned once in
     * initialize and are afterwards only read by activityInjectorFactories.
     */
    private Provider<SplashScreenActivitySubcomponent.Builder> splashScreenBuilderProvider;

    /**
     * Backs NotificationEventActivity. Its subcomponent injects only a presenter, and that
     * presenter gets the PropertyPreference rather than an ApiService.
     */
    private Provider<NotificationEventActivitySubcomponent.Builder>
            notificationEventBuilderProvider;

    /**
     * Backs MainActivity. Its subcomponent owns three fragment-builder providers of its own. The
     * root map holds no fragment entries, so the learning center, profile and reservation
     * fragments are reached through the fragment injector handed to MainActivity, not through this
     * component's activity injector.
     */
    private Provider<MainActivitySubcomponent.Builder> mainBuilderProvider;

    /**
     * Backs UploadLearningResultActivity, whose presenter receives both the ApiService and the
     * PropertyPreference by field injection.
     */
    private Provider<UploadLearningResultActivitySubcomponent.Builder>
            uploadLearningResultBuilderProvider;

    /**
     * Typed by the nested AccountInfoActivitySubcomponentBuilder rather than a plain Builder, like
     * the complete-info field below. The map still accepts it through a raw Provider cast, because
     * the builder it returns extends that nested type.
     */
    private Provider<AccountInfoActivitySubcomponent.AccountInfoActivitySubcomponentBuilder> accountInfoBuilderProvider;

    private Provider<CompleteInfoActivitySubcomponent.CompleteInfoActivitySubcomponentBuilder> completeInfoBuilderProvider;

    /**
     * The homework, follow-read details, oral practice detail and audio book details subcomponents
     * also take a HandlerModule. Each creates its own HandlerModule when none is set and caches
     * the Handler per subcomponent, so two of these activities never share a Handler through this
     * component.
     */
    private Provider<HomeworkSubcomponent.HomeworkSubcomponentBuilder> homeworkBuilderProvider;

    private Provider<FollowReadSubcomponent.FollowReadSubcomponentBuilder> followReadBuilderProvider;

    /**
     * Backs FollowReadDetailsActivity, whose subcomponent caches most of its objects and builds
     * the presenter from providers rather than from plain values.
     */
    private Provider<FollowReadDetailsSubcomponent.FollowReadDetailsSubcomponentBuilder>
            followReadDetailsBuilderProvider;

    private Provider<OralPracticeListSubcomponent.OralPracticeListSubcomponentBuilder> oralPracticeListBuilderProvider;

    private Provider<OralPracticeHomeSubcomponent.OralPracticeHomeSubcomponentBuilder> oralPracticeHomeBuilderProvider;

    private Provider<OralPracticeDetailSubcomponent.OralPracticeDetailSubcomponentBuilder>
            oralPracticeDetailBuilderProvider;

    /**
     * Backs OralPracticeRankActivity. That activity gets no presenter from this component, only a
     * fragment injector for its two rank fragments.
     */
    private Provider<OralPracticeRankSubcomponent.OralPracticeRankSubcomponentBuilder> oralPracticeRankBuilderProvider;

    private Provider<OralPracticeRecordSubcomponent.OralPracticeRecordSubcomponentBuilder>
            oralPracticeRecordBuilderProvider;

    /**
     * Backs AudioBookActivity, the first of seven audio book activities here whose presenter is
     * set through the shared AudioBookBaseActivityMembersInjector.
     */
    private Provider<AudioBookActivitySubcomponent.Builder> audioBookBuilderProvider;

    /**
     * Backs AudioBookDetailsActivity, the largest audio book subcomponent: it combines a player, a
     * file system, a record helper, an upload service and a Handler in one presenter.
     */
    private Provider<AudioBookDetailsActivitySubcomponent.Builder> audioBookDetailsBuilderProvider;

    private Provider<AudioBookResultActivitySubcomponent.Builder> audioBookResultBuilderProvider;

    private Provider<AudioBookThematicActivitySubcomponent.Builder>
            audioBookThematicBuilderProvider;

    private Provider<PictureBookListActivitySubcomponent.Builder> pictureBookListBuilderProvider;

    private Provider<DubbingListActivitySubcomponent.Builder> dubbingListBuilderProvider;

    private Provider<CircleOfDubbingActivitySubcomponent.Builder> circleOfDubbingBuilderProvider;

    private Provider<DubbingRankingsActivitySubcomponent.Builder> dubbingRankingsBuilderProvider;

    private Provider<MyPictureLikesListActivitySubcomponent.Builder>
            myPictureLikesListBuilderProvider;

    /**
     * Backs FinalPublishVideoActivity, whose presenter is built from the view alone and gets no
     * service from the common component.
     */
    private Provider<FinalPublishVideoActivitySubcomponent.Builder>
            finalPublishVideoBuilderProvider;

    private Provider<ChooseBookSubcomponent.Builder> chooseBookBuilderProvider;

    private Provider<ThematicListSubcomponent.Builder> thematicListBuilderProvider;

    /**
     * Backs ThematicCourseActivity. Like the collect field below, its subcomponent has no module
     * and injects only a single-entry fragment injector.
     */
    private Provider<ThematicCourseSubcomponent.Builder> thematicCourseBuilderProvider;

    private Provider<ThematicCollectSubcomponent.Builder> thematicCollectBuilderProvider;

    /**
     * Source of the shared services: ApiService, PropertyPreference, the cache and account
     * managers, the upload service and the Account. Builder.build() refuses to run without it, so
     * the inner subcomponents call its methods without checking the component itself for null.
     * They still null-check most results with Preconditions.checkNotNull.
     */
    private CommonAppComponent commonAppComponent;

    /**
     * Read by the follow-read details and audio book details file-system factories. It is the only
     * adapter here whose get() does not null-check its result.
     */
    private AccountProvider accountProvider;

    /**
     * Passed as a Provider to the presenter factories that take providers: oral practice list,
     * follow-read details and audio book details. The other subcomponents call
     * providesApiService() directly, with the same null check and message.
     */
    private ApiServiceProvider apiServiceProvider;

    private LocalDataProvider localDataProvider;

    /**
     * Passed to the audio book details presenter factory. Inside FollowReadDetailsSubcomponentImpl
     * a field of the same name shadows this one, so the name there refers to that class's own
     * provider, not to this field.
     */
    private PreferenceProvider preferenceProvider;

    /**
     * Member-injects the application only. No activity is injected here; the activities are
     * injected through the dispatcher this call stores on the application.
     */
    @Override
    public void inject(DadaApplication application) {
        injectDadaApplication(application);
    }

    /**
     * Callers must call commonAppComponent on the returned Builder and seed the application before
     * build(). If either is missing, build() throws IllegalStateException naming the missing type.
     */
    public static ApplicationComponent.Builder builder() {
        return new Builder();
    }

    private DaggerAppComponent(Builder builder) {
        // All provider fields are assigned inside this call before the constructor returns. As a
        // result, activityInjectorFactories and the inner subcomponents never read a null provider
        // field of this component.
        initialize(builder);
    }

    /**
     * Builds a new map on every call, keyed by concrete activity class. The dispatcher looks up
     * the exact runtime class of the instance it is given, so a subclass of a listed activity has
     * no entry of its own. The raw Provider casts are needed because, under Java's invariant
     * generics, a Provider of a specific subcomponent Builder is not a subtype of
     * Provider<AndroidInjector.Factory<? extends Activity>>, even though each builder is such a
     * factory.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            activityInjectorFactories() {
        // The 28 passed here is a size hint and equals the 28 entries put below. Adding an
        // activity means adding a builder-provider field, assigning it in initialize, and adding a
        // put here; keeping the hint equal to the count avoids a resize. For example, injecting a
        // SplashScreenActivity finds splashScreenBuilderProvider, gets a new
        // SplashScreenSubcomponentBuilder, seeds the activity, builds, and calls inject.
        return MapBuilder
                .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
                        newMapBuilder(28)
                .put(SplashScreenActivity.class, (Provider) splashScreenBuilderProvider)
                .put(NotificationEventActivity.class, (Provider) notificationEventBuilderProvider)
                .put(MainActivity.class, (Provider) mainBuilderProvider)
                .put(UploadLearningResultActivity.class,
                        (Provider) uploadLearningResultBuilderProvider)
                .put(AccountInfoActivity.class, (Provider) accountInfoBuilderProvider)
                .put(CompleteInfoActivity.class, (Provider) completeInfoBuilderProvider)
                .put(HomeworkActivity.class, (Provider) homeworkBuilderProvider)
                .put(FollowReadActivity.class, (Provider) followReadBuilderProvider)
                .put(FollowReadDetailsActivity.class, (Provider) followReadDetailsBuilderProvider)
                .put(OralPracticeListActivity.class, (Provider) oralPracticeListBuilderProvider)
                .put(OralPracticeHomeActivity.class, (Provider) oralPracticeHomeBuilderProvider)
                .put(OralPracticeDetailActivity.class,
                        (Provider) oralPracticeDetailBuilderProvider)
                .put(OralPracticeRankActivity.class, (Provider) oralPracticeRankBuilderProvider)
                .put(OralPracticeRecordActivity.class,
                        (Provider) oralPracticeRecordBuilderProvider)
                .put(AudioBookActivity.class, (Provider) audioBookBuilderProvider)
                .put(AudioBookDetailsActivity.class, (Provider) audioBookDetailsBuilderProvider)
                .put(AudioBookResultActivity.class, (Provider) audioBookResultBuilderProvider)
                .put(AudioBookThematicActivity.class, (Provider) audioBookThematicBuilderProvider)
                .put(PictureBookListActivity.class, (Provider) pictureBookListBuilderProvider)
                .put(DubbingListActivity.class, (Provider) dubbingListBuilderProvider)
                .put(CircleOfDubbingActivity.class, (Provider) circleOfDubbingBuilderProvider)
                .put(DubbingRankingsActivity.class, (Provider) dubbingRankingsBuilderProvider)
                .put(MyPictureLikesListActivity.class,
                        (Provider) myPictureLikesListBuilderProvider)
                .put(FinalPublishVideoActivity.class, (Provider) finalPublishVideoBuilderProvider)
                .put(ChooseBookActivity.class, (Provider) chooseBookBuilderProvider)
                .put(ThematicListActivity.class, (Provider) thematicListBuilderProvider)
                .put(ThematicCourseActivity.class, (Provider) thematicCourseBuilderProvider)
                .put(ThematicCollectActivity.class, (Provider) thematicCollectBuilderProvider)
                .build();
    }

    /**
     * Wraps the class-keyed map in a DispatchingAndroidInjector. The second, empty map is for
     * string keys, which this component does not supply. The raw Map cast bridges the same generic
     * mismatch as the Provider casts. Each call makes a new dispatcher, but all dispatchers share
     * the same builder-provider fields, so they behave alike.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newInstance(
                (Map) activityInjectorFactories(), java.util.Collections.emptyMap());
    }

    /**
     * Assigns the 28 activity builder providers first and the CommonAppComponent adapters last.
     * This order is harmless: the anonymous providers only create builders when get() is called,
     * and the subcomponents read the adapter fields only when they are built, which happens during
     * an activity injection after the constructor has finished.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each anonymous Provider in this method captures the enclosing DaggerAppComponent. That
        // is how the non-static builder classes can be instantiated in get(), and how the
        // subcomponents they build later reach commonAppComponent and the adapters.
        this.splashScreenBuilderProvider =
                new Provider<SplashScreenActivitySubcomponent.Builder>() {
                    @Override
                    public SplashScreenActivitySubcomponent.Builder get() {
                        return new SplashScreenSubcomponentBuilder();
                    }
                };

        this.notificationEventBuilderProvider =
                new Provider<NotificationEventActivitySubcomponent.Builder>() {
                    @Override
                    public NotificationEventActivitySubcomponent.Builder get() {
                        return new NotificationEventSubcomponentBuilder();
                    }
                };

        // Unlike most entries, the builder returned here has no module field.
        // MainSubcomponentBuilder.build() only checks that the activity was seeded.
        this.mainBuilderProvider = new Provider<MainActivitySubcomponent.Builder>() {
            @Override
            public MainActivitySubcomponent.Builder get() {
                return new MainSubcomponentBuilder();
            }
        };

        this.uploadLearningResultBuilderProvider =
                new Provider<UploadLearningResultActivitySubcomponent.Builder>() {
                    @Override
                    public UploadLearningResultActivitySubcomponent.Builder get() {
                        return new UploadLearningResultSubcomponentBuilder();
                    }
                };

        // Returns AccountInfoActivitySubcomponentBuilder, the outer class of that name, which
        // extends the nested builder type the provider is declared with.
        this.accountInfoBuilderProvider =
                new Provider<AccountInfoActivitySubcomponent.AccountInfoActivitySubcomponentBuilder>() {
                    @Override
                    public AccountInfoActivitySubcomponent.AccountInfoActivitySubcomponentBuilder get() {
                        return new AccountInfoActivitySubcomponentBuilder();
                    }
                };

        this.completeInfoBuilderProvider =
                new Provider<CompleteInfoActivitySubcomponent.CompleteInfoActivitySubcomponentBuilder>() {
                    @Override
                    public CompleteInfoActivitySubcomponent.CompleteInfoActivitySubcomponentBuilder get() {
                        return new CompleteInfoSubcomponentBuilder();
                    }
                };

        // The homework builder returned here also creates a default HandlerModule in build() when
        // none is set.
        this.homeworkBuilderProvider = new Provider<HomeworkSubcomponent.HomeworkSubcomponentBuilder>() {
            @Override
            public HomeworkSubcomponent.HomeworkSubcomponentBuilder get() {
                return new HomeworkSubcomponentBuilder();
            }
        };

        this.followReadBuilderProvider = new Provider<FollowReadSubcomponent.FollowReadSubcomponentBuilder>() {
            @Override
            public FollowReadSubcomponent.FollowReadSubcomponentBuilder get() {
                return new FollowReadSubcomponentBuilder();
            }
        };

        this.followReadDetailsBuilderProvider =
                new Provider<FollowReadDetailsSubcomponent.FollowReadDetailsSubcomponentBuilder>() {
                    @Override
                    public FollowReadDetailsSubcomponent.FollowReadDetailsSubcomponentBuilder get() {
                        return new FollowReadDetailsSubcomponentBuilder();
                    }
                };

        this.oralPracticeListBuilderProvider =
                new Provider<OralPracticeListSubcomponent.OralPracticeListSubcomponentBuilder>() {
                    @Override
                    public OralPracticeListSubcomponent.OralPracticeListSubcomponentBuilder get() {
                        return new OralPracticeListSubcomponentBuilder();
                    }
                };

        this.oralPracticeHomeBuilderProvider =
                new Provider<OralPracticeHomeSubcomponent.OralPracticeHomeSubcomponentBuilder>() {
                    @Override
                    public OralPracticeHomeSubcomponent.OralPracticeHomeSubcomponentBuilder get() {
                        return new OralPracticeHomeSubcomponentBuilder();
                    }
                };

        // The oral practice detail builder returned here also defaults a HandlerModule. Its
        // subcomponent caches the view, state observable, media manager, Handler, presenter and
        // pager adapter.
        this.oralPracticeDetailBuilderProvider =
                new Provider<OralPracticeDetailSubcomponent.OralPracticeDetailSubcomponentBuilder>() {
                    @Override
                    public OralPracticeDetailSubcomponent.OralPracticeDetailSubcomponentBuilder get() {
                        return new OralPracticeDetailSubcomponentBuilder();
                    }
                };

        // The rank builder has no module of its own; its subcomponent only sets up the two
        // fragment builder providers.
        this.oralPracticeRankBuilderProvider =
                new Provider<OralPracticeRankSubcomponent.OralPracticeRankSubcomponentBuilder>() {
                    @Override
                    public OralPracticeRankSubcomponent.OralPracticeRankSubcomponentBuilder get() {
                        return new OralPracticeRankSubcomponentBuilder();
                    }
                };

        this.oralPracticeRecordBuilderProvider =
                new Provider<OralPracticeRecordSubcomponent.OralPracticeRecordSubcomponentBuilder>() {
                    @Override
                    public OralPracticeRecordSubcomponent.OralPracticeRecordSubcomponentBuilder get() {
                        return new OralPracticeRecordSubcomponentBuilder();
                    }
                };

        this.audioBookBuilderProvider = new Provider<AudioBookActivitySubcomponent.Builder>() {
            @Override
            public AudioBookActivitySubcomponent.Builder get() {
                return new AudioBookSubcomponentBuilder();
            }
        };

        // The details builder returned here defaults both an AudioBookDetailsModule and a
        // HandlerModule in build().
        this.audioBookDetailsBuilderProvider =
                new Provider<AudioBookDetailsActivitySubcomponent.Builder>() {
                    @Override
                    public AudioBookDetailsActivitySubcomponent.Builder get() {
                        return new AudioBookDetailsSubcomponentBuilder();
                    }
                };

        this.audioBookResultBuilderProvider =
                new Provider<AudioBookResultActivitySubcomponent.Builder>() {
                    @Override
                    public AudioBookResultActivitySubcomponent.Builder get() {
                        return new AudioBookResultSubcomponentBuilder();
                    }
                };

        this.audioBookThematicBuilderProvider =
                new Provider<AudioBookThematicActivitySubcomponent.Builder>() {
                    @Override
                    public AudioBookThematicActivitySubcomponent.Builder get() {
                        return new AudioBookThematicSubcomponentBuilder();
                    }
                };

        this.pictureBookListBuilderProvider =
                new Provider<PictureBookListActivitySubcomponent.Builder>() {
                    @Override
                    public PictureBookListActivitySubcomponent.Builder get() {
                        return new PictureBookListSubcomponentBuilder();
                    }
                };

        this.dubbingListBuilderProvider = new Provider<DubbingListActivitySubcomponent.Builder>() {
            @Override
            public DubbingListActivitySubcomponent.Builder get() {
                return new DubbingListSubcomponentBuilder();
            }
        };

        this.circleOfDubbingBuilderProvider =
                new Provider<CircleOfDubbingActivitySubcomponent.Builder>() {
                    @Override
                    public CircleOfDubbingActivitySubcomponent.Builder get() {
                        return new CircleOfDubbingSubcomponentBuilder();
                    }
                };

        this.dubbingRankingsBuilderProvider =
                new Provider<DubbingRankingsActivitySubcomponent.Builder>() {
                    @Override
                    public DubbingRankingsActivitySubcomponent.Builder get() {
                        return new DubbingRankingsSubcomponentBuilder();
                    }
                };

        this.myPictureLikesListBuilderProvider =
                new Provider<MyPictureLikesListActivitySubcomponent.Builder>() {
                    @Override
                    public MyPictureLikesListActivitySubcomponent.Builder get() {
                        return new MyPictureLikesListSubcomponentBuilder();
                    }
                };

        this.finalPublishVideoBuilderProvider =
                new Provider<FinalPublishVideoActivitySubcomponent.Builder>() {
                    @Override
                    public FinalPublishVideoActivitySubcomponent.Builder get() {
                        return new FinalPublishVideoSubcomponentBuilder();
                    }
                };

        this.chooseBookBuilderProvider = new Provider<ChooseBookSubcomponent.Builder>() {
            @Override
            public ChooseBookSubcomponent.Builder get() {
                return new ChooseBookSubcomponentBuilder();
            }
        };

        this.thematicListBuilderProvider =
                new Provider<ThematicListSubcomponent.Builder>() {
                    @Override
                    public ThematicListSubcomponent.Builder get() {
                        return new ThematicListSubcomponentBuilder();
                    }
                };

        // ThematicCourseSubcomponentBuilder, like the collect builder below, has no module field,
        // so build() only checks that the activity was seeded.
        this.thematicCourseBuilderProvider =
                new Provider<ThematicCourseSubcomponent.Builder>() {
                    @Override
                    public ThematicCourseSubcomponent.Builder get() {
                        return new ThematicCourseSubcomponentBuilder();
                    }
                };

        this.thematicCollectBuilderProvider =
                new Provider<ThematicCollectSubcomponent.Builder>() {
                    @Override
                    public ThematicCollectSubcomponent.Builder get() {
                        return new ThematicCollectSubcomponentBuilder();
                    }
                };

        // The component is stored directly for the inner classes that call its methods. It is also
        // wrapped by the four adapters below for factories that need a Provider. The adapters keep
        // a reference to the same component and ask it again on each get(), so they cache nothing
        // themselves.
        this.commonAppComponent = builder.commonAppComponent;
        // builder.commonAppComponent was already checked non-null in Builder.build(), so none of
        // the four adapters holds a null component.
        this.accountProvider = new AccountProvider(builder.commonAppComponent);
        this.apiServiceProvider = new ApiServiceProvider(builder.commonAppComponent);
        this.localDataProvider = new LocalDataProvider(builder.commonAppComponent);
        this.preferenceProvider = new PreferenceProvider(builder.commonAppComponent);
    }

    /**
     * Stores a new activity dispatcher on the application through BaseActivityMembersInjector and
     * returns the same instance. Calling inject twice replaces the dispatcher with a second one
     * built from the same builder providers, which behaves identically.
     */
    private DadaApplication injectDadaApplication(DadaApplication instance) {
        BaseActivityMembersInjector.injectDispatcher(instance, activityInjector());
        return instance;
    }

    /**
     * Adapts providesAccount() to a Provider. Unlike the ApiService and preference adapters, it
     * does no null check, so whatever the common component returns, null included, is handed on to
     * the file-system factories that take it.
     */
    private static class AccountProvider implements Provider<Account> {
        private final CommonAppComponent commonAppComponent;

        AccountProvider(CommonAppComponent commonAppComponent) {
            this.commonAppComponent = commonAppComponent;
        }

        @Override
        public Account get() {
            return commonAppComponent.providesAccount();
        }
    }

    /**
     * Adapts providesApiService() to a Provider. Each get() asks the common component again. A
     * null result throws NullPointerException with the message below, the same message used
     * wherever this file reads the ApiService directly.
     */
    private static class ApiServiceProvider implements Provider<ApiService> {
        private final CommonAppComponent commonAppComponent;

        ApiServiceProvider(CommonAppComponent commonAppComponent) {
            this.commonAppComponent = commonAppComponent;
        }

        @Override
        public ApiService get() {
            return Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts providesPreference() to a Provider. A null result throws, as with apiService().
     */
    private static class LocalDataProvider implements Provider<PropertyPreference> {
        private final CommonAppComponent commonAppComponent;

        LocalDataProvider(CommonAppComponent commonAppComponent) {
            this.commonAppComponent = commonAppComponent;
        }

        @Override
        public PropertyPreference get() {
            return Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts providesPreference() to a Provider. A null result throws.
     */
    private static class PreferenceProvider implements Provider<PropertyPreference> {
        private final CommonAppComponent commonAppComponent;

        PreferenceProvider(CommonAppComponent commonAppComponent) {
            this.commonAppComponent = commonAppComponent;
        }

        @Override
        public PropertyPreference get() {
            return Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Collects the module and the activity for one SplashScreenActivity injection. The dispatcher
     * seeds the activity and then calls build(). Because seedInstance rejects null, the activity
     * check in build() fires only when build() runs without any seeding.
     */
    private final class SplashScreenSubcomponentBuilder
            extends SplashScreenActivitySubcomponent.Builder {
        private SplashScreenModule module;

        private SplashScreenActivity activity;

        @Override
        public SplashScreenActivitySubcomponent build() {
            // A null module is replaced with a new default SplashScreenModule, so the subcomponent
            // never receives a null module.
            if (module == null) {
                this.module = new SplashScreenModule();
            }
            // Fails early with IllegalStateException naming the activity class, instead of failing
            // later inside a module factory that would receive a null activity.
            if (activity == null) {
                throw new IllegalStateException(SplashScreenActivity.class.getCanonicalName()
                        + " must be set");
            }
            // Passes the builder itself. The subcomponent copies the module and the activity out
            // of it once, in its initialize.
            return new SplashScreenSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SplashScreenActivity instance) {
            // checkNotNull throws NullPointerException on a null instance, so once seeding
            // succeeds the builder holds a non-null activity.
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Holds the module and the activity for one splash injection. Nothing is cached, so every
     * inject call builds a new presenter with a new view request and a fresh ApiService read.
     */
    private final class SplashScreenSubcomponentImpl implements SplashScreenActivitySubcomponent {
        private SplashScreenModule module;

        private SplashScreenActivity activity;

        private SplashScreenSubcomponentImpl(SplashScreenSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final SplashScreenSubcomponentBuilder builder) {
            // Both values are non-null here because build() checked the activity and defaulted the
            // module.
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * The presenter's view comes from the activity stored in this subcomponent, while the
         * field is set on the instance argument. Through the dispatcher these are the same object,
         * but calling inject with a different activity would give it a presenter bound to the
         * seeded one.
         */
        private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
            SplashScreenActivityMembersInjector.injectPresenter(
                    instance, splashScreenPresenterImpl());
            return instance;
        }

        /**
         * The view reaches the presenter twice: here for the constructor, and again in
         * injectSplashScreenPresenter for field injection. Each comes from a separate
         * SplashScreenActivityFactory.provide call on the same module and activity.
         */
        private SplashScreenPresenter splashScreenPresenterImpl() {
            return injectSplashScreenPresenter(
                    SplashScreenPresenterFactory.newInstance(
                            SplashScreenActivityFactory.provide(module,
                                    activity)));
        }

        /**
         * Field injection runs after the constructor returns, so the view set here is the last one
         * this component assigns. The ApiService read throws NullPointerException if the common
         * component returns null, which leaves the activity without a presenter.
         */
        private SplashScreenPresenter injectSplashScreenPresenter(SplashScreenPresenter instance) {
            SplashScreenPresenterMembersInjector.injectView(instance,
                    SplashScreenActivityFactory.provide(module, activity));
            SplashScreenPresenterMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        /**
         * Entry point used by the dispatcher. The instance returned by the helper is discarded
         * because the argument itself was modified.
         */
        @Override
        public void inject(SplashScreenActivity arg0) {
            injectSplashScreenActivity(arg0);
        }
    }

    /**
     * Same shape as the splash builder: it defaults a NotificationEventModule and requires a
     * seeded activity before build().
     */
    private final class NotificationEventSubcomponentBuilder
            extends NotificationEventActivitySubcomponent.Builder {
        private NotificationEventModule module;

        private NotificationEventActivity activity;

        @Override
        public NotificationEventActivitySubcomponent build() {
            if (module == null) {
                this.module = new NotificationEventModule();
            }
            if (activity == null) {
                throw new IllegalStateException(NotificationEventActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new NotificationEventSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NotificationEventActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a notification presenter on each inject call. The presenter passes through the module
     * before it reaches the activity, so the activity sees it only as
     * NotificationEventContract.Presenter.
     */
    private final class NotificationEventSubcomponentImpl
            implements NotificationEventActivitySubcomponent {
        private NotificationEventModule module;

        private NotificationEventActivity activity;

        private NotificationEventSubcomponentImpl(NotificationEventSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final NotificationEventSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets only the presenter field. Building that presenter reads the PropertyPreference, so
         * a null preference throws here before the activity is touched.
         */
        private NotificationEventActivity injectNotificationEventActivity(
                NotificationEventActivity instance) {
            NotificationEventActivityMembersInjector.injectPresenter(instance,
                    notificationEventPresenter());
            return instance;
        }

        @Override
        public void inject(NotificationEventActivity arg0) {
            injectNotificationEventActivity(arg0);
        }

        /**
         * Asks the module for a view built from the seeded activity. Nothing is cached, so each
         * call is a separate provide.
         */
        private NotificationEventContract.View notificationEventContract() {
            return NotificationEventActivityFactory.provide(module, activity);
        }

        /**
         * Constructs the concrete presenter with the view, then field-injects it. The view is
         * requested from the module once, because the field injection below sets only the
         * preference.
         */
        private NotificationEventPresenter notificationEventPresenterImpl() {
            return injectNotificationEventPresenter(
                    NotificationEventPresenterFactory.newNotificationEventPresenter(notificationEventContract()));
        }

        /**
         * Routes the concrete presenter through the module's provide method. The fully qualified
         * name is needed because the imported NotificationEventPresenterFactory is a different
         * class with the same simple name: it is the one that constructs the presenter.
         */
        private NotificationEventContract.Presenter notificationEventPresenter() {
            return com.torletec.zhuozan.dadaabcstudent.notification.di.NotificationEventPresenterFactory.provide(module,
                    notificationEventPresenterImpl());
        }

        /**
         * Unlike the splash presenter, this one gets no ApiService from this component, only the
         * PropertyPreference, read with the usual null check.
         */
        private NotificationEventPresenter injectNotificationEventPresenter(
                NotificationEventPresenter instance) {
            NotificationEventPresenterMembersInjector.injectPreference(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for MainActivity. It has no module field, so build() only checks that the activity
     * was seeded.
     */
    private final class MainSubcomponentBuilder extends MainActivitySubcomponent.Builder {
        private MainActivity activity;

        @Override
        public MainActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new MainSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for one MainActivity. It owns three fragment-builder providers and hands
     * MainActivity a fragment dispatcher built from them. The fragment subcomponents are inner
     * classes of this one, so they reach the root component through two enclosing instances.
     */
    private final class MainSubcomponentImpl implements MainActivitySubcomponent {
        private Provider<LearningCenterFragmentSubcomponent.Builder>
                learningBuilderProvider;

        private Provider<ProfileFragmentSubcomponent.Builder>
                profileBuilderProvider;

        private Provider<ReservationFragmentSubcomponent.Builder>
                reservationBuilderProvider;

        private MainSubcomponentImpl(MainSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Each fragment provider returns a new builder per get(), so each fragment injection gets
         * its own fragment subcomponent, just as each activity does at the root.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final MainSubcomponentBuilder builder) {
            this.learningBuilderProvider =
                    new Provider<LearningCenterFragmentSubcomponent.Builder>() {
                        @Override
                        public LearningCenterFragmentSubcomponent.Builder get() {
                            return new LearningCenterFragmentSubcomponentBuilder();
                        }
                    };
            this.profileBuilderProvider =
                    new Provider<ProfileFragmentSubcomponent.Builder>() {
                        @Override
                        public ProfileFragmentSubcomponent.Builder get() {
                            return new ProfileFragmentSubcomponentBuilder();
                        }
                    };
            this.reservationBuilderProvider =
                    new Provider<ReservationFragmentSubcomponent.Builder>() {
                        @Override
                        public ReservationFragmentSubcomponent.Builder get() {
                            return new ReservationFragmentSubcomponentBuilder();
                        }
                    };
        }

        /**
         * Sets three fields in order: the null-checked preference, a new fragment dispatcher, then
         * a new VersionUpdateHelper. A null preference throws before the dispatcher is set,
         * leaving MainActivity without either.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivityMembersInjector.injectPreference(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            MainActivityMembersInjector.injectFragmentInjector(instance, fragmentInjector());
            MainActivityMembersInjector.injectVersionUpdateHelper(instance,
                    injectionHandlerMainFragmentService());
            return instance;
        }

        /**
         * Three entries keyed by fragment class, using androidx Fragment. A fragment of any other
         * class, or a subclass of one of these three, finds no factory in this map. The raw casts
         * bridge the same generic invariance as in the root activity map.
         */
        private Map<Class<? extends Fragment>,
                Provider<AndroidInjector.Factory<? extends Fragment>>>
                fragmentInjectorFactories() {
            // The size hint of 3 equals the three puts below. Adding a fragment here means adding
            // a provider field, assigning it in initialize, and adding a put.
            return MapBuilder.<Class<? extends Fragment>,
                            Provider<AndroidInjector.Factory<? extends Fragment>>>
                            newMapBuilder(3)
                    .put(LearningCenterFragment.class, (Provider) learningBuilderProvider)
                    .put(ProfileFragment.class, (Provider) profileBuilderProvider)
                    .put(ReservationFragment.class, (Provider) reservationBuilderProvider)
                    .build();
        }

        /**
         * Built the same way as the root activity dispatcher, with an empty string-keyed map. A
         * new dispatcher and a new map are made on each call.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    (Map) fragmentInjectorFactories(), java.util.Collections.emptyMap());
        }

        /**
         * Creates a new VersionUpdateHelper on each injection, without any module or scoping.
         */
        private VersionUpdateHelper injectionHandlerMainFragmentService() {
            return new VersionUpdateHelper();
        }

        @Override
        public void inject(MainActivity arg0) {
            injectMainActivity(arg0);
        }

        /**
         * Defaults a LearningCenterModule and requires the fragment to be seeded before build(),
         * mirroring the activity builders.
         */
        private final class LearningCenterFragmentSubcomponentBuilder
                extends LearningCenterFragmentSubcomponent.Builder {
            private LearningCenterModule module;

            private LearningCenterFragment fragment;

            @Override
            public LearningCenterFragmentSubcomponent build() {
                if (module == null) {
                    this.module = new LearningCenterModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(LearningCenterFragment.class.getCanonicalName() + " must be set");
                }
                return new LearningCenterFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(LearningCenterFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Holds the module and the fragment for one learning center injection. It creates a new
         * presenter on each inject call.
         */
        private final class LearningCenterFragmentSubcomponentImpl
                implements LearningCenterFragmentSubcomponent {
            private LearningCenterModule module;

            private LearningCenterFragment fragment;

            private LearningCenterFragmentSubcomponentImpl(
                    LearningCenterFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final LearningCenterFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * Sets only the presenter. The ApiService needed by the presenter is read while it is
             * built, so a null service throws before the fragment is modified.
             */
            private LearningCenterFragment injectLearningCenterFragment(LearningCenterFragment instance) {
                LearningMembersInjector.injectPresenter(instance, learningCenterFragmentPresenter());
                return instance;
            }

            /**
             * Routes the concrete presenter through the module so the fragment receives it as
             * LearningCenterContract.Presenter.
             */
            private LearningCenterContract.Presenter learningCenterFragmentPresenter() {
                return LearningCenterModule_ProvidePresenterFactory.providePresenter(module, learningCenterFragmentPresenterImpl());
            }

            /**
             * Built by a direct constructor call with both the view and the null-checked
             * ApiService. No field injection follows, so the view is requested from the module
             * exactly once, unlike most presenters in this file.
             */
            private LearningCenterPresenter learningCenterFragmentPresenterImpl() {
                return new LearningCenterPresenter(LearningCenterModule_ProvideViewFactory.provideView(module, fragment), Preconditions.checkNotNull(commonAppComponent.providesApiService(), "Cannot return null from a non-@Nullable component method"));
            }

            @Override
            public void inject(LearningCenterFragment arg0) {
                injectLearningCenterFragment(arg0);
            }
        }

        /**
         * Same shape as the learning center builder, with a default ProfileModule.
         */
        private final class ProfileFragmentSubcomponentBuilder
                extends ProfileFragmentSubcomponent.Builder {
            private ProfileModule module;

            private ProfileFragment fragment;

            @Override
            public ProfileFragmentSubcomponent build() {
                if (module == null) {
                    this.module = new ProfileModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(ProfileFragment.class.getCanonicalName() + " must be set");
                }
                return new ProfileFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(ProfileFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        private final class ProfileFragmentSubcomponentImpl
                implements ProfileFragmentSubcomponent {
            private ProfileModule module;

            private ProfileFragment fragment;

            private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ProfileFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * Sets only the presenter. All three services are read while the presenter is built,
             * so any null among them throws before the fragment's field is set.
             */
            private ProfileFragment injectProfileFragment(ProfileFragment instance) {
                ProfileFragmentMembersInjector.injectPresenter(instance, profileFragmentPresenter());
                return instance;
            }

            private ProfileContract.Presenter profileFragmentPresenter() {
                // Routes the concrete presenter through the module, which returns it as
                // ProfileContract.Presenter.
                return ProfileModule_ProvidePresenterFactory.providePresenter(module, profileFragmentPresenterImpl());
            }

            /**
             * Built with the view only. The ApiService, cache manager and account manager arrive
             * by field injection in injectProfilePresenter.
             */
            private ProfilePresenter profileFragmentPresenterImpl() {
                return injectProfilePresenter(ProfilePresenterFactory.newProfilePresenter(ProfileModule_ProvideViewFactory.provideView(module, fragment)));
            }

            /**
             * Reads three services in order, each null-checked. If one is null, the ones before it
             * are already set, but the exception stops the presenter from ever reaching the
             * fragment.
             */
            private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
                ProfilePresenterMembersInjector.injectApiService(instance, Preconditions.checkNotNull(commonAppComponent.providesApiService(), "Cannot return null from a non-@Nullable component method"));
                ProfilePresenterMembersInjector.injectCacheManager(instance, Preconditions.checkNotNull(commonAppComponent.providesCacheManager(), "Cannot return null from a non-@Nullable component method"));
                ProfilePresenterMembersInjector.injectAccountManager(instance, Preconditions.checkNotNull(commonAppComponent.providesAccountManager(), "Cannot return null from a non-@Nullable component method"));
                return instance;
            }

            @Override
            public void inject(ProfileFragment arg0) {
                injectProfileFragment(arg0);
            }
        }

        /**
         * Same shape as the other fragment builders, with a default ReservationModule.
         */
        private final class ReservationFragmentSubcomponentBuilder
                extends ReservationFragmentSubcomponent.Builder {
            private ReservationModule module;

            private ReservationFragment fragment;

            @Override
            public ReservationFragmentSubcomponent build() {
                if (module == null) {
                    this.module = new ReservationModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(ReservationFragment.class.getCanonicalName() + " must be set");
                }
                return new ReservationFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(ReservationFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        private final class ReservationFragmentSubcomponentImpl
                implements ReservationFragmentSubcomponent {
            private ReservationModule module;

            private ReservationFragment fragment;

            private ReservationFragmentSubcomponentImpl(
                    ReservationFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ReservationFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * Sets the presenter first, then the null-checked preference. If the preference is
             * null, the fragment is left with a presenter but no preference.
             */
            private ReservationFragment injectReservationFragment(ReservationFragment instance) {
                ReservationMembersInjector.injectPresenter(instance, reservationFragmentPresenter());
                ReservationMembersInjector.injectPreference(instance, Preconditions.checkNotNull(commonAppComponent.providesPreference(), "Cannot return null from a non-@Nullable component method"));
                return instance;
            }

            /**
             * Routes the concrete presenter through the module, which returns it as
             * ReservationContract.ReservationPresenter.
             */
            private ReservationContract.ReservationPresenter reservationFragmentPresenter() {
                return ReservationModule_ProvidePresenterFactory.providePresenter(module, reservationFragmentPresenterImpl());
            }

            /**
             * The view goes to the constructor here, and again to the view field in
             * injectReservationPresenter, from two separate provideView calls.
             */
            private ReservationPresenter reservationFragmentPresenterImpl() {
                return injectReservationPresenter(ReservationPresenterFactory.newReservationPresenter(ReservationModule_ProvideViewFactory.provideView(module, fragment)));
            }

            /**
             * The ApiService is handed to injectRepository, then the cache manager follows. Both
             * reads are null-checked with the same message.
             */
            private ReservationPresenter injectReservationPresenter(ReservationPresenter instance) {
                ReservationPresenterMembersInjector.injectView(instance, ReservationModule_ProvideViewFactory.provideView(module, fragment));
                ReservationPresenterMembersInjector.injectRepository(instance, Preconditions.checkNotNull(commonAppComponent.providesApiService(), "Cannot return null from a non-@Nullable component method"));
                ReservationPresenterMembersInjector.injectCacheManager(instance, Preconditions.checkNotNull(commonAppComponent.providesCacheManager(), "Cannot return null from a non-@Nullable component method"));
                return instance;
            }

            @Override
            public void inject(ReservationFragment arg0) {
                injectReservationFragment(arg0);
            }
        }
    }

    /**
     * Defaults an UploadLearningModule and requires a seeded activity.
     */
    private final class UploadLearningResultSubcomponentBuilder
            extends UploadLearningResultActivitySubcomponent.Builder {
        private UploadLearningModule module;

        private UploadLearningResultActivity activity;

        @Override
        public UploadLearningResultActivitySubcomponent build() {
            if (module == null) {
                this.module = new UploadLearningModule();
            }
            if (activity == null) {
                throw new IllegalStateException(UploadLearningResultActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new UploadLearningResultSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(UploadLearningResultActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    private final class UploadLearningResultSubcomponentImpl
            implements UploadLearningResultActivitySubcomponent {
        private UploadLearningModule module;

        private UploadLearningResultActivity activity;

        private UploadLearningResultSubcomponentImpl(
                UploadLearningResultSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final UploadLearningResultSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets only the presenter. The presenter's two services are read while it is built, before
         * the activity is touched.
         */
        private UploadLearningResultActivity injectUploadLearningResultActivity(
                UploadLearningResultActivity instance) {
            UploadLearningResultActivityMembersInjector.injectPresenter(instance,
                    uploadLearningResultPresenter());
            return instance;
        }

        @Override
        public void inject(UploadLearningResultActivity arg0) {
            injectUploadLearningResultActivity(arg0);
        }

        /**
         * One module request per call. Only uploadLearningResultPresenterImpl calls it, and only
         * once per presenter.
         */
        private UploadLearningResultContract.View uploadLearningResultContract() {
            return UploadLearningResultActivityFactory.provide(module, activity);
        }

        /**
         * Constructs the concrete presenter with the view and then field-injects two services. The
         * view is not injected again, so it is requested from the module once.
         */
        private UploadLearningResultPresenterImpl uploadLearningResultPresenterImpl() {
            return injectUploadLearningResultPresenterImpl(
                    UploadLearningResultPresenterImplFactory.newInstance(
                            uploadLearningResultContract()));
        }

        /**
         * Passes the concrete presenter through the module, which returns it as
         * UploadLearningResultContract.Presenter.
         */
        private UploadLearningResultContract.Presenter uploadLearningResultPresenter() {
            return UploadLearningResultPresenterFactory.provide(module,
                    uploadLearningResultPresenterImpl());
        }

        /**
         * The ApiService is read first, then the PropertyPreference. A null for either throws
         * before the presenter is returned.
         */
        private UploadLearningResultPresenterImpl injectUploadLearningResultPresenterImpl(
                UploadLearningResultPresenterImpl instance) {
            UploadLearningResultPresenterImplMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            UploadLearningResultPresenterImplMembersInjector.injectUserPreferences(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Shares the AccountSubModule type with the complete info builder, but each builder creates
     * its own module instance when none is set.
     */
    private final class AccountInfoActivitySubcomponentBuilder
            extends AccountInfoActivitySubcomponent.AccountInfoActivitySubcomponentBuilder {
        private AccountSubModule module;

        private AccountInfoActivity activity;

        @Override
        public AccountInfoActivitySubcomponent build() {
            if (module == null) {
                this.module = new AccountSubModule();
            }
            if (activity == null) {
                throw new IllegalStateException(AccountInfoActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AccountInfoActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountInfoActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Creates a new account info presenter on each inject call. The presenter gets three services
     * from the common component, and the activity also gets the preference directly.
     */
    private final class AccountInfoActivitySubcomponentImpl
            implements AccountInfoActivitySubcomponent {
        private AccountSubModule module;

        private AccountInfoActivity activity;

        /**
         * Qualified with DaggerAppComponent because, inside a class implementing
         * AccountInfoActivitySubcomponent, the simple name would refer to the inherited nested
         * builder type rather than this file's builder class.
         */
        private AccountInfoActivitySubcomponentImpl(
                DaggerAppComponent.AccountInfoActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.AccountInfoActivitySubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * The presenter is built and set before the preference is read. If the preference is null,
         * the activity keeps its presenter but the exception ends the injection.
         */
        private AccountInfoActivity injectAccountInfoActivity(AccountInfoActivity instance) {
            AccountInfoActivityMembersInjector.setPresenter(instance, accountInfoPresenter());
            AccountInfoActivityMembersInjector.setPreference(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        @Override
        public void inject(AccountInfoActivity arg0) {
            injectAccountInfoActivity(arg0);
        }

        /**
         * Asks the module for a view built from the seeded activity. It is called once per
         * presenter.
         */
        private AccountInfoContract.View accountInfoContract() {
            return AccountInfoActivityViewFactory.provide(module, activity);
        }

        /**
         * Wraps the concrete presenter through the module so the activity receives an
         * AccountInfoContract.Presenter.
         */
        private AccountInfoContract.Presenter accountInfoPresenter() {
            return AccountInfoPresenterProvidesFactory.provide(module,
                    accountInfoPresenterImpl());
        }

        /**
         * The view is passed to the constructor only. The field injection that follows adds
         * services but not the view.
         */
        private AccountInfoPresenter accountInfoPresenterImpl() {
            return injectAccountInfoPresenter(
                    AccountInfoPresenterFactory.newAccountInfoPresenter(accountInfoContract()));
        }

        /**
         * Same three services, in the same order and with the same null checks, as the profile
         * presenter.
         */
        private AccountInfoPresenter injectAccountInfoPresenter(AccountInfoPresenter instance) {
            AccountInfoPresenterMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            AccountInfoPresenterMembersInjector.injectCacheManager(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesCacheManager(),
                            "Cannot return null from a non-@Nullable component method"));
            AccountInfoPresenterMembersInjector.injectAccountManager(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesAccountManager(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Holds an AccountSubModule like the account info builder, created fresh on build() when none
     * is set.
     */
    private final class CompleteInfoSubcomponentBuilder
            extends CompleteInfoActivitySubcomponent.CompleteInfoActivitySubcomponentBuilder {
        private AccountSubModule module;

        private CompleteInfoActivity activity;

        @Override
        public CompleteInfoActivitySubcomponent build() {
            if (module == null) {
                this.module = new AccountSubModule();
            }
            if (activity == null) {
                throw new IllegalStateException(CompleteInfoActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CompleteInfoSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CompleteInfoActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a complete info presenter per inject call. It reads only the ApiService from the
     * common component.
     */
    private final class CompleteInfoSubcomponentImpl
            implements CompleteInfoActivitySubcomponent {
        private AccountSubModule module;

        private CompleteInfoActivity activity;

        private CompleteInfoSubcomponentImpl(CompleteInfoSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final CompleteInfoSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets only the presenter.
         */
        private CompleteInfoActivity injectCompleteInfoActivity(CompleteInfoActivity instance) {
            CompleteInfoActivityMembersInjector.injectPresenter(instance, completeInfoPresenter());
            return instance;
        }

        @Override
        public void inject(CompleteInfoActivity arg0) {
            injectCompleteInfoActivity(arg0);
        }

        /**
         * The view is requested once per presenter, because the presenter gets no field injection.
         */
        private CompleteInfoContract.View completeInfoContract() {
            return CompleteInfoActivityViewFactory.provide(module, activity);
        }

        /**
         * The constructor takes the view and the null-checked ApiService. No members are injected
         * afterwards.
         */
        private CompleteInfoPresenter completeInfoPresenterImpl() {
            return new CompleteInfoPresenter(completeInfoContract(), Preconditions.checkNotNull(
                    commonAppComponent.providesApiService(), "Cannot return null from a non-@Nullable component method"));
        }

        /**
         * Passes the presenter through AccountSubModule, the same module type the account info
         * subcomponent uses.
         */
        private CompleteInfoContract.Presenter completeInfoPresenter() {
            return CompleteInfoPresenterProvidesFactory.provide(module,
                    completeInfoPresenterImpl());
        }
    }

    /**
     * Needs both the homework module and a HandlerModule. Either one is created when missing, and
     * only the activity is required.
     */
    private final class HomeworkSubcomponentBuilder
            extends HomeworkSubcomponent.HomeworkSubcomponentBuilder {
        private HomeWorkSubModule module;

        /**
         * Defaults to a new HandlerModule. The subcomponent wraps its Handler factory in
         * DoubleCheck, so every Handler request within one homework injection returns the same
         * object.
         */
        private HandlerModule handler;

        private HomeworkActivity activity;

        @Override
        public HomeworkSubcomponent build() {
            if (module == null) {
                this.module = new HomeWorkSubModule();
            }
            if (handler == null) {
                this.handler = new HandlerModule();
            }
            if (activity == null) {
                throw new IllegalStateException(HomeworkActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new HomeworkSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HomeworkActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Holds the homework module and activity plus a cached Handler provider. Every other object it
     * makes is created on each request.
     */
    private final class HomeworkSubcomponentImpl implements HomeworkSubcomponent {
        private HomeWorkSubModule module;

        private HomeworkActivity activity;

        private Provider<Handler> handlerProvider;

        /**
         * Qualified with DaggerAppComponent because the simple name would otherwise resolve to the
         * nested HomeworkSubcomponentBuilder inherited from HomeworkSubcomponent.
         */
        private HomeworkSubcomponentImpl(DaggerAppComponent.HomeworkSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.HomeworkSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
            // The Handler factory is created from the builder's HandlerModule and wrapped here
            // once, so the cache belongs to this subcomponent.
            this.handlerProvider =
                    DoubleCheck.provider(HandlerModule_ProvideHandlerFactory.create(builder.handler));
        }

        /**
         * The injection order is preference, presenter, then pager adapter. The pager adapter is
         * built from the module and the activity only, independently of the presenter.
         */
        private HomeworkActivity injectHomeworkActivity(HomeworkActivity instance) {
            HomeworkActivityMembersInjector.injectPreference(instance, homeworkPreference());
            HomeworkActivityMembersInjector.injectPresenter(instance, homeworkPresenterImpl());
            HomeworkActivityMembersInjector.injectPagerAdapter(instance, homeworkPagerAdapter());
            return instance;
        }

        /**
         * Runs the three-step injection. Each call builds a new preference, presenter and pager
         * adapter, while the presenter reuses the cached Handler.
         */
        @Override
        public void inject(HomeworkActivity arg0) {
            injectHomeworkActivity(arg0);
        }

        /**
         * The HomeWorkPreference comes from the module and the activity, not from the common
         * component's PropertyPreference.
         */
        private HomeWorkPreference homeworkPreference() {
            return HomeworkModule_ProvidePreferenceFactory.providePreference(module, activity);
        }

        /**
         * The view is requested once per presenter, as the constructor argument; there is no later
         * view field injection.
         */
        private HomeworkContract.View homeworkPresenterView() {
            return HomeworkModule_ProvideViewFactory.provideView(module, activity);
        }

        /**
         * Unscoped, so each call asks the module for a media manager. Only injectHomeworkPresenter
         * calls it, once per presenter.
         */
        private HomeworkOralMediaManager playerHandler() {
            return HomeworkModule_ProvideMediaManagerFactory.provideMediaManager(module, activity);
        }

        /**
         * The constructor takes only the view. Everything else arrives in injectHomeworkPresenter.
         */
        private HomeworkPresenter homeworkPresenterImpl() {
            return injectHomeworkPresenter(
                    HomeworkPresenterFactory.newInstance(homeworkPresenterView()));
        }

        /**
         * Built from the module and the activity alone. It neither receives nor shares anything
         * with the presenter through this component.
         */
        private HomeworkOralPagerAdapter homeworkPagerAdapter() {
            return HomeworkModule_ProvidePagerAdapterFactory.providePagerAdapter(module, activity);
        }

        /**
         * The state observable and the score helper come from the module alone, the media manager
         * from the module plus the activity, and the Handler from the cached provider. Of the
         * four, only the Handler is cached, so the Handler is what two presenters built here would
         * share.
         */
        private HomeworkPresenter injectHomeworkPresenter(HomeworkPresenter instance) {
            HomeworkPresenterMembersInjector.injectOralStateObservable(instance,
                    HomeworkModule_ProvideOralStateObservableFactory
                            .provideOralStateObservable(module));
            HomeworkPresenterMembersInjector.injectMediaManager(instance, playerHandler());
            HomeworkPresenterMembersInjector.injectScoreDbHelper(instance,
                    HomeworkModule_ProvideScoreDbHelperFactory.provideScoreDbHelper(module));
            HomeworkPresenterMembersInjector.injectHandler(instance, handlerProvider.get());
            return instance;
        }
    }

    /**
     * Defaults a FollowReadModule and requires a seeded activity. It does not take a
     * HandlerModule.
     */
    private final class FollowReadSubcomponentBuilder
            extends FollowReadSubcomponent.FollowReadSubcomponentBuilder {
        private FollowReadModule module;

        private FollowReadActivity activity;

        @Override
        public FollowReadSubcomponent build() {
            if (module == null) {
                this.module = new FollowReadModule();
            }
            if (activity == null) {
                throw new IllegalStateException(FollowReadActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new FollowReadSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FollowReadActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Holds the module, the activity and a cached player. Presenters are created per inject call,
     * but they share the player.
     */
    private final class FollowReadSubcomponentImpl
            implements FollowReadSubcomponent {
        private FollowReadModule module;

        private FollowReadActivity activity;

        private Provider<IMediaPlayer> followReadsPlayerProvider;

        /**
         * Qualified to reach this file's builder class rather than the nested
         * FollowReadSubcomponentBuilder inherited from FollowReadSubcomponent.
         */
        private FollowReadSubcomponentImpl(DaggerAppComponent.FollowReadSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.FollowReadSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
            // The player is cached per subcomponent, so every presenter this subcomponent builds
            // gets the same player.
            this.followReadsPlayerProvider =
                    DoubleCheck.provider(FollowReadExoPlayerFactory.create(builder.module));
        }

        /**
         * The presenter is set before the preference. The preference is read straight from the
         * common component and null-checked.
         */
        private FollowReadActivity injectFollowReadActivity(FollowReadActivity instance) {
            FollowReadActivityMembersInjector.injectPresenter(instance, followReadPresenter());
            FollowReadActivityMembersInjector.injectPreference(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        @Override
        public void inject(FollowReadActivity arg0) {
            injectFollowReadActivity(arg0);
        }

        /**
         * Asks the module for the view once per presenter; the field injection below sets the
         * player and the ApiService, not the view.
         */
        private FollowReadContract.View followReadContract() {
            return FollowReadViewFactory.proxyProvideView(module, activity);
        }

        /**
         * Constructs the presenter with the view, then injects the player and the ApiService into
         * it.
         */
        private FollowReadPresenterImpl followReadPresenterImpl() {
            return injectFollowReadPresenterImpl(
                    FollowReadPresenterImplFactory.newFollowReadPresenterImpl(followReadContract()));
        }

        /**
         * Returns the concrete presenter through the module as FollowReadContract.Presenter.
         */
        private FollowReadContract.Presenter followReadPresenter() {
            return FollowReadPresenterFactory.proxyProvidePresenter(module,
                    followReadPresenterImpl());
        }

        /**
         * The player comes from the cached provider, and the ApiService, null-checked, goes
         * through injectCommon.
         */
        private FollowReadPresenterImpl injectFollowReadPresenterImpl(
                FollowReadPresenterImpl instance) {
            FollowReadPresenterImplMembersInjector.injectPlayer(instance,
                    followReadsPlayerProvider.get());
            FollowReadPresenterImplMembersInjector.injectCommon(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults both a FollowReadDetailsModule and a HandlerModule, and requires a seeded activity.
     */
    private final class FollowReadDetailsSubcomponentBuilder
            extends FollowReadDetailsSubcomponent.FollowReadDetailsSubcomponentBuilder {
        private FollowReadDetailsModule module;

        private HandlerModule handler;

        private FollowReadDetailsActivity activity;

        @Override
        public FollowReadDetailsSubcomponent build() {
            if (module == null) {
                this.module = new FollowReadDetailsModule();
            }
            if (handler == null) {
                this.handler = new HandlerModule();
            }
            if (activity == null) {
                throw new IllegalStateException(FollowReadDetailsActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new FollowReadDetailsSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FollowReadDetailsActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Works only through providers. Most of them are cached with DoubleCheck, so the activity and
     * the presenter share the view, player, timer, file system, recorder, Handler and both
     * adapters for this one injection.
     */
    private final class FollowReadDetailsSubcomponentImpl
            implements FollowReadDetailsSubcomponent {
        /**
         * Wraps the seeded activity so that factories taking Provider arguments can receive it.
         * Every get() returns that same activity.
         */
        private Provider<FollowReadDetailsActivity> activityProvider;

        private Provider<CirqueDrawable> recordDrawableProvider;

        private Provider<FollowReadDetailsContract.View> playerViewProvider;

        /**
         * IMediaPlayer built from the module and the activity, and cached, so the presenter gets
         * one player per subcomponent.
         */
        private Provider<IMediaPlayer> playerProvider;

        private Provider<LimitCountDownTimer> limitCountDownTimerProvider;

        private Provider<IFileSystemManager> fileSystemProvider;

        private Provider<FollowReadEvaluateRecorder> evaluateRecorderProvider;

        private Provider<Handler> handlerProvider;

        /**
         * Shadows the root preferenceProvider within this class. It is not cached, so every get()
         * asks the common component again and null-checks the result.
         */
        private Provider<PropertyPreference> preferenceProvider;

        private Provider<FollowReadDetailsAdapter> pagerAdapterProvider;

        private Provider<FollowReadSideListAdapter> sideListAdapterProvider;

        private FollowReadDetailsSubcomponentImpl(DaggerAppComponent.FollowReadDetailsSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.FollowReadDetailsSubcomponentBuilder builder) {
            // The activity wrapper is created first because most factories below take it. Each
            // provider must be assigned before any provider that takes it as an argument,
            // otherwise that factory would capture a null field value; for example,
            // fileSystemProvider comes before evaluateRecorderProvider.
            this.activityProvider =
                    InstanceFactory.create(builder.activity);
            this.recordDrawableProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideRecordDrawableFactory
                            .create(builder.module, activityProvider));
            this.playerViewProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideViewFactory
                            .create(builder.module, activityProvider));
            this.playerProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideVideoPlayerFactory
                            .create(builder.module, activityProvider));
            // The timer factory takes only the module, so the timer does not depend on the
            // activity.
            this.limitCountDownTimerProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideCountDownTimerFactory.create(builder.module));
            // The file system depends on both the activity and the account read from the common
            // component. The recorder below is built from this same cached instance, so the
            // presenter and the recorder share one file system.
            this.fileSystemProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideFileSystemManagerFactory
                            .create(builder.module, activityProvider, accountProvider));
            this.evaluateRecorderProvider = DoubleCheck
                    .provider(FollowReadDetailsModule_ProvideEvaluateRecorderFactory
                            .create(builder.module, fileSystemProvider));
            // The Handler is cached per subcomponent, just as in the homework and oral practice
            // detail subcomponents.
            this.handlerProvider =
                    DoubleCheck.provider(HandlerModule_ProvideHandlerFactory.create(builder.handler));
            this.preferenceProvider = new Provider<PropertyPreference>() {
                @Override
                public PropertyPreference get() {
                    return Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method");
                }
            };
            // The two adapters are built from the module and the activity, and both are cached.
            // The activity gets the same objects if it is injected through this subcomponent
            // again.
            this.pagerAdapterProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideSentenceAdapterFactory
                            .create(builder.module, activityProvider));
            this.sideListAdapterProvider =
                    DoubleCheck.provider(FollowReadDetailsModule_ProvideWordAdapterFactory
                            .create(builder.module, activityProvider));
        }

        /**
         * The drawable, pager adapter and side list adapter are cached instances. Only the
         * presenter is created on each call.
         */
        private FollowReadDetailsActivity injectFollowReadDetailsActivity(
                FollowReadDetailsActivity instance) {
            FollowReadDetailsActivity_MembersInjector.injectRecordDrawable(instance,
                    recordDrawableProvider.get());
            // provideInstance receives eight providers: view, ApiService, player, timer, recorder,
            // file system, Handler and preference. The ApiService one is the root adapter field,
            // and the preference one is this class's own uncached field. Because it takes
            // providers, the cached ones hand the presenter the same objects the activity
            // receives.
            FollowReadDetailsActivity_MembersInjector.injectPresenter(instance,
                    FollowReadDetailsPresenter_Factory.provideInstance(playerViewProvider,
                            apiServiceProvider, playerProvider, limitCountDownTimerProvider,
                            evaluateRecorderProvider, fileSystemProvider, handlerProvider,
                            preferenceProvider));
            FollowReadDetailsActivity_MembersInjector.injectPagerDetailsAdapter(instance,
                    pagerAdapterProvider.get());
            FollowReadDetailsActivity_MembersInjector.injectDrawerListAdapter(instance,
                    sideListAdapterProvider.get());
            return instance;
        }

        /**
         * Runs the four field injections. A new presenter is built on each call, while the other
         * objects come from the cache.
         */
        @Override
        public void inject(FollowReadDetailsActivity arg0) {
            injectFollowReadDetailsActivity(arg0);
        }
    }

    /**
     * Defaults an OralPracticeListModule and requires a seeded activity.
     */
    private final class OralPracticeListSubcomponentBuilder
            extends OralPracticeListSubcomponent.OralPracticeListSubcomponentBuilder {
        private OralPracticeListModule module;

        private OralPracticeListActivity activity;

        @Override
        public OralPracticeListSubcomponent build() {
            if (module == null) {
                this.module = new OralPracticeListModule();
            }
            if (activity == null) {
                throw new IllegalStateException(OralPracticeListActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new OralPracticeListSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(OralPracticeListActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a chain of factories once in initialize, and caches the final presenter, so the
     * activity always receives the presenter made on first use.
     */
    private final class OralPracticeListSubcomponentImpl
            implements OralPracticeListSubcomponent {
        private Provider<OralPracticeListActivity> activityProvider;

        private Provider<OralPracticeListContract.View> viewContractProvider;

        /**
         * A plain factory that is not wrapped in DoubleCheck. Nothing in this subcomponent caches
         * the context it supplies.
         */
        private OralPracticeListContextFactory presenterContextFactory;

        private OralPracticeListPresenterFactory presenterFactory;

        private Provider<OralPracticeListContract.Presenter> presenterProvider;

        private OralPracticeListSubcomponentImpl(DaggerAppComponent.OralPracticeListSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.OralPracticeListSubcomponentBuilder builder) {
            this.activityProvider =
                    InstanceFactory.create(builder.activity);
            // The view is cached, so the presenter factory receives the same view object on every
            // request within this subcomponent.
            this.viewContractProvider =
                    DoubleCheck.provider(OralPracticeListViewFactory
                            .create(builder.module, activityProvider));
            this.presenterContextFactory =
                    OralPracticeListContextFactory.create(builder.module, activityProvider);
            // apiServiceProvider supplies the ApiService from the common component. It is a
            // root-level field, so it must have been initialized before any activity subcomponent
            // is built. The outer initialize() guarantees this, because the component is fully
            // constructed before any activity is injected.
            this.presenterFactory = OralPracticeListPresenterFactory.create(viewContractProvider,
                    apiServiceProvider, presenterContextFactory);
            // DoubleCheck makes the presenter a single instance for this subcomponent, so the
            // module's provide method runs at most once per injected activity, even if inject is
            // called again.
            this.presenterProvider =
                    DoubleCheck.provider(OralPracticeListPresenterProvidesFactory
                            .create(builder.module, presenterFactory));
        }

        private OralPracticeListActivity injectOralPracticeListActivity(
                OralPracticeListActivity instance) {
            // Sets the presenter through OralPracticeListActivityInjector, from the cached
            // provider.
            OralPracticeListActivityInjector.setPresenter(instance, presenterProvider.get());
            return instance;
        }

        @Override
        public void inject(OralPracticeListActivity arg0) {
            injectOralPracticeListActivity(arg0);
        }
    }

    /**
     * Defaults an OralPracticeHomeModule and requires a seeded activity.
     */
    private final class OralPracticeHomeSubcomponentBuilder
            extends OralPracticeHomeSubcomponent.OralPracticeHomeSubcomponentBuilder {
        private OralPracticeHomeModule module;

        private OralPracticeHomeActivity activity;

        @Override
        public OralPracticeHomeSubcomponent build() {
            if (module == null) {
                this.module = new OralPracticeHomeModule();
            }
            if (activity == null) {
                throw new IllegalStateException(OralPracticeHomeActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new OralPracticeHomeSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(OralPracticeHomeActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Caches the view and the config adapter, but builds a new presenter on each inject call.
     */
    private final class OralPracticeHomeSubcomponentImpl
            implements OralPracticeHomeSubcomponent {
        private Provider<OralPracticeHomeActivity> activityProvider;

        /**
         * Cached with DoubleCheck, so every request in this subcomponent returns the same view
         * object.
         */
        private Provider<OralPracticeHomeContract.View> oralPracticeHomeView;

        private Provider<OralPracticeHomeConfigBookListAdapter> configAdapterProvider;

        private OralPracticeHomeSubcomponentImpl(DaggerAppComponent.OralPracticeHomeSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.OralPracticeHomeSubcomponentBuilder builder) {
            this.activityProvider =
                    InstanceFactory.create(builder.activity);
            this.oralPracticeHomeView =
                    DoubleCheck.provider(OralPracticeHomeModule_ProvideViewFactory
                            .create(builder.module, activityProvider));
            // The adapter is built from the module and the activity and cached, so it is
            // independent of the presenter.
            this.configAdapterProvider =
                    DoubleCheck.provider(OralPracticeHomeModule_ProvideAdapterFactory
                            .create(builder.module, activityProvider));
        }

        private OralPracticeHomeActivity injectOralPracticeHomeActivity(
                OralPracticeHomeActivity instance) {
            // The presenter is set before the adapter. The presenter reads the ApiService while it
            // is built, so a null service throws before either field is set.
            OralPracticeHomeActivityMembersInjector.injectPresenter(instance,
                    oralPracticeHomePresenterImpl());
            OralPracticeHomeActivityMembersInjector.injectAdapter(instance,
                    configAdapterProvider.get());
            return instance;
        }

        @Override
        public void inject(OralPracticeHomeActivity arg0) {
            injectOralPracticeHomeActivity(arg0);
        }

        /**
         * Returns the cached view, so the constructor and the later injectView call receive the
         * same object, unlike the uncached view calls in most other subcomponents.
         */
        private OralPracticeHomeContract.View oralPracticeHomeContract() {
            return oralPracticeHomeView.get();
        }

        /**
         * Constructs the presenter with the cached view and then field-injects it.
         */
        private OralPracticeHomePresenter oralPracticeHomePresenterImpl() {
            return injectOralPracticeHomePresenter(
                    OralPracticeHomePresenterFactory.newInstance(oralPracticeHomeContract()));
        }

        /**
         * Sets the view again, which is the same cached object, and then the null-checked
         * ApiService.
         */
        private OralPracticeHomePresenter
                injectOralPracticeHomePresenter(OralPracticeHomePresenter instance) {
            OralPracticeHomePresenterMembersInjector.injectView(instance,
                    oralPracticeHomeContract());
            OralPracticeHomePresenterMembersInjector.injectApiService(
                    instance, Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults both an OralPracticeDetailModule and a HandlerModule, and requires the activity.
     */
    private final class OralPracticeDetailSubcomponentBuilder
            extends OralPracticeDetailSubcomponent.OralPracticeDetailSubcomponentBuilder {
        private OralPracticeDetailModule module;

        private HandlerModule handler;

        private OralPracticeDetailActivity activity;

        @Override
        public OralPracticeDetailSubcomponent build() {
            if (module == null) {
                this.module = new OralPracticeDetailModule();
            }
            if (handler == null) {
                this.handler = new HandlerModule();
            }
            if (activity == null) {
                throw new IllegalStateException(OralPracticeDetailActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new OralPracticeDetailSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(OralPracticeDetailActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * The view, the state observable and the media manager are scoped, so the presenter and the
     * activity share them; the three score tables are opened per use.
     */
    private final class OralPracticeDetailSubcomponentImpl
            implements OralPracticeDetailSubcomponent {
        private Provider<OralPracticeDetailActivity> activityProvider;

        private Provider<OralPracticeDetailContract.View> oralPracticeViewProvider;

        private Provider<OralStateObservable> oralStateObservableProvider;

        private Provider<OralPracticeMediaManager> oralPracticeMediaManagerProvider;

        private Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider;

        private Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider;

        private Provider<EvaluateDbHelper> evaluateDbHelperProvider;

        private Provider<Handler> handlerProvider;

        private OralPracticeDetailPresenter_Factory oralPracticeDetailPresenterFactory;

        private Provider<OralPracticeDetailContract.Presenter> oralPracticeDetailPresenterProvider;

        private Provider<OralDetailsPagerAdapter> oralDetailsPagerAdapterProvider;

        private OralPracticeDetailSubcomponentImpl(DaggerAppComponent.OralPracticeDetailSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.OralPracticeDetailSubcomponentBuilder builder) {
            // The activity wrapper comes first because the view, media manager and pager adapter
            // factories take it.
            this.activityProvider =
                    InstanceFactory.create(builder.activity);
            this.oralPracticeViewProvider =
                    DoubleCheck.provider(OralPracticeDetailModule_ProvideContractViewFactory
                            .create(builder.module, activityProvider));
            this.oralStateObservableProvider =
                    DoubleCheck.provider(OralPracticeDetailModule_ProvideOralStateObservableFactory
                            .create(builder.module));
            this.oralPracticeMediaManagerProvider =
                    DoubleCheck.provider(OralPracticeDetailModule_ProvideMediaManagerFactory
                            .create(builder.module, activityProvider));
            // These three score helpers are not wrapped in DoubleCheck, so nothing in this
            // subcomponent caches them between requests.
            this.evaluateScoreDbHelperProvider =
                    OralPracticeDetailModule_ProvideScoreDbHelperFactory.create(builder.module);
            this.evaluateCnScoreDbHelperProvider =
                    OralPracticeDetailModule_ProvideCnScoreDbHelperFactory.create(builder.module);
            this.evaluateDbHelperProvider =
                    OralPracticeDetailModule_ProvideEvaluateDbHelperFactory.create(builder.module);
            this.handlerProvider =
                    DoubleCheck.provider(HandlerModule_ProvideHandlerFactory.create(builder.handler));
            // The presenter factory takes seven providers in this order: view, state observable,
            // media manager, three score helpers, Handler. It is itself uncached; the provider
            // below wraps it.
            this.oralPracticeDetailPresenterFactory =
                    OralPracticeDetailPresenter_Factory.create(oralPracticeViewProvider,
                            oralStateObservableProvider, oralPracticeMediaManagerProvider,
                            evaluateScoreDbHelperProvider, evaluateCnScoreDbHelperProvider,
                            evaluateDbHelperProvider, handlerProvider);
            // Cached, so the module wraps the presenter once per subcomponent, and the activity
            // receives that same instance if injected again.
            this.oralPracticeDetailPresenterProvider =
                    DoubleCheck.provider(OralPracticeDetailModule_ProvideContractPresenterFactory
                            .create(builder.module, oralPracticeDetailPresenterFactory));
            this.oralDetailsPagerAdapterProvider =
                    DoubleCheck.provider(OralPracticeDetailModule_ProvidePagerAdapterFactory
                            .create(builder.module, activityProvider));
        }

        private OralPracticeDetailActivity injectOralPracticeDetailActivity(
                OralPracticeDetailActivity instance) {
            // Sets the fields in the order presenter, pager adapter, preference. The preference is
            // read directly from the common component and null-checked, so a null preference
            // leaves the first two set.
            OralPracticeDetailActivity_MembersInjector.setPresenter(instance,
                    oralPracticeDetailPresenterProvider.get());
            OralPracticeDetailActivity_MembersInjector.setAdapter(
                    instance, oralDetailsPagerAdapterProvider.get());
            OralPracticeDetailActivity_MembersInjector.setPreference(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        @Override
        public void inject(OralPracticeDetailActivity arg0) {
            injectOralPracticeDetailActivity(arg0);
        }
    }

    /**
     * Has no module field, so build() only checks that the activity was seeded.
     */
    private final class OralPracticeRankSubcomponentBuilder
            extends OralPracticeRankSubcomponent.OralPracticeRankSubcomponentBuilder {
        private OralPracticeRankActivity activity;

        @Override
        public OralPracticeRankSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(OralPracticeRankActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new OralPracticeRankSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(OralPracticeRankActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Gives OralPracticeRankActivity a fragment dispatcher for its two rank fragments. The
     * activity itself receives no presenter from this component.
     */
    private final class OralPracticeRankSubcomponentImpl
            implements OralPracticeRankSubcomponent {
        private Provider<OralPracticeRankFragmentSubcomponent.OralPracticeRankFragmentSubcomponentBuilder>
                oralPracticeRankFragmentSubcomponentBuilderProvider;

        private Provider<OralTextBookRankFragmentSubcomponent.OralTextBookRankFragmentSubcomponentBuilder>
                oralTextBookRankFragmentSubcomponentBuilderProvider;

        private OralPracticeRankSubcomponentImpl(DaggerAppComponent.OralPracticeRankSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Each fragment provider returns a new builder per get(), so each rank fragment injection
         * builds its own fragment subcomponent.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.OralPracticeRankSubcomponentBuilder builder) {
            this.oralPracticeRankFragmentSubcomponentBuilderProvider =
                    new Provider<OralPracticeRankFragmentSubcomponent.OralPracticeRankFragmentSubcomponentBuilder>() {
                        @Override
                        public OralPracticeRankFragmentSubcomponent.OralPracticeRankFragmentSubcomponentBuilder get() {
                            return new OralPracticeRankFragmentSubcomponentBuilder();
                        }
                    };
            this.oralTextBookRankFragmentSubcomponentBuilderProvider =
                    new Provider<OralTextBookRankFragmentSubcomponent.OralTextBookRankFragmentSubcomponentBuilder>() {
                        @Override
                        public OralTextBookRankFragmentSubcomponent.OralTextBookRankFragmentSubcomponentBuilder get() {
                            return new OralTextBookRankFragmentSubcomponentBuilder();
                        }
                    };
        }

        /**
         * The only field set is the fragment dispatcher, passed through injectInjector. A new
         * dispatcher is built on each call.
         */
        private OralPracticeRankActivity injectOralPracticeRankActivity(
                OralPracticeRankActivity instance) {
            OralPracticeRankActivityMembersInjector.injectInjector(
                    instance, oralPracticeRankFragmentInjector());
            return instance;
        }

        @Override
        public void inject(OralPracticeRankActivity arg0) {
            injectOralPracticeRankActivity(arg0);
        }

        /**
         * Two entries keyed by fragment class, with the same raw casts as the other dispatcher
         * maps.
         */
        private Map<Class<? extends Fragment>,
                Provider<AndroidInjector.Factory<? extends Fragment>>>
                oralPracticeRankFragmentInjectorFactories() {
            // The size hint of 2 equals the two puts below.
            return MapBuilder.<Class<? extends Fragment>,
                            Provider<AndroidInjector.Factory<? extends Fragment>>>
                            newMapBuilder(2)
                    .put(OralPracticeRankFragment.class,
                            (Provider) oralPracticeRankFragmentSubcomponentBuilderProvider)
                    .put(OralTextBookRankFragment.class,
                            (Provider) oralTextBookRankFragmentSubcomponentBuilderProvider)
                    .build();
        }

        /**
         * Same construction as the other dispatchers, with an empty string-keyed map.
         */
        private DispatchingAndroidInjector<Fragment> oralPracticeRankFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    (Map) oralPracticeRankFragmentInjectorFactories(), java.util.Collections.emptyMap());
        }

        /**
         * Defaults an OralPracticeRankModule and requires a seeded fragment.
         */
        private final class OralPracticeRankFragmentSubcomponentBuilder
                extends OralPracticeRankFragmentSubcomponent.OralPracticeRankFragmentSubcomponentBuilder {
            private OralPracticeRankModule module;

            private OralPracticeRankFragment fragment;

            @Override
            public OralPracticeRankFragmentSubcomponent build() {
                if (module == null) {
                    this.module = new OralPracticeRankModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(OralPracticeRankFragment.class.getCanonicalName() + " must be set");
                }
                return new OralPracticeRankFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(OralPracticeRankFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Builds a new presenter and a new adapter on each inject call; nothing is cached.
         */
        private final class OralPracticeRankFragmentSubcomponentImpl
                implements OralPracticeRankFragmentSubcomponent {
            private OralPracticeRankModule module;

            private OralPracticeRankFragment fragment;

            /**
             * Qualified with OralPracticeRankSubcomponentImpl to name this file's builder rather
             * than the nested builder type inherited from OralPracticeRankFragmentSubcomponent.
             */
            private OralPracticeRankFragmentSubcomponentImpl(
                    OralPracticeRankSubcomponentImpl.OralPracticeRankFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final OralPracticeRankSubcomponentImpl.OralPracticeRankFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * The adapter comes from the module alone, not from the fragment, and is set after the
             * presenter.
             */
            private OralPracticeRankFragment injectOralPracticeRankFragment(
                    OralPracticeRankFragment instance) {
                OralPracticeRankFragmentMembersInjector.injectPresenter(instance, presenter());
                OralPracticeRankFragmentMembersInjector.injectAdapter(instance, OralPracticeRankAdapterFactory.proxyProvidesAdapter(module));
                return instance;
            }

            /**
             * The view is passed to the constructor here, and again to the view field in the next
             * method, from two separate proxyProvidesView calls.
             */
            private OralPracticeRankPresenter presenter() {
                return injectOralPracticeRankPresenter(OralPracticeRankPresenterFactory.newOralPracticeRankPresenter(OralPracticeRankViewFactory.proxyProvidesView(module, fragment)));
            }

            /**
             * Sets the view, then passes the null-checked ApiService through injectCommon.
             */
            private OralPracticeRankPresenter injectOralPracticeRankPresenter(OralPracticeRankPresenter instance) {
                OralPracticeRankPresenterMembersInjector.injectView(instance, OralPracticeRankViewFactory.proxyProvidesView(module, fragment));
                OralPracticeRankPresenterMembersInjector.injectCommon(instance, Preconditions.checkNotNull(commonAppComponent.providesApiService(), "Cannot return null from a non-@Nullable component method"));
                return instance;
            }

            @Override
            public void inject(OralPracticeRankFragment arg0) {
                injectOralPracticeRankFragment(arg0);
            }
        }

        /**
         * Same shape as the practice rank fragment builder, with a default OralTextBookRankModule.
         */
        private final class OralTextBookRankFragmentSubcomponentBuilder
                extends OralTextBookRankFragmentSubcomponent.OralTextBookRankFragmentSubcomponentBuilder {
            private OralTextBookRankModule module;

            private OralTextBookRankFragment fragment;

            @Override
            public OralTextBookRankFragmentSubcomponent build() {
                if (module == null) {
                    this.module = new OralTextBookRankModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(OralTextBookRankFragment.class.getCanonicalName() + " must be set");
                }
                return new OralTextBookRankFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(OralTextBookRankFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Mirrors the practice rank fragment subcomponent, using the text book rank module,
         * presenter and adapter.
         */
        private final class OralTextBookRankFragmentSubcomponentImpl
                implements OralTextBookRankFragmentSubcomponent {
            private OralTextBookRankModule module;

            private OralTextBookRankFragment fragment;

            private OralTextBookRankFragmentSubcomponentImpl(
                    OralPracticeRankSubcomponentImpl.OralTextBookRankFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final OralPracticeRankSubcomponentImpl.OralTextBookRankFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * Sets the presenter and then an adapter built from the module alone.
             */
            private OralTextBookRankFragment injectOralTextBookRankFragment(OralTextBookRankFragment instance) {
                OralTextBookRankFragmentMembersInjector.injectPresenter(instance, oralTextBookRankPresenter());
                OralTextBookRankFragmentMembersInjector.injectAdapter(instance, OralTextBookRankAdapterFactory.proxyProvidesAdapter(module));
                return instance;
            }

            /**
             * The view reaches the presenter through the constructor and again through injectView,
             * from two separate provide calls.
             */
            private OralTextBookRankPresenter oralTextBookRankPresenter() {
                return injectOralTextBookRankPresenter(
                        OralTextBookRankPresenterFactory.newOralTextBookRankPresenter(OralTextBookRankViewFactory.proxyProvidesView(module, fragment)));
            }

            /**
             * Same two injections as the practice rank presenter: the view, then the ApiService
             * through injectCommon.
             */
            private OralTextBookRankPresenter injectOralTextBookRankPresenter(
                    OralTextBookRankPresenter instance) {
                OralTextBookRankPresenterMembersInjector.injectView(instance, OralTextBookRankViewFactory.proxyProvidesView(module, fragment));
                OralTextBookRankPresenterMembersInjector.injectCommon(instance, Preconditions.checkNotNull(commonAppComponent.providesApiService(), "Cannot return null from a non-@Nullable component method"));
                return instance;
            }

            @Override
            public void inject(OralTextBookRankFragment arg0) {
                injectOralTextBookRankFragment(arg0);
            }
        }
    }

    /**
     * Defaults an OralPracticeRecordModule and requires a seeded activity.
     */
    private final class OralPracticeRecordSubcomponentBuilder
            extends OralPracticeRecordSubcomponent.OralPracticeRecordSubcomponentBuilder {
        private OralPracticeRecordModule module;

        private OralPracticeRecordActivity activity;

        @Override
        public OralPracticeRecordSubcomponent build() {
            if (module == null) {
                this.module = new OralPracticeRecordModule();
            }
            if (activity == null) {
                throw new IllegalStateException(OralPracticeRecordActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new OralPracticeRecordSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(OralPracticeRecordActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Caches only the view. A new presenter is built on each inject call.
     */
    private final class OralPracticeRecordSubcomponentImpl
            implements OralPracticeRecordSubcomponent {
        private Provider<OralPracticeRecordActivity> activityProvider;

        private Provider<OralPracticeRecordContract.View> presenterViewProvider;

        private OralPracticeRecordSubcomponentImpl(
                DaggerAppComponent.OralPracticeRecordSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.OralPracticeRecordSubcomponentBuilder builder) {
            this.activityProvider =
                    InstanceFactory.create(builder.activity);
            // Cached, so both the constructor and setView below receive the same view object.
            this.presenterViewProvider =
                    DoubleCheck.provider(OralPracticeRecordViewFactory
                            .create(builder.module, activityProvider));
        }

        /**
         * Sets the presenter through OralPracticeRecordActivityInjector.
         */
        private OralPracticeRecordActivity injectOralPracticeRecordActivity(
                OralPracticeRecordActivity instance) {
            OralPracticeRecordActivityInjector.setPresenter(instance,
                    oralPracticePresenterImpl());
            return instance;
        }

        @Override
        public void inject(OralPracticeRecordActivity arg0) {
            injectOralPracticeRecordActivity(arg0);
        }

        /**
         * Constructs the presenter with the cached view, then field-injects it.
         */
        private OralPracticeRecordPresenter oralPracticePresenterImpl() {
            return injectOralPracticePresenter(
                    OralPracticeRecordPresenterFactory.newInstance(presenterViewProvider.get()));
        }

        /**
         * setView receives the same cached view that was passed to the constructor. setSource
         * receives the null-checked ApiService.
         */
        private OralPracticeRecordPresenter injectOralPracticePresenter(
                OralPracticeRecordPresenter instance) {
            OralPracticeRecordPresenterInjector.setView(instance,
                    presenterViewProvider.get());
            OralPracticeRecordPresenterInjector.setSource(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults an AudioBookModule and requires a seeded activity.
     */
    private final class AudioBookSubcomponentBuilder extends AudioBookActivitySubcomponent.Builder {
        private AudioBookModule module;

        private AudioBookActivity activity;

        @Override
        public AudioBookActivitySubcomponent build() {
            if (module == null) {
                this.module = new AudioBookModule();
            }
            if (activity == null) {
                throw new IllegalStateException(AudioBookActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AudioBookSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AudioBookActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new audio book presenter on each inject call, with no cached objects.
     */
    private final class AudioBookSubcomponentImpl implements AudioBookActivitySubcomponent {
        private AudioBookModule module;

        private AudioBookActivity activity;

        private AudioBookSubcomponentImpl(AudioBookSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final AudioBookSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * The presenter goes through the shared AudioBookBaseActivityMembersInjector, which seven
         * activity subcomponents in this class use. The null-checked preference goes through the
         * activity's own injector, as its data source.
         */
        private AudioBookActivity injectAudioBookActivity(AudioBookActivity instance) {
            AudioBookBaseActivityMembersInjector.injectPresenter(instance, audioBookPresenter());
            AudioBookActivityMembersInjector.injectDataSource(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        @Override
        public void inject(AudioBookActivity arg0) {
            injectAudioBookActivity(arg0);
        }

        /**
         * Each call is a separate module request. It is made twice per presenter: once for the
         * constructor and once for injectView.
         */
        private AudioBookContract.View audioBookContract() {
            return AudioBookViewFactory.proxyProvidesView(module, activity);
        }

        /**
         * Built with providePresenterInstance and then field-injected with the view and the
         * ApiService.
         */
        private AudioBookPresenterImpl audioBookPresenterImpl() {
            return injectAudioBookPresenterImpl(
                    AudioBookPresenterImplFactory.providePresenterInstance(audioBookContract()));
        }

        /**
         * Returns the concrete presenter through the module as AudioBookContract.Presenter.
         */
        private AudioBookContract.Presenter audioBookPresenter() {
            return AudioBookPresenterFactory.proxyProvidesPresenter(module,
                    audioBookPresenterImpl());
        }

        /**
         * Sets the view from a second provide call, then the null-checked ApiService.
         */
        private AudioBookPresenterImpl injectAudioBookPresenterImpl(
                AudioBookPresenterImpl instance) {
            AudioBookPresenterImplMembersInjector.injectView(instance, audioBookContract());
            AudioBookPresenterImplMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults both an AudioBookDetailsModule and a HandlerModule, and requires the activity.
     */
    private final class AudioBookDetailsSubcomponentBuilder
            extends AudioBookDetailsActivitySubcomponent.Builder {
        private AudioBookDetailsModule module;

        private HandlerModule handler;

        private AudioBookDetailsActivity activity;

        @Override
        public AudioBookDetailsActivitySubcomponent build() {
            if (module == null) {
                this.module = new AudioBookDetailsModule();
            }
            if (handler == null) {
                this.handler = new HandlerModule();
            }
            if (activity == null) {
                throw new IllegalStateException(AudioBookDetailsActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new AudioBookDetailsSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AudioBookDetailsActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Combines cached providers for the view, player, state observable, file system, record
     * helper, Handler, presenter and bitmap cache with an uncached record drawable. The activity
     * receives the cached presenter and cache and a new drawable on each inject call.
     */
    private final class AudioBookDetailsSubcomponentImpl
            implements AudioBookDetailsActivitySubcomponent {
        private AudioBookDetailsModule module;
        private AudioBookDetailsActivity activity;

        /**
         * IMediaPlayer2 built from the module and the activity, and cached for this subcomponent.
         */
        private Provider<IMediaPlayer2> playerProvider;

        private Provider<AudioBookStateObservable> stateObservableProvider;

        private Provider<IFileSystemManager> fileSystemProvider;

        private Provider<AudioBookRecordHelper> recordHelperProvider;

        private Provider<Handler> handlerProvider;

        /**
         * Holds the presenter factory without caching; providePresenterProvider wraps it in
         * DoubleCheck.
         */
        private AudioBookDetailsPresenterImplFactory presenterFactoryProvider;

        private Provider<AudioBookDetailsContract.Presenter> providePresenterProvider;

        private Provider<AudioBookDetailsContract.View> playerViewProvider;

        private Provider<BitmapCache> bitmapCacheProvider;

        private Provider<AudioBookDetailsActivity> activityProvider;

        private AudioBookDetailsSubcomponentImpl(AudioBookDetailsSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final AudioBookDetailsSubcomponentBuilder builder) {
            // The activity wrapper comes first because the view, player and file-system factories
            // take it.
            this.activityProvider =
                    InstanceFactory.create(builder.activity);
            this.playerViewProvider =
                    DoubleCheck.provider(DetailsViewFactory
                            .create(builder.module, activityProvider));
            this.playerProvider =
                    DoubleCheck.provider(AudioBookDetailsExoPlayerProvidesFactory
                            .create(builder.module, activityProvider));
            this.stateObservableProvider =
                    DoubleCheck.provider(AudioBookDetailsStateObservableProvidesFactory
                            .create(builder.module));
            // The file system reads the account through the root accountProvider, which does no
            // null check.
            this.fileSystemProvider = DoubleCheck.provider(
                    DetailsRecordFileSystemFactory.create(builder.module,
                            activityProvider, accountProvider));
            // Built from the cached file system. The presenter also receives fileSystemProvider,
            // so the record helper and the presenter share one file system.
            this.recordHelperProvider =
                    DoubleCheck.provider(AudioBookDetailsRecordHelperProvidesFactory
                            .create(builder.module, fileSystemProvider));
            this.handlerProvider =
                    DoubleCheck.provider(HandlerModule_ProvideHandlerFactory.create(builder.handler));
            // The argument order must match the generated factory's parameter list.
            // apiServiceProvider and preferenceProvider are root-level adapters that read ApiService and
            // PropertyPreference from the common component on each get(); so does uploadApiProvider
            // for UploadApi.
            Provider<UploadApi> uploadApiProvider = () -> commonAppComponent.providesUpLoadService();
            // Nine providers in all: view, ApiService, player, state observable, record helper,
            // preference, file system, upload service and Handler. preferenceProvider here is the
            // root field, because this class declares no field of that name.
            this.presenterFactoryProvider = AudioBookDetailsPresenterImplFactory.create(
                    playerViewProvider, apiServiceProvider, playerProvider, stateObservableProvider,
                    recordHelperProvider, preferenceProvider, fileSystemProvider, uploadApiProvider,
                    handlerProvider);
            // Cached, so the module's provide runs at most once per subcomponent, and the activity
            // gets that one presenter.
            this.providePresenterProvider =
                    DoubleCheck.provider(DetailsPresenterFactory
                            .create(builder.module, presenterFactoryProvider));
            // Assigned after the providers. Nothing in initialize reads these two fields; only
            // createDrawable does, and it runs during inject, after construction.
            this.module = builder.module;
            this.activity = builder.activity;
            // The bitmap cache factory takes only the module. It is cached, so the activity
            // receives one cache per subcomponent.
            this.bitmapCacheProvider =
                    DoubleCheck.provider(AudioBookDetailsBitmapCacheProvidesFactory
                            .create(builder.module));
        }

        private AudioBookDetailsActivity injectAudioBookDetailsActivity(
                AudioBookDetailsActivity instance) {
            // The presenter comes from the cached provider, the drawable is created new on each
            // call, and the bitmap cache comes from the cache. The drawable is injected through
            // injectDialog.
            AudioBookBaseActivityMembersInjector.injectPresenter(instance,
                    providePresenterProvider.get());
            AudioBookDetailsActivityMembersInjector.injectDialog(instance,
                    createDrawable());
            AudioBookDetailsActivityMembersInjector.injectBitmapCache(instance,
                    bitmapCacheProvider.get());
            return instance;
        }

        @Override
        public void inject(AudioBookDetailsActivity arg0) {
            injectAudioBookDetailsActivity(arg0);
        }

        /**
         * This is unscoped, so each call creates a new CirqueDrawable from the module and the
         * activity.
         */
        private CirqueDrawable createDrawable() {
            return DetailsRecordDrawableFactory
                    .proxyProvidesRecordDrawable(module, activity);
        }
    }

    /**
     * Defaults an AudioBookResultModule and requires a seeded activity.
     */
    private final class AudioBookResultSubcomponentBuilder
            extends AudioBookResultActivitySubcomponent.Builder {
        private AudioBookResultModule module;

        private AudioBookResultActivity activity;

        @Override
        public AudioBookResultActivitySubcomponent build() {
            if (module == null) {
                this.module = new AudioBookResultModule();
            }
            if (activity == null) {
                throw new IllegalStateException(AudioBookResultActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new AudioBookResultSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AudioBookResultActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new result presenter on each inject call, with no caching.
     */
    private final class AudioBookResultSubcomponentImpl
            implements AudioBookResultActivitySubcomponent {
        private AudioBookResultModule module;

        private AudioBookResultActivity activity;

        private AudioBookResultSubcomponentImpl(AudioBookResultSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final AudioBookResultSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through the shared audio book base injector.
         */
        private AudioBookResultActivity injectAudioBookResultActivity(
                AudioBookResultActivity instance) {
            AudioBookBaseActivityMembersInjector.injectPresenter(instance,
                    audioBookResultPresenter());
            return instance;
        }

        @Override
        public void inject(AudioBookResultActivity arg0) {
            injectAudioBookResultActivity(arg0);
        }

        /**
         * Requested twice per presenter: for the constructor and for setView.
         */
        private AudioBookResultContract.View audioBookResultContract() {
            return AudioResultViewFactory.proxyProvidesView(module, activity);
        }

        /**
         * Constructs with the view, then sets the view and the ApiService.
         */
        private AudioResultPresenterImpl audioBookResultPresenterImpl() {
            return injectAudioResultPresenterImpl(
                    AudioResultPresenterFactory.newInstance(audioBookResultContract()));
        }

        /**
         * Fully qualified because the imported AudioResultPresenterFactory is the result package's
         * class that constructs the presenter; this one is the module-side factory with the same
         * simple name.
         */
        private AudioBookResultContract.Presenter audioBookResultPresenter() {
            return com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioResultPresenterFactory.proxyProvidesPresenter(module,
                    audioBookResultPresenterImpl());
        }

        /**
         * setView receives a second provide result, then setApiService receives the null-checked
         * ApiService.
         */
        private AudioResultPresenterImpl injectAudioResultPresenterImpl(
                AudioResultPresenterImpl instance) {
            AudioResultPresenterMembersInjector.setView(instance,
                    audioBookResultContract());
            AudioResultPresenterMembersInjector.setApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults an AudioBookThematicModule and requires a seeded activity.
     */
    private final class AudioBookThematicSubcomponentBuilder
            extends AudioBookThematicActivitySubcomponent.Builder {
        private AudioBookThematicModule module;

        private AudioBookThematicActivity activity;

        @Override
        public AudioBookThematicActivitySubcomponent build() {
            if (module == null) {
                this.module = new AudioBookThematicModule();
            }
            if (activity == null) {
                throw new IllegalStateException(AudioBookThematicActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new AudioBookThematicSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AudioBookThematicActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new thematic presenter on each inject call, with no caching.
     */
    private final class AudioBookThematicSubcomponentImpl
            implements AudioBookThematicActivitySubcomponent {
        private AudioBookThematicModule module;

        private AudioBookThematicActivity activity;

        private AudioBookThematicSubcomponentImpl(
                AudioBookThematicSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final AudioBookThematicSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through the shared audio book base injector.
         */
        private AudioBookThematicActivity injectAudioBookThematicActivity(
                AudioBookThematicActivity instance) {
            AudioBookBaseActivityMembersInjector.injectPresenter(instance,
                    audioBookThematicPresenter());
            return instance;
        }

        @Override
        public void inject(AudioBookThematicActivity arg0) {
            injectAudioBookThematicActivity(arg0);
        }

        /**
         * Requested twice per presenter: for the constructor and for setView.
         */
        private AudioBookThematicContract.View audioBookThematicContract() {
            return ThematicViewFactory.proxyProvidesView(module, activity);
        }

        /**
         * Constructs with the view, then sets the view and the ApiService through setView and
         * setCommon.
         */
        private AudioBookThematicPresenterImpl audioBookThematicPresenterImpl() {
            return injectAudioBookThematicPresenterImpl(AudioBookThematicPresenterFactory.newInstance(audioBookThematicContract()));
        }

        /**
         * Routes the presenter through ThematicPresenterFactory in the module package.
         */
        private AudioBookThematicContract.Presenter audioBookThematicPresenter() {
            return ThematicPresenterFactory.proxyProvidesPresenter(module,
                    audioBookThematicPresenterImpl());
        }

        /**
         * setCommon receives the null-checked ApiService after the view is set again.
         */
        private AudioBookThematicPresenterImpl injectAudioBookThematicPresenterImpl(
                AudioBookThematicPresenterImpl instance) {
            AudioBookThematicPresenterMembersInjector.setView(instance,
                    audioBookThematicContract());
            AudioBookThematicPresenterMembersInjector.setCommon(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults a PictureBookListModule and requires a seeded activity.
     */
    private final class PictureBookListSubcomponentBuilder
            extends PictureBookListActivitySubcomponent.Builder {
        private PictureBookListModule module;

        private PictureBookListActivity activity;

        @Override
        public PictureBookListActivitySubcomponent build() {
            if (module == null) {
                this.module = new PictureBookListModule();
            }
            if (activity == null) {
                throw new IllegalStateException(PictureBookListActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new PictureBookListSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PictureBookListActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new picture book list presenter on each inject call, with no caching.
     */
    private final class PictureBookListSubcomponentImpl
            implements PictureBookListActivitySubcomponent {
        private PictureBookListModule module;

        private PictureBookListActivity activity;

        private PictureBookListSubcomponentImpl(PictureBookListSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final PictureBookListSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through the shared audio book base injector.
         */
        private PictureBookListActivity injectPictureBookListActivity(
                PictureBookListActivity instance) {
            AudioBookBaseActivityMembersInjector.injectPresenter(instance,
                    pictureBookListPresenter());
            return instance;
        }

        @Override
        public void inject(PictureBookListActivity arg0) {
            injectPictureBookListActivity(arg0);
        }

        /**
         * Requested twice per presenter, from PictureBookListActivityProvidesFactory.
         */
        private PictureBookListContract.View pictureBookListContract() {
            return PictureBookListActivityProvidesFactory.provide(module, activity);
        }

        /**
         * Constructs with the view, then sets the view and the ApiService.
         */
        private PictureBookListPresenterImpl pictureBookListPresenterImpl() {
            return injectPictureBookListPresenterImpl(
                    PictureBookListPresenterFactory.newInstance(pictureBookListContract()));
        }

        /**
         * Returns the presenter through the module as PictureBookListContract.Presenter.
         */
        private PictureBookListContract.Presenter pictureBookListPresenter() {
            return PictureBookListPresenterProvidesFactory.provide(module,
                    pictureBookListPresenterImpl());
        }

        /**
         * The view is set from a second provide call, then the null-checked ApiService.
         */
        private PictureBookListPresenterImpl injectPictureBookListPresenterImpl(
                PictureBookListPresenterImpl instance) {
            PictureBookListPresenterMembersInjector.setView(instance,
                    pictureBookListContract());
            PictureBookListPresenterMembersInjector.setApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults a DubbingListModule and requires a seeded activity.
     */
    private final class DubbingListSubcomponentBuilder
            extends DubbingListActivitySubcomponent.Builder {
        private DubbingListModule module;

        private DubbingListActivity activity;

        @Override
        public DubbingListActivitySubcomponent build() {
            if (module == null) {
                this.module = new DubbingListModule();
            }
            if (activity == null) {
                throw new IllegalStateException(DubbingListActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new DubbingListSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DubbingListActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new dubbing list presenter on each inject call, with no caching.
     */
    private final class DubbingListSubcomponentImpl
            implements DubbingListActivitySubcomponent {
        private DubbingListModule module;

        private DubbingListActivity activity;

        private DubbingListSubcomponentImpl(DubbingListSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DubbingListSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through the shared audio book base injector.
         */
        private DubbingListActivity injectDubbingListActivity(DubbingListActivity instance) {
            AudioBookBaseActivityMembersInjector.injectPresenter(instance,
                    dubbingListPresenter());
            return instance;
        }

        @Override
        public void inject(DubbingListActivity arg0) {
            injectDubbingListActivity(arg0);
        }

        /**
         * Requested twice per presenter: for the constructor and for setView.
         */
        private DubbingListContract.View dubbingListContract() {
            return DubbingListViewFactory.proxyProvidesView(module, activity);
        }

        /**
         * Constructs with the view, then sets the view and the ApiService.
         */
        private DubbingListPresenterImpl dubbingListPresenterImpl() {
            return injectDubbingListPresenterImpl(
                    DubbingListPresenterFactory.newInstance(dubbingListContract()));
        }

        /**
         * Fully qualified because the imported DubbingListPresenterFactory, in the list package,
         * is the class that constructs the presenter.
         */
        private DubbingListContract.Presenter dubbingListPresenter() {
            return com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingListPresenterFactory.proxyProvidesPresenter(module,
                    dubbingListPresenterImpl());
        }

        /**
         * setView receives a second provide result, then setApiService receives the null-checked
         * ApiService.
         */
        private DubbingListPresenterImpl injectDubbingListPresenterImpl(
                DubbingListPresenterImpl instance) {
            DubbingListPresenterMembersInjector.setView(instance, dubbingListContract());
            DubbingListPresenterMembersInjector.setApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults a CircleOfDubbingModule and requires a seeded activity.
     */
    private final class CircleOfDubbingSubcomponentBuilder
            extends CircleOfDubbingActivitySubcomponent.Builder {
        private CircleOfDubbingModule module;

        private CircleOfDubbingActivity activity;

        @Override
        public CircleOfDubbingActivitySubcomponent build() {
            if (module == null) {
                this.module = new CircleOfDubbingModule();
            }
            if (activity == null) {
                throw new IllegalStateException(CircleOfDubbingActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new CircleOfDubbingSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CircleOfDubbingActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new circle presenter on each inject call, with no caching.
     */
    private final class CircleOfDubbingSubcomponentImpl
            implements CircleOfDubbingActivitySubcomponent {
        private CircleOfDubbingModule module;

        private CircleOfDubbingActivity activity;

        private CircleOfDubbingSubcomponentImpl(CircleOfDubbingSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final CircleOfDubbingSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through CircleOfDubbingActivityMembersInjector rather than the shared
         * audio book base injector.
         */
        private CircleOfDubbingActivity injectCircleOfDubbingActivity(
                CircleOfDubbingActivity instance) {
            CircleOfDubbingActivityMembersInjector.injectPresenter(instance,
                    circleOfDubbingPresenter());
            return instance;
        }

        @Override
        public void inject(CircleOfDubbingActivity arg0) {
            injectCircleOfDubbingActivity(arg0);
        }

        /**
         * Requested twice per presenter: for the constructor and for injectView.
         */
        private CircleOfDubbingContract.View circleOfDubbingContract() {
            return CircleOfDubbingViewFactory.proxyProvidesView(module, activity);
        }

        /**
         * Here create returns the presenter itself, as its use as a CircleOfDubbingPresenter
         * shows, not a factory object.
         */
        private CircleOfDubbingPresenter circleOfDubbingPresenterImpl() {
            return injectCircleOfDubbingPresenterImpl(
                    CircleOfDubbingPresenterFactory.create(circleOfDubbingContract()));
        }

        /**
         * Fully qualified because the imported CircleOfDubbingPresenterFactory, in the function
         * package, is the class that constructs the presenter.
         */
        private CircleOfDubbingContract.Presenter circleOfDubbingPresenter() {
            return com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.CircleOfDubbingPresenterFactory.proxyProvidesPresenter(module,
                    circleOfDubbingPresenterImpl());
        }

        /**
         * injectView receives a second provide result, then injectApiService receives the
         * null-checked ApiService.
         */
        private CircleOfDubbingPresenter injectCircleOfDubbingPresenterImpl(
                CircleOfDubbingPresenter instance) {
            CircleOfDubbingPresenterMembersInjector.injectView(instance,
                    circleOfDubbingContract());
            CircleOfDubbingPresenterMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults a DubbingRankingsModule and requires a seeded activity.
     */
    private final class DubbingRankingsSubcomponentBuilder
            extends DubbingRankingsActivitySubcomponent.Builder {
        private DubbingRankingsModule module;

        private DubbingRankingsActivity activity;

        @Override
        public DubbingRankingsActivitySubcomponent build() {
            if (module == null) {
                this.module = new DubbingRankingsModule();
            }
            if (activity == null) {
                throw new IllegalStateException(DubbingRankingsActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new DubbingRankingsSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DubbingRankingsActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new rankings presenter on each inject call, with no caching.
     */
    private final class DubbingRankingsSubcomponentImpl
            implements DubbingRankingsActivitySubcomponent {
        private DubbingRankingsModule module;

        private DubbingRankingsActivity activity;

        private DubbingRankingsSubcomponentImpl(DubbingRankingsSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DubbingRankingsSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through the activity's own DubbingRankingsActivityMembersInjector.
         */
        private DubbingRankingsActivity injectDubbingRankingsActivity(
                DubbingRankingsActivity instance) {
            DubbingRankingsActivityMembersInjector.injectPresenter(instance,
                    dubbingRankingsPresenter());
            return instance;
        }

        @Override
        public void inject(DubbingRankingsActivity arg0) {
            injectDubbingRankingsActivity(arg0);
        }

        /**
         * The view comes from DubbingRankingsProvidesFactory and is requested twice per presenter.
         */
        private DubbingRankingsContract.View dubbingRankingsContract() {
            return DubbingRankingsProvidesFactory.provide(module, activity);
        }

        /**
         * create returns the presenter directly, which is then field-injected.
         */
        private DubbingRankingsPresenter dubbingRankingsPresenterImpl() {
            return injectDubbingRankingsPresenterImpl(
                    DubbingRankingsPresenterFactory.create(dubbingRankingsContract()));
        }

        /**
         * Fully qualified to name the module-side DubbingRankingsPresenterFactory rather than the
         * imported one in the function package.
         */
        private DubbingRankingsContract.Presenter dubbingRankingsPresenter() {
            return com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingRankingsPresenterFactory.proxyProvidesPresenter(module,
                    dubbingRankingsPresenterImpl());
        }

        /**
         * Sets the view from a second provide call, then the null-checked ApiService.
         */
        private DubbingRankingsPresenter
                injectDubbingRankingsPresenterImpl(DubbingRankingsPresenter instance) {
            DubbingRankingsPresenterMembersInjector.injectView(instance,
                    dubbingRankingsContract());
            DubbingRankingsPresenterMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults a MyPictureLikesModule and requires a seeded activity.
     */
    private final class MyPictureLikesListSubcomponentBuilder
            extends MyPictureLikesListActivitySubcomponent.Builder {
        private MyPictureLikesModule module;

        private MyPictureLikesListActivity activity;

        @Override
        public MyPictureLikesListActivitySubcomponent build() {
            if (module == null) {
                this.module = new MyPictureLikesModule();
            }
            if (activity == null) {
                throw new IllegalStateException(MyPictureLikesListActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new MyPictureLikesListSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MyPictureLikesListActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new likes list presenter on each inject call, with no caching.
     */
    private final class MyPictureLikesListSubcomponentImpl
            implements MyPictureLikesListActivitySubcomponent {
        private MyPictureLikesModule module;

        private MyPictureLikesListActivity activity;

        private MyPictureLikesListSubcomponentImpl(
                MyPictureLikesListSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final MyPictureLikesListSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets the presenter through the shared audio book base injector.
         */
        private MyPictureLikesListActivity injectMyPictureLikesListActivity(
                MyPictureLikesListActivity instance) {
            AudioBookBaseActivityMembersInjector.injectPresenter(instance,
                    myPictureLikesListPresenter());
            return instance;
        }

        @Override
        public void inject(MyPictureLikesListActivity arg0) {
            injectMyPictureLikesListActivity(arg0);
        }

        /**
         * Requested twice per presenter, from MyPictureLikesListActivityProvidesFactory.
         */
        private MyPictureLikesListContract.View myPictureLikesListContract() {
            return MyPictureLikesListActivityProvidesFactory.provide(module, activity);
        }

        /**
         * Constructs with the view, then sets the view and the ApiService.
         */
        private MyPictureLikesListPresenterImpl myPictureLikesListPresenterImpl() {
            return injectMyPictureLikesListPresenterImpl(
                    MyPictureLikesListPresenterFactory.newInstance(
                            myPictureLikesListContract()));
        }

        /**
         * Returns the presenter through the module as MyPictureLikesListContract.Presenter.
         */
        private MyPictureLikesListContract.Presenter myPictureLikesListPresenter() {
            return MyPictureLikesListPresenterProvidesFactory.provide(module,
                    myPictureLikesListPresenterImpl());
        }

        /**
         * setView receives a second provide result, then setApiService receives the null-checked
         * ApiService.
         */
        private MyPictureLikesListPresenterImpl
                injectMyPictureLikesListPresenterImpl(MyPictureLikesListPresenterImpl instance) {
            MyPictureLikesListPresenterMembersInjector.setView(instance,
                    myPictureLikesListContract());
            MyPictureLikesListPresenterMembersInjector.setApiService(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Defaults a FinalPublishModule and requires a seeded activity.
     */
    private final class FinalPublishVideoSubcomponentBuilder
            extends FinalPublishVideoActivitySubcomponent.Builder {
        private FinalPublishModule module;

        private FinalPublishVideoActivity activity;

        @Override
        public FinalPublishVideoActivitySubcomponent build() {
            if (module == null) {
                this.module = new FinalPublishModule();
            }
            if (activity == null) {
                throw new IllegalStateException(FinalPublishVideoActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new FinalPublishVideoSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FinalPublishVideoActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new publish presenter on each inject call. This subcomponent reads nothing from the
     * common component.
     */
    private final class FinalPublishVideoSubcomponentImpl
            implements FinalPublishVideoActivitySubcomponent {
        private FinalPublishModule module;

        private FinalPublishVideoActivity activity;

        private FinalPublishVideoSubcomponentImpl(
                FinalPublishVideoSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final FinalPublishVideoSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * Sets only the presenter. Nothing here can throw for a null service, because no service
         * is read.
         */
        private FinalPublishVideoActivity injectFinalPublishVideoActivity(
                FinalPublishVideoActivity instance) {
            FinalPublishVideoActivityMembersInjector.injectPresenter(instance, finalePublishPresenter());
            return instance;
        }

        @Override
        public void inject(FinalPublishVideoActivity arg0) {
            injectFinalPublishVideoActivity(arg0);
        }

        /**
         * Requested once per presenter, as the constructor argument.
         */
        private FinalPublishContract.View publishContract() {
            return FinalPublishModule_ProvideViewFactory.provideView(module, activity);
        }

        /**
         * The constructor takes only the view, and no field injection follows.
         */
        private FinalPublishPresenter finalePublishPresenterImpl() {
            return new FinalPublishPresenter(publishContract());
        }

        /**
         * Passes the presenter through the module, which returns it as
         * FinalPublishContract.Presenter.
         */
        private FinalPublishContract.Presenter finalePublishPresenter() {
            return FinalPublishModule_ProvidePresenterFactory.providePresenter(module,
                    finalePublishPresenterImpl());
        }
    }

    /**
     * Defaults a ChooseBookModule and requires a seeded activity.
     */
    private final class ChooseBookSubcomponentBuilder
            extends ChooseBookSubcomponent.Builder {
        private ChooseBookModule module;

        private ChooseBookActivity activity;

        @Override
        public ChooseBookSubcomponent build() {
            if (module == null) {
                this.module = new ChooseBookModule();
            }
            if (activity == null) {
                throw new IllegalStateException(ChooseBookActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new ChooseBookSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ChooseBookActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a ChooseBookPresenter per inject call from the module's view alone.
     */
    private final class ChooseBookSubcomponentImpl implements ChooseBookSubcomponent {
        private ChooseBookModule module;

        private ChooseBookActivity activity;

        private ChooseBookSubcomponentImpl(ChooseBookSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ChooseBookSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * The activity receives the concrete ChooseBookPresenter directly, without a module
         * provide step, unlike most activities here.
         */
        private ChooseBookActivity injectChooseBookActivity(ChooseBookActivity instance) {
            ChooseBookActivityMembersInjector.injectPresenter(instance, chooseBookPresenterImpl());
            return instance;
        }

        @Override
        public void inject(ChooseBookActivity arg0) {
            injectChooseBookActivity(arg0);
        }

        /**
         * The constructor takes only the view; no service from the common component is passed.
         */
        private ChooseBookPresenter chooseBookPresenterImpl() {
            return new ChooseBookPresenter(
                    ChooseBookViewFactory.provideView(module, activity));
        }
    }

    /**
     * Defaults a ThematicListModule and requires a seeded activity.
     */
    private final class ThematicListSubcomponentBuilder
            extends ThematicListSubcomponent.Builder {
        private ThematicListModule module;

        private ThematicListActivity activity;

        @Override
        public ThematicListSubcomponent build() {
            if (module == null) {
                this.module = new ThematicListModule();
            }
            if (activity == null) {
                throw new IllegalStateException(ThematicListActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new ThematicListSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ThematicListActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builds a new list presenter on each inject call and passes the preference to the activity.
     */
    private final class ThematicListSubcomponentImpl implements ThematicListSubcomponent {
        private ThematicListModule module;

        private ThematicListActivity activity;

        private ThematicListSubcomponentImpl(ThematicListSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ThematicListSubcomponentBuilder builder) {
            this.module = builder.module;
            this.activity = builder.activity;
        }

        /**
         * The presenter is set first; setModel then receives the null-checked PropertyPreference.
         */
        private ThematicListActivity injectThematicListActivity(ThematicListActivity instance) {
            ThematicListActivityInjector.setPresenter(instance, thematicListPresenter());
            ThematicListActivityInjector.setModel(instance,
                    Preconditions.checkNotNull(commonAppComponent.providesPreference(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }

        @Override
        public void inject(ThematicListActivity arg0) {
            injectThematicListActivity(arg0);
        }

        /**
         * Requested once per presenter, as the constructor argument.
         */
        private ThematicListContract.View thematicListContract() {
            return ThematicListActivityFactory.provideView(module, activity);
        }

        /**
         * Constructed with the view only, with no field injection afterwards.
         */
        private ThematicListPresenter thematicListPresenterImpl() {
            return new ThematicListPresenter(thematicListContract());
        }

        /**
         * The module's provideContract returns the presenter as ThematicListContract.Presenter.
         */
        private ThematicListContract.Presenter thematicListPresenter() {
            return ThematicListPresenterFactory.provideContract(module,
                    thematicListPresenterImpl());
        }
    }

    /**
     * Has no module field, so build() only checks that the activity was seeded.
     */
    private final class ThematicCourseSubcomponentBuilder
            extends ThematicCourseSubcomponent.Builder {
        private ThematicCourseActivity activity;

        @Override
        public ThematicCourseSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(ThematicCourseActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new ThematicCourseSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ThematicCourseActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Provides the fragment injector for FinishedFragment only.
     */
    private final class ThematicCourseSubcomponentImpl
            implements ThematicCourseSubcomponent {
        private Provider<ThematicFragmentSubcomponent.ThematicFragmentSubcomponentBuilder>
                thematicFragmentSubcomponentBuilderProvider;

        private ThematicCourseSubcomponentImpl(ThematicCourseSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The provider returns a new FinishedFragment builder per get(), so each fragment
         * injection builds its own fragment subcomponent.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final ThematicCourseSubcomponentBuilder builder) {
            this.thematicFragmentSubcomponentBuilderProvider =
                    new Provider<ThematicFragmentSubcomponent.ThematicFragmentSubcomponentBuilder>() {
                        @Override
                        public ThematicFragmentSubcomponent.ThematicFragmentSubcomponentBuilder get() {
                            return new ThematicFragmentSubcomponentBuilder();
                        }
                    };
        }

        /**
         * The only field set is a new fragment dispatcher; the activity gets no presenter from
         * this component.
         */
        private ThematicCourseActivity injectThematicCourseActivity(
                ThematicCourseActivity instance) {
            ThematicCourseActivityMembersInjector.injectFragmentInjector(
                    instance, thematicFragmentInjector());
            return instance;
        }

        /**
         * Uses singletonMap instead of MapBuilder because there is exactly one entry. The map is
         * immutable, so adding a fragment means switching to a MapBuilder.
         */
        private Map<Class<? extends Fragment>,
                Provider<AndroidInjector.Factory<? extends Fragment>>>
                thematicFragmentInjectorFactories() {
            return Collections.<Class<? extends Fragment>,
                            Provider<AndroidInjector.Factory<? extends Fragment>>>
                            singletonMap(FinishedFragment.class,
                            (Provider) thematicFragmentSubcomponentBuilderProvider);
        }

        /**
         * Same construction as the other dispatchers, with an empty string-keyed map.
         */
        private DispatchingAndroidInjector<Fragment> thematicFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    (Map) thematicFragmentInjectorFactories(), java.util.Collections.emptyMap());
        }

        @Override
        public void inject(ThematicCourseActivity arg0) {
            injectThematicCourseActivity(arg0);
        }

        /**
         * Defaults a FinishedFragmentModule and requires a seeded FinishedFragment.
         */
        private final class ThematicFragmentSubcomponentBuilder
                extends ThematicFragmentSubcomponent.ThematicFragmentSubcomponentBuilder {
            private FinishedFragmentModule module;

            private FinishedFragment fragment;

            @Override
            public ThematicFragmentSubcomponent build() {
                if (module == null) {
                    this.module = new FinishedFragmentModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(FinishedFragment.class
                            .getCanonicalName() + " must be set");
                }
                return new ThematicFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(FinishedFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Builds a new presenter on each FinishedFragment injection, with no caching.
         */
        private final class ThematicFragmentSubcomponentImpl
                implements ThematicFragmentSubcomponent {
            private FinishedFragmentModule module;

            private FinishedFragment fragment;

            private ThematicFragmentSubcomponentImpl(ThematicCourseSubcomponentImpl.ThematicFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ThematicCourseSubcomponentImpl.ThematicFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * Sets the presenter through ThematicFragmentMembersInjector, the same injector the
             * collect fragment uses.
             */
            private FinishedFragment injectThematicCourseFragment(FinishedFragment instance) {
                ThematicFragmentMembersInjector.injectPresenter(instance, thematicCoursePresenter());
                return instance;
            }

            /**
             * Passes the presenter through ThematicFragmentPresenterFactory with the
             * FinishedFragmentModule.
             */
            private ThematicFragmentContract.Presenter thematicCoursePresenter() {
                return ThematicFragmentPresenterFactory.providePresenter(module, thematicCoursePresenterImpl());
            }

            /**
             * Constructed with a view from ThematicFragmentViewFactory, with no field injection
             * afterwards.
             */
            private ThematicFragmentPresenter thematicCoursePresenterImpl() {
                return new ThematicFragmentPresenter(ThematicFragmentViewFactory.provideView(module, fragment));
            }

            @Override
            public void inject(FinishedFragment arg0) {
                injectThematicCourseFragment(arg0);
            }
        }
    }

    /**
     * Has no module field, so build() only checks that the activity was seeded.
     */
    private final class ThematicCollectSubcomponentBuilder
            extends ThematicCollectSubcomponent.Builder {
        private ThematicCollectActivity activity;

        @Override
        public ThematicCollectSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(ThematicCollectActivity.class
                        .getCanonicalName() + " must be set");
            }
            return new ThematicCollectSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ThematicCollectActivity instance) {
            this.activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Gives ThematicCollectActivity a single-entry fragment injector for ThematicCollectFragment.
     */
    private final class ThematicCollectSubcomponentImpl
            implements ThematicCollectSubcomponent {
        /**
         * Typed by the nested builder of
         * ThematicCollectInjectorModule.ThematicCollectSubcomponent, a different type from the
         * activity-level ThematicCollectSubcomponent this class implements. The full qualification
         * keeps the two apart.
         */
        private Provider<ThematicCollectInjectorModule.ThematicCollectSubcomponent.ThematicCollectSubcomponentBuilder>
                thematicCollectFragmentSubcomponentBuilderProvider;

        private ThematicCollectSubcomponentImpl(ThematicCollectSubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ThematicCollectSubcomponentBuilder builder) {
            this.thematicCollectFragmentSubcomponentBuilderProvider =
                    new Provider<ThematicCollectInjectorModule.ThematicCollectSubcomponent.ThematicCollectSubcomponentBuilder>() {
                        @Override
                        public ThematicCollectInjectorModule.ThematicCollectSubcomponent.ThematicCollectSubcomponentBuilder get() {
                            return new ThematicCollectFragmentSubcomponentBuilder();
                        }
                    };
        }

        /**
         * The only field set is a new fragment dispatcher.
         */
        private ThematicCollectActivity injectThematicCollectActivity(
                ThematicCollectActivity instance) {
            ThematicCollectActivityMembersInjector.injectFragmentInjector(
                    instance, thematicCollectFragmentInjector());
            return instance;
        }

        /**
         * singletonMap with one immutable entry, as in the course subcomponent.
         */
        private Map<Class<? extends Fragment>,
                Provider<AndroidInjector.Factory<? extends Fragment>>>
                thematicCollectFragmentInjectorFactories() {
            return Collections.<Class<? extends Fragment>,
                            Provider<AndroidInjector.Factory<? extends Fragment>>>
                            singletonMap(ThematicCollectFragment.class,
                            (Provider) thematicCollectFragmentSubcomponentBuilderProvider);
        }

        private DispatchingAndroidInjector<Fragment> thematicCollectFragmentInjector() {
            return DispatchingAndroidInjector_Factory.newInstance(
                    (Map) thematicCollectFragmentInjectorFactories(), java.util.Collections.emptyMap());
        }

        @Override
        public void inject(ThematicCollectActivity arg0) {
            injectThematicCollectActivity(arg0);
        }

        /**
         * Defaults a ThematicCollectFragmentModule and requires a seeded fragment. It builds the
         * fragment-level subcomponent type, not the activity-level one.
         */
        private final class ThematicCollectFragmentSubcomponentBuilder
                extends ThematicCollectInjectorModule.ThematicCollectSubcomponent.ThematicCollectSubcomponentBuilder {
            private ThematicCollectFragmentModule module;

            private ThematicCollectFragment fragment;

            @Override
            public ThematicCollectInjectorModule.ThematicCollectSubcomponent build() {
                if (module == null) {
                    this.module = new ThematicCollectFragmentModule();
                }
                if (fragment == null) {
                    throw new IllegalStateException(ThematicCollectFragment.class.getCanonicalName() + " must be set");
                }
                return new ThematicCollectFragmentSubcomponentImpl(this);
            }

            @Override
            public void seedInstance(ThematicCollectFragment instance) {
                this.fragment = Preconditions.checkNotNull(instance);
            }
        }

        /**
         * Builds a new presenter on each ThematicCollectFragment injection, with no caching.
         */
        private final class ThematicCollectFragmentSubcomponentImpl
                implements ThematicCollectInjectorModule.ThematicCollectSubcomponent {
            private ThematicCollectFragmentModule module;

            private ThematicCollectFragment fragment;

            private ThematicCollectFragmentSubcomponentImpl(
                    ThematicCollectFragmentSubcomponentBuilder builder) {
                initialize(builder);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ThematicCollectFragmentSubcomponentBuilder builder) {
                this.module = builder.module;
                this.fragment = builder.fragment;
            }

            /**
             * Uses the same ThematicFragmentMembersInjector as FinishedFragment, so both fragment
             * types receive a ThematicFragmentContract.Presenter.
             */
            private ThematicCollectFragment injectThematicCollectFragment(ThematicCollectFragment instance) {
                ThematicFragmentMembersInjector.injectPresenter(instance, thematicCollectPresenter());
                return instance;
            }

            /**
             * Routes the presenter through ThematicCollectPresenterFactory with the collect
             * fragment module.
             */
            private ThematicFragmentContract.Presenter thematicCollectPresenter() {
                return ThematicCollectPresenterFactory.providePresenter(module, thematicCollectPresenterImpl());
            }

            /**
             * Builds a ThematicFragmentPresenter like the course fragment does, but its view comes
             * from ThematicCourseViewFactory, using the collect module and fragment.
             */
            private ThematicFragmentPresenter thematicCollectPresenterImpl() {
                return new ThematicFragmentPresenter(ThematicCourseViewFactory.provideView(module, fragment));
            }

            @Override
            public void inject(ThematicCollectFragment arg0) {
                injectThematicCollectFragment(arg0);
            }
        }
    }

    /**
     * Static, so it can be created before any component exists. It collects the two required
     * inputs that build() checks.
     */
    private static final class Builder extends ApplicationComponent.Builder {
        private CommonAppComponent commonAppComponent;

        private DadaApplication application;

        @Override
        public ApplicationComponent build() {
            // Checked first, so a builder missing both inputs reports CommonAppComponent.
            if (commonAppComponent == null) {
                throw new IllegalStateException(CommonAppComponent.class.getCanonicalName() + " must be set");
            }
            // The application must have been seeded, or build() throws IllegalStateException
            // naming DadaApplication.
            if (application == null) {
                throw new IllegalStateException(DadaApplication.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * checkNotNull throws NullPointerException on a null application, so build() reports a
         * missing application only when seedInstance was never called.
         */
        @Override
        public void seedInstance(DadaApplication application) {
            this.application = Preconditions.checkNotNull(application);
        }

        /**
         * Returns the builder itself so calls can be chained. A null component throws
         * NullPointerException immediately, so build() sees null only if this method was never
         * called.
         */
        @Override
        public Builder commonAppComponent(CommonAppComponent commonAppComponent) {
            this.commonAppComponent = Preconditions.checkNotNull(commonAppComponent);
            return this;
        }
    }
}
