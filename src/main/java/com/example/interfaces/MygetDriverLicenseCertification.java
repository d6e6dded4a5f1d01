/*
 * Delivers a DriverLicenseCertificationModel on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.DriverLicenseCertificationModel;

public interface MygetDriverLicenseCertification {
	public void downLoadDriverOk(DriverLicenseCertificationModel driverLicenseCertificationModel);
	public void downLoadDriverError(String msg);
}
