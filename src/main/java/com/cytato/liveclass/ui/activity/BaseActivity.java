/*
 * Base for the app's screens: onCreate sets the layout that the subclass returns from
 * getLayoutResource and binds its annotated views, while lifecycle overrides keep stop and destroy
 * flags, hide the keyboard on pause and cancel requests tied to this activity on destroy. Runtime
 * permissions flow through requestPermissions, then the system result callback, then every
 * registered PermissionCallback, and only the first grant result decides success or failure.
 * Dialogs offer to request again or to open the app's system settings page. Subclasses that
 * override the annotated lifecycle methods must call super.
 */
package com.cytato.liveclass.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.torletec.zhuozan.dadaabcstudent.aop.PageTrackAspect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveclass.R;
import com.cytato.liveclass.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseActivity extends AppCompatActivity {
    public static final int LOG_FILE_WRITE_EXTERNAL_STORAGE = 10000;//录音日志文件存储许可
    /**
     * Request code used with startActivityForResult when the app's settings page is opened, so
     * onActivityResult can tell that return apart.
     */
    public static final int SETTINGS_REQ_CODE = 16061;
    public static final int SPEECH_EVALUATE_RECORD_AUDIO = 10011;
    /**
     * False from onCreate on, true only after super.onDestroy has run; it backs the isDestroyed
     * override below.
     */
    private boolean mDestoryed;
    /**
     * True between onStop and the next onStart, so subclasses can check whether the screen is
     * currently stopped.
     */
    protected boolean isStop;

    /**
     * Every callback here gets every permission result whatever its request code, so each callback
     * must filter requestCode itself; a callback added twice is called twice.
     */
    private List<PermissionCallback> mPermissionList = new ArrayList<>();
    protected Context context;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mDestoryed = false;
        // The layout must be set before ButterKnife.bind, because binding looks the views up by id
        // in the content view and throws for required views that are missing.
        setContentView(getLayoutResource());
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResource();

    /**
     * Returns the class's own flag, which becomes true only at the end of onDestroy.
     */
    public boolean isDestroyed() {
        return mDestoryed;
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        isStop = false;
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
    }


    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard whenever the screen leaves the foreground.
        hideSoftKeyboard();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Only HLiveClassActivity instances, subclasses included, report the page destroy to
        // PageTrackAspect, with a join point built from ajc$tjp_0 and this as both caller and
        // target.
        if (this instanceof HLiveClassActivity) {
            PageTrackAspect.aspectOf().onPageDestroy(Factory.makeJP(ajc$tjp_0, this, this));
        }
        super.onDestroy();
        // Set after super.onDestroy, so isDestroyed still returns false during the superclass
        // teardown; pending requests registered for this activity are then canceled.
        mDestoryed = true;
        RequestManager.cancelPendingRequests(this);
    }


    @SuppressWarnings("unchecked")
    @CallSuper
    protected <T extends View> T findViewByid(int id) {
        return (T) findViewById(id);
    }

    /**
     * 动态请求权限
     *
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param permission  未使用
     * @return 是否已拥有列表中的第一个权限
     */
    public boolean requestPermissions(int requestCode, String[] permissions, int permission) {
        // Only permissions[0] is checked: if it is granted nothing is requested even when later
        // entries are not, and an empty array throws. Otherwise the whole array is requested and
        // the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts: results {GRANTED, DENIED} send doSuccess to every
        // callback, while an empty array, which the platform delivers when the request is
        // interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode, permissions);
        } else {
            onPermissionsDenied(requestCode, permissions);
        }
    }

    /**
     * 权限请求通过时，回调所有已注册的权限监听
     *
     * @param requestCode 请求码
     * @param permissions 请求的权限列表
     */
    public void onPermissionsGranted(int requestCode, String[] permissions) {
        for (PermissionCallback permissionCallback : mPermissionList) {
            permissionCallback.doSuccess(requestCode, permissions);
        }
    }

    public void onPermissionsDenied(int requestCode, String[] permissions) {
        for (PermissionCallback permissionCallback : mPermissionList) {
            permissionCallback.doFailed(requestCode, permissions);
        }
    }

    /**
     * Shows the message with a settings button that repeats the same request with the same request
     * code; cancel just closes the dialog.
     */
    private void showRequestPermissionRationale(final int requestCode, String message, final String[] permissions) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * 检测是否拒绝且不再询问(拒绝且不在询问，弹出去设置打开相应权限)
     */
    public boolean checkDeniedPermissionsNeverAskAgain(String message, String[] permissions) {
        // Stops at the first permission for which no rationale should be shown, shows one dialog
        // and returns true; the platform also reports no rationale for a permission that has never
        // been requested.
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this app's package; the result returns
                        // under SETTINGS_REQ_CODE.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, SETTINGS_REQ_CODE);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
                return true;
            }
        }
        // Reached only when every permission can still show a rationale; no dialog is shown.
        return false;
    }

    /**
     * 注册权限回调
     */
    public void registerPermission(PermissionCallback permissionCallback) {
        mPermissionList.add(permissionCallback);
    }

    /**
     * 取消权限回调
     */
    public void unRegisterPermission(PermissionCallback permissionCallback) {
        // List.remove drops only the first matching entry.
        mPermissionList.remove(permissionCallback);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 权限回调接口
     */
    public interface PermissionCallback {
        /**
         * 请求成功的回调
         */
        void doSuccess(int requestCode, String[] permissions);

        /**
         * 请求失败的回调
         */
        void doFailed(int requestCode, String[] permissions);
    }


    /**
     * Describes execution of onDestroy; it is filled once by ajc$preClinit in the static
     * initializer, before any instance exists, and onDestroy combines it with the instance to
     * build the join point.
     */
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.cytato.liveclass.ui.activity.BaseActivity", "", "", "", "void"), 102);
    }
}
