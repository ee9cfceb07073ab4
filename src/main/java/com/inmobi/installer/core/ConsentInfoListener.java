package com.inmobi.installer.core;

/**
 * Callback invoked upon completion of a request to update the user's consent status.
 */
public interface ConsentInfoListener {

  /** Called once consent status has been updated successfully */
  void onConsentInfoUpdateSuccess();

}
