/*
 * Callbacks for logging in: the login result, the user's profile, and loading show and hide.
 */
package com.zenrilin.meiye.ui.view;

import com.zenrilin.meiye.model.user.login.LoginDataVo;
import com.zenrilin.meiye.model.user.profile.ProfileDataVo;

public interface LoginView extends BaseView {

    void onLoginSuccess(LoginDataVo login);

    void showProfile(ProfileDataVo profile);

    void showLoading();

    void hideLoading();
}
