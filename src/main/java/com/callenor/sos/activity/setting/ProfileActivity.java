/*
 * Profile settings screen showing the nickname, status message, gender checkboxes, a thumbnail and
 * a logout button. Each tappable view gets a listener object built with this activity. On create,
 * the views are filled from the local user, and a profile load is requested from AuthManager with
 * a handler bound to this activity. A picked or captured image arrives in onActivityResult and is
 * uploaded with ProfileStatusJob. Gender changes and image deletion go through DataManager
 * requests.
 */
package com.callenor.sos.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.gallery.ImageItem;
import com.callenor.sos.application.DirectoryManager;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.SubsetType;
import com.callenor.sos.message.ChatUploadManager;
import com.callenor.sos.style.NotificationExtender;
import com.callenor.sos.util.ListDialogFragment;
import com.callenor.sos.util.NotificationController;

import java.util.ArrayList;

import unnamed.ProfileMenuClickListener;
import unnamed.ProfileNameClickListener;
import unnamed.ProfileRefreshHandler;
import unnamed.ProfileRefreshRunnable;
import unnamed.ProfileSexSaveJob;
import unnamed.ProfileStatusJob;
import unnamed.ProfileStatusMessageClickListener;
import unnamed.GenderOneClickListener;
import unnamed.GenderTwoClickListener;
import unnamed.LogoutClickListener;
import unnamed.ProfileUpdateJob;

public class ProfileActivity extends BaseSettingActivity implements NotificationExtender {
    View rootView;
    TextView nameView;
    TextView infoView;
    public ImageView profileImage;
    public CheckBox maleCheck;
    public CheckBox femaleCheck;
    /**
     * Holds the shown gender choice; saveSex sends whatever this value is at call time.
     */
    public boolean isMale = false;

    /**
     * Static accessors give other classes the local user and the hosting activity.
     */
    public static LocalUser getUser(ProfileActivity that) {
        return that.localUser;
    }

    public static FragmentActivity getHostActivity(ProfileActivity that) {
        return that.self;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in rootView so that refreshLayout can post to it.
        rootView = View.inflate(this, R.layout.activity_profile, null);
        setContentView(rootView);

        showBackButton(true);

        View name = findViewById(R.id.nameTab);
        name.setOnClickListener(new ProfileNameClickListener(this));

        View info = findViewById(R.id.statusMessageTab);
        info.setOnClickListener(new ProfileStatusMessageClickListener(this));

        nameView = (TextView) findViewById(R.id.nickName);
        infoView = (TextView) findViewById(R.id.infoView);

        maleCheck = (CheckBox) findViewById(R.id.male);
        maleCheck.setOnClickListener(new GenderOneClickListener(this));

        femaleCheck = (CheckBox) findViewById(R.id.female);
        femaleCheck.setOnClickListener(new GenderTwoClickListener(this));

        ((Button) findViewById(R.id.logout)).setOnClickListener(new LogoutClickListener(this));
        profileImage = (ImageView) findViewById((R.id.thumbnail));

        profileImage.setOnClickListener(new ProfileMenuClickListener(this));

        // Fills the views from the cached user data before the profile load below returns.
        refreshProfile();
        refreshLayout();

        AuthManager.getInstance().loadUserProfile(new ProfileRefreshHandler(this));
    }

    @Override
    public final String getLabel() {
        return "S007";
    }

    public void refreshProfile() {
        nameView.setText(localUser.getNickName());
        infoView.setText(localUser.getStatusMessage());
        // Only a stored "m" counts as male; any other value, or none, checks the female box.
        // Exactly one box is checked afterwards.
        isMale = "m".equals(LocalUser.getSharedInstance().getPreferences().getString("SOS_sex", ""));
        maleCheck.setChecked(isMale);
        femaleCheck.setChecked(!isMale);
        refreshLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 re-reads the profile, and codes 101 and 102 share one path that uploads
        // a picked image. Results other than RESULT_OK are ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    try {
                        refreshProfile();
                    } catch (Exception e) {
                        Logger.e(e);
                        NotificationController.showDialogMessage(R.string.dlg_failed_to_load);
                    }
                }
                break;
            case 101:
            case 102:
                if (resultCode == RESULT_OK) {
                    try {
                        // Any failure here, such as a null intent or a missing extra, is logged
                        // and shown as a load-failure dialog instead of crashing. Only a list of
                        // exactly one image is uploaded; empty or longer lists do nothing.
                        ArrayList<ImageItem> imageList = data.getParcelableArrayListExtra("selectedImageList");
                        if (imageList.size() == 1) {
                            ImageItem item = imageList.get(0);
                            String path = item.getImagePath();
                            ProfileStatusJob job = new ProfileStatusJob(this, path);
                            ChatUploadManager.getInstance().uploadImage(HttpReqData.forDefault(), job, path);
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                        NotificationController.showDialogMessage(R.string.dlg_failed_to_load);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Needs the minimum free space; without it nothing starts and the photo menu stays open.
     */
    public final void onPickGallery() {
        DirectoryManager directoryManager = DirectoryManager.getInstance();
        if (directoryManager.hasMinimumSpace()) {
            ActivityController.startIntentForResultWithIds(self, 102, 101, 2);
            dismissPicker();
        }
    }

    /**
     * Uses the same space check as onPickGallery, so the menu stays open when space is short.
     */
    public final void onTakePhoto() {
        DirectoryManager directoryManager = DirectoryManager.getInstance();
        if (directoryManager.hasMinimumSpace()) {
            ActivityController.startCaptureIntentForResult(self, 101, 101, 2);
            dismissPicker();
        }
    }

    /** Closes the photo menu once a choice has started. */
    private void dismissPicker() {
        // Finds the menu by ListDialogFragment.listTag; if it is missing or not a DialogFragment,
        // nothing happens.
        Fragment menu = getSupportFragmentManager().findFragmentByTag(ListDialogFragment.listTag);
        if (menu instanceof DialogFragment) {
            ((DialogFragment) menu).dismiss();
        }
    }

    public final void deleteProfileImage() {
        // Uses cache-only request data, while saveSex and the image upload use the default request
        // data.
        DataManager.requestProfileImageDelete(new ProfileUpdateJob(this, HttpReqData.forCacheOnly()), localUser.getAccountId());
    }

    public void refreshLayout() {
        // Posting puts the refresh on the view's message queue, so it runs after the current
        // UI-thread work rather than inside it.
        rootView.post(new ProfileRefreshRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessage(1, SubsetType.INCLUSION);
    }

    public void saveSex() {
        // Sends isMale as it stands when this is called.
        DataManager.requestChangeSex(new ProfileSexSaveJob(this, HttpReqData.forDefault()), isMale);
    }
}
