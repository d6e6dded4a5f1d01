/*
 * Builds an EaseUser from the lowercased username; a null username throws.
 */
package com.lin.chat;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
