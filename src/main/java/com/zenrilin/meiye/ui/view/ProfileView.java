/*
 * A single callback beyond BaseView that delivers the user's profile.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.user.profile.ProfileDataVo;

public interface ProfileView extends BaseView {

    void showProfile(ProfileDataVo profile);
}
