/*
 * Callbacks that deliver a user profile and version info, plus loading show and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.user.profile.ProfileDataVo;
import com.zenrilin.meiye.model.version.VersionDataVo;

public interface ProfileVersionView extends BaseView {

    void showProfile(ProfileDataVo profile);

    void showVersion(VersionDataVo version);

    void showLoading();

    void hideLoading();
}
