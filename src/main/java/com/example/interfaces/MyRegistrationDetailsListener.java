/*
 * Delivers a RegistrationDetailsModel when a download succeeds, or an error message when it fails.
 */
package com.example.interfaces;

import com.example.model.RegistrationDetailsModel;

public interface MyRegistrationDetailsListener {
    public void DownLoadOk(RegistrationDetailsModel registrationDetailsModel);
    public void DownLoadError(String msg);
}
